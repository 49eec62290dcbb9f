/*
 * Shows one test's details, fetched by the "exam_id" extra, and decides what its main button does
 * from the state the server reports. onResume sends the detail request and a comment/collect
 * summary request. Every presenter reply comes back to onQuestionbankSuccess or
 * shareDataSuccessful as a JSON string with "name" and "value" fields, and the code branches on
 * "name". The fields dataBean, status, type and the timestamp strings are shared by the click
 * handlers, the reply handlers and the countdown Handler. A Timer posts one message per second to
 * mHandler, which counts down and changes the button when the time runs out. A question-list reply
 * is stored in App.qIndfos and then opens SubQuestionCheshiActivity or SubQuestionMainActivity.
 */
package com.telnenix.legal.activity.questionsheet.estimater;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.EsexBean;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.contract.ShareDataContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.popwondow.EsReloadPopwindow;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.presenter.ShareDataPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.PolyvLiveloginView;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.utils.interfaceIml.ActivityInfoIml;
import com.telnenix.legal.widget.CircleImageView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the view for two presenters and as the ActivityInfoIml callback. Replies from both
 * presenters arrive as JSON envelopes, so the handlers must test the "name" field before reading
 * "value".
 */
public class EstimateExplainActivity extends BaseMvpActivity<MultiplePresenter> implements QuestionbankContract.QuestionbankView<String>, ShareDataContract.ShareData<String>, ActivityInfoIml {
    private ImageView backview;
    private ShareDataPresenter shareDataPresenter;
    private QuestionbankPresenter mQuestionbankPresenter;
    private TextView juanmianfenzhi, kaoshileixing, kaoshitiliang, kaoshishijian, wenxintishi, tiaozhuan, user_name, unreadnum;
    private LinearLayout xiaohongshuruihuan;
    private EsexBean.DataBean dataBean;
    private RelativeLayout pinglunrel, jumpvideo;
    private CircleImageView iconheader;
    public RefreshLayout mRefresh;
    /**
     * 1000 is the value before any detail reply has set it from getState(). In the click branch
     * where permission is not "0", status 1000 only shows a toast asking the user to reopen the
     * page.
     */
    private int status = 1000;
    /**
     * type "0" is the only case where the entrance-close and end-time checks apply. sid is copied
     * from the detail reply and forwarded to both sheet activities.
     */
    private String type = "", sid = "";
    private boolean iscoment, ispraise;
    private GlideImageView shoucang;
    /**
     * Epoch seconds kept as strings, copied from the detail reply and later turned into numbers
     * with Long.parseLong for the countdowns and time checks.
     */
    private String close_entrance_timestamp = "", date_start_timestamp = "", date_end_timestamp = "";
    private List<QuestionNewListBean.QuestionBean> mDataList = new ArrayList<QuestionNewListBean.QuestionBean>();
    /**
     * second is the number of seconds until the start, and secondend the number until the end.
     * mHandler lowers each by one on every Timer tick.
     */
    private long second = 0, secondend = 0;
    /**
     * Holds "1" for collected and anything else for not collected. A click flips it, and every
     * "quesheet" reply overwrites it.
     */
    private String is_collected = "0";
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String date_start;
    private TextView title;
    private TextView quexian;
    /**
     * Network time in epoch seconds, captured just before the question list is loaded.
     * aboutActivity passes it as "startData".
     */
    public String dateStart = "0";
    public PolyvLiveloginView mPolyvLiveloginView;
    private TextView jumptext;
    private TextView chongzuo;

    /**
     * Set by the redo dialog so that the next question-list reply opens SubQuestionCheshiActivity
     * with a fresh network time and skips the status checks.
     */
    public boolean isreview = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_estimate;
    }


    /**
     * Binds the views, shows the cached avatar and nickname from SPUtils and wires the back,
     * collect and comment clicks, then sets up refresh.
     */
    public void init() {
        mRefresh = findViewById(R.id.refreshLayout);
        title = findViewById(R.id.title);
        jumpvideo = findViewById(R.id.jumpvideo);
        iconheader = findViewById(R.id.iconheader);
        user_name = findViewById(R.id.user_name);
        shoucang = findViewById(R.id.shoucang);
        backview = findViewById(R.id.backview);
        pinglunrel = findViewById(R.id.pinglunrel);
        unreadnum = findViewById(R.id.unreadnum);
        quexian = findViewById(R.id.quexian);
        jumptext = findViewById(R.id.jumptext);
        kaoshileixing = findViewById(R.id.kaoshileixing);
        kaoshitiliang = findViewById(R.id.kaoshitiliang);
        juanmianfenzhi = findViewById(R.id.juanmianfenzhi);
        kaoshishijian = findViewById(R.id.kaoshishijian);
        wenxintishi = findViewById(R.id.wenxintishi);
        tiaozhuan = findViewById(R.id.tiaozhuan);
        chongzuo = findViewById(R.id.chongzuo);
        xiaohongshuruihuan = findViewById(R.id.xiaohongshuruihuan);
        // Stays hidden until a detail reply reports getAcesss_cdkey() as "1".
        xiaohongshuruihuan.setVisibility(View.GONE);
        Glide.with(mActivity).load(SPUtils.get(mContext, ConfigUtils.avatar, "")).into(iconheader);
        user_name.setText(SPUtils.get(mContext, ConfigUtils.nickname, "") + "");
        xiaohongshuruihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The try covers only the registration of the listeners. An exception thrown later inside
        // a click is not caught here.
        try {
            shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_collected.equals("1")) {
                        putCollectData("0");
                        shoucang.setImageResource(R.drawable.shoucang2);
                        is_collected = "0";
                    } else {
                        putCollectData("1");
                        shoucang.setImageResource(R.drawable.shoucang2two);
                        is_collected = "1";
                    }
                }
            });

            pinglunrel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment list with obj_id taken from the "collection_id" extra
                    // (default "0") and module "13". It also passes the comment and praise flags
                    // from the last "quesheet" reply.
                    Intent intent = new Intent(EstimateExplainActivity.this, CommentListActivity.class);
                    intent.putExtra("obj_id", "" + getIntent().getExtras().getString("collection_id", "0"));
                    intent.putExtra("module_type", "13");
                    if (iscoment) {
                        intent.putExtra("havecomment", true);
                    } else {
                        intent.putExtra("havecomment", false);
                    }
                    if (ispraise) {
                        intent.putExtra("haveparsecomment", true);
                    } else {
                        intent.putExtra("haveparsecomment", false);
                    }
                    intent.putExtra("flag", 10);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {

        }
        initRefreshView();
    }

    /**
     * On pull-to-refresh, any running countdown is cancelled before the detail request is sent. A
     * new detail reply can then start a fresh Timer. finishRefresh is called from
     * onQuestionbankSuccess or onError.
     */
    public void initRefreshView() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (timer != null) {
                    timer.cancel();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                }
                getEsExData();
            }
        });
        wenxintishi.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The tips text scrolls inside itself. On down and move it asks the parent not to
        // intercept, so the outer layout does not take the drag, and it gives the gesture back on
        // up. Returning false lets the TextView still handle the scroll.
        wenxintishi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Requests the detail for the "exam_id" extra. The reply arrives in onQuestionbankSuccess
     * under the name "esData".
     */
    public void getEsExData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("exam_id", getIntent().getExtras().getString("exam_id"));
        mQuestionbankPresenter.getEsData(httpParams);
    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public void initData() {
        // The redo button is shown only when status is 6 and redo is "1". Its click opens a
        // confirmation dialog.
        chongzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommDialog();
            }
        });
        tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a detail reply has filled dataBean.
                if (dataBean == null) {
                    return;
                }
                // With permission "0", every status except 5 goes to the share flow. Otherwise: 1
                // shares, 3 checks the time and enters, 6 loads the question list, 1000 shows a
                // toast, and 2, 4 and 5 do nothing.
                if (dataBean.getPermision().equals("0")) {
                    if (status != 5) {
                        getShareData();
                    }
                } else {
                    switch (status) {
                        case 1:
                            getShareData();
                            break;
                        case 3:
                            // Gets the network time on an IO thread and delivers it on the main
                            // thread. The loading view stays up until the stream completes or
                            // fails.
                            Observable.create(new ObservableOnSubscribe<Date>() {
                                @Override
                                public void subscribe(ObservableEmitter<Date> emitter) throws Exception {
                                    emitter.onNext(CommonUtil.getNetTime());
                                    emitter.onComplete();
                                }
                            }).compose(RxScheduler.Obs_io_main())
                                    .as(bindAutoDispose())
                                    .subscribe(new Observer<Date>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            showLoading();
                                        }

                                        @Override
                                        public void onNext(Date value) {
                                            // Entry is allowed when is_estimate is "1", when the
                                            // isAddMock preference is true, when type is not "0",
                                            // or when now is not past close_entrance_timestamp.
                                            // Example: close 1000 and now 999 gives -1, so entry
                                            // is allowed; now 1001 gives 1, so the closed labels
                                            // are shown.
                                            long prcTime = value.getTime() / 1000;
                                            if (dataBean.getIs_estimate().equals("1") || (boolean) SPUtils.get(mContext, ConfigUtils.isAddMock, false) || !type.equals("0") || (prcTime - Long.parseLong(close_entrance_timestamp) <= 0)) {
                                                // Saved before the list request because the status-3
                                                // branch of the "esquestioninfo" reply opens
                                                // aboutActivity directly, without fetching the time
                                                // again.
                                                dateStart = prcTime + "";
                                                getQuestionData();
                                            }else {
                                                tiaozhuan.setBackgroundResource(R.drawable.shape_linetype1);
                                                tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                                tiaozhuan.setText("考试中，入口已关闭");
                                                quexian.setText("考试中，入口已关闭");
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onComplete() {
                                            dismissLoading();
                                        }
                                    });

                            break;
                        case 6:
                            getQuestionData();
                            break;
                        case 1000:
                            ToastUtil.toastShortMessage("页面请求失败，请重新打开本页！");
                            break;
                    }
                }

            }
        });
    }


    /**
     * Sends the activity id and jurisdiction type from the detail. The "shareData" reply is
     * handled in shareDataSuccessful.
     */
    public void getShareData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", dataBean.getActivity_id() + "");
        httpParams.put("jurisdiction_type", dataBean.getJurisdiction_type() + "");
        shareDataPresenter.mShareDataInfo(httpParams);
    }


    /**
     * Requests the summary for the "collection_id" extra with type "all". The "quesheet" reply
     * fills the comment count, the comment and praise flags and the collect icon.
     */
    public void getCommingNum() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", getIntent().getExtras().getString("collection_id") + "");
        httpParams.put("type", "all");
        mQuestionbankPresenter.getQuestionList(httpParams);
    }


    /**
     * Needs dataBean to be set, because the question file comes from the detail reply. The result
     * returns as "esquestioninfo".
     */
    private void getQuestionData() {
        mQuestionbankPresenter.getEsQuestionInfo(dataBean.getQuestion_file());
    }


    /**
     * On confirm it sets isreview, sends the redo request, clears the shared list and reloads the
     * question file. The redo request and the list reload run side by side; this code does not
     * wait for the redo reply first.
     */
    public void mCommDialog() {
        EsReloadPopwindow mdialog = new EsReloadPopwindow(mActivity, new EsReloadPopwindow.EsReloadListener() {
            @Override
            public void mEsReloadListtener() {
                isreview = true;
                redoData();
                App.qIndfos.clear();
                getQuestionData();
            }
        });
        new XPopup.Builder(mActivity).moveUpToKeyboard(false).asCustom(mdialog).show();
    }

    public void redoData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("exam_id", getIntent().getExtras().getString("exam_id"));
        mQuestionbankPresenter.redoData(httpParams);
    }


    /**
     * Opens the sheet with the start and end timestamps, the captured network time, status, type
     * and the estimate flag, all as strings.
     */
    public void aboutActivity() {
        Intent intent = new Intent(EstimateExplainActivity.this, SubQuestionCheshiActivity.class);
        intent.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
        intent.putExtra("date_start_timestamp", date_start_timestamp);
        intent.putExtra("date_end_timestamp", date_end_timestamp);
        intent.putExtra("startData", dateStart + "");
        intent.putExtra("typeData", dataBean.getType() + "");
        intent.putExtra("date_start", dataBean.getDate_start() + "");
        intent.putExtra("statusData", status + "");
        intent.putExtra("is_esaydta", dataBean.getIs_estimate());
        intent.putExtra("title", dataBean.getTitle());
        intent.putExtra("sid", sid);
        startActivity(intent);
    }

    /**
     * The total is App.qIndfos.size(), so this must run after a question-list reply has stored the
     * list.
     */
    public void aboutTwoActivity() {
        Intent intent = new Intent(EstimateExplainActivity.this, SubQuestionMainActivity.class);
        intent.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
        intent.putExtra("title", dataBean.getTitle());
        intent.putExtra("total", App.qIndfos.size() + "");
        intent.putExtra("user_exam_time", dataBean.getUser_exam_time());
        intent.putExtra("score", dataBean.getScore());
        intent.putExtra("typeData", dataBean.getType() + "");
        intent.putExtra("statusData", status + "");
        intent.putExtra("is_esaydta", dataBean.getIs_estimate());
        intent.putExtra("sid", sid);
        startActivity(intent);

    }

    /**
     * Each branch parses the string again. Any exception, such as bad JSON or a missing field, is
     * printed, and the rest of that branch is skipped.
     */
    @Override
    public void onQuestionbankSuccess(String mQsSuccess) {
        try {
            if (new JSONObject(mQsSuccess).optString("name").equals("esData")) {
                // The refresh spinner stops before the code check, so it stops even when the reply
                // code is not "200".
                mRefresh.finishRefresh(true);
                EsexBean mEsex = new Gson().fromJson(new JSONObject(mQsSuccess).optString("value"), EsexBean.class);
                // Only code "200" updates the screen. For other codes the old dataBean and status
                // stay, but the isAddMock block below still runs.
                if (mEsex.getCode().equals("200")) {
                    dataBean = mEsex.getData();
                    sid = dataBean.getSid();
                    title.setText(dataBean.getTitle());
                    type = dataBean.getType();
                    quexian.setText(dataBean.getTop_state_description());
                    kaoshileixing.setText(dataBean.getType_str());
                    kaoshitiliang.setText(dataBean.getQuestion_number());
                    juanmianfenzhi.setText(dataBean.getTotal_points());
                    kaoshishijian.setText(dataBean.getExam_time());
                    wenxintishi.setText(dataBean.getTips());
                    tiaozhuan.setText(dataBean.getBottom_state_description());
                    status = dataBean.getState();
                    close_entrance_timestamp = dataBean.getClose_entrance_timestamp();
                    date_start_timestamp = dataBean.getDate_start_timestamp();
                    date_end_timestamp = dataBean.getDate_end_timestamp();
                    date_start = mEsex.getPrc_time();
                    // 1 hides the live entry. 2 disables the button and starts the countdown to
                    // the start from the server time. 6, for non-estimate tests with type "0",
                    // posts a message to start the countdown to the end. 3, 4 and 5 only restyle
                    // the button.
                    switch (status) {
                        case 1:
                            tiaozhuan.setBackgroundResource(R.drawable.shape_linetype1);
                            tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            jumpvideo.setVisibility(View.GONE);
                            break;
                        case 2:
                            tiaozhuan.setEnabled(false);
                            tiaozhuan.setBackgroundResource(R.drawable.shape_linetype1);
                            tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            getFromatData(mEsex.getPrc_time());
                            break;
                        case 3:
                            tiaozhuan.setBackgroundResource(R.drawable.shape_linetype3);
                            tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            break;
                        case 4:
                            tiaozhuan.setBackgroundResource(R.drawable.shape_linetype1);
                            tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            break;
                        case 5:
                            tiaozhuan.setBackgroundResource(R.drawable.shape_linetype1);
                            tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            break;
                        case 6:
                            tiaozhuan.setBackgroundResource(R.drawable.shape_linetype6);
                            tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            if (!dataBean.getIs_estimate().equals("1")) {
                                if (type.equals("0")) {
                                    // what 4 carries the server time as a Long. mHandler passes it
                                    // to getFinishDate, which works out the remaining seconds
                                    // until date_end_timestamp.
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = Long.parseLong(mEsex.getPrc_time() + "");
                                    mHandler.sendMessage(msg);
                                }
                            }
                            break;

                    }
                    // The cdkey row is shown only for "1".
                    if (dataBean.getAcesss_cdkey().equals("1")) {
                        xiaohongshuruihuan.setVisibility(View.VISIBLE);
                    } else {
                        xiaohongshuruihuan.setVisibility(View.GONE);
                    }

                    if ((status == 6) && dataBean.getRedo().equals("1")) {
                        chongzuo.setVisibility(View.VISIBLE);
                    } else {
                        chongzuo.setVisibility(View.GONE);
                    }
                    jumptext.setText(dataBean.getLive_tips() + "");
                    // Skipped for status 1, so the live entry hidden in case 1 stays hidden. Live
                    // status "2" or live_is_hidden "1" hides it. "0", "1" and "3" each get their
                    // own background, and other values keep it visible with its previous
                    // background.
                    if (!(status == 1)) {
                        if (dataBean.getLive_is_hidden().equals("1")) {
                            jumpvideo.setVisibility(View.GONE);
                        } else {
                            if (dataBean.getLive_status().equals("2")) {
                                jumpvideo.setVisibility(View.GONE);
                            } else {
                                jumpvideo.setVisibility(View.VISIBLE);
                                Drawable downdrawables = mContext.getResources().getDrawable(R.drawable.livehave);
                                downdrawables.setBounds(0, 0, CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 14));
                                jumptext.setCompoundDrawables(downdrawables, null, null, null);
                                jumptext.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                if (dataBean.getLive_status().equals("0")) {
                                    jumpvideo.setBackgroundResource(R.drawable.shape_linetype1);
                                } else if (dataBean.getLive_status().equals("1")) {
                                    jumpvideo.setBackgroundResource(R.drawable.shape_linetype9);
                                } else if (dataBean.getLive_status().equals("3")) {
                                    jumpvideo.setBackgroundResource(R.drawable.shape_linetype6);
                                }
                            }
                        }
                    }
                    // A live status of "0" or "1" starts the live login. "3" opens the comment
                    // list for the recorded video, module "8". Any other value does nothing.
                    jumpvideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataBean.getLive_status().equals("1") || dataBean.getLive_status().equals("0")) {
                                doLiveLogin();
                            } else if (dataBean.getLive_status().equals("3")) {
                                Intent intent = new Intent(EstimateExplainActivity.this, CommentListActivity.class);
                                intent.putExtra("obj_id", dataBean.getLive_record_vid() + "");
                                intent.putExtra("module_type", "8");
                                intent.putExtra("flag", 3);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                            }
                        }
                    });
                }


                // When the isAddMock preference is true and type is "0", statuses 3 and 4 are both
                // forced to 3 with the start labels, so the next click takes the status-3 entry
                // path.
                if ((boolean) SPUtils.get(mContext, ConfigUtils.isAddMock, false)) {
                    if (type.equals("0")) {
                        if (status == 3 || status == 4) {
                            status = 3;
                            tiaozhuan.setBackgroundResource(R.drawable.shape_linetype3);
                            tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            tiaozhuan.setText("开始考试");
                            quexian.setText("考试已经开始");
                        }
                    }
                }
            } else if ("esquestioninfo".equals(new JSONObject(mQsSuccess).optString("name"))) {
                // The list replaces App.qIndfos, a shared static that aboutTwoActivity reads for
                // its total.
                String questionListData = new JSONObject(mQsSuccess).optString("value");
                mDataList = new Gson().fromJson(questionListData, new TypeToken<List<QuestionNewListBean.QuestionBean>>() {
                }.getType());
                App.qIndfos = mDataList;

                // The flag is cleared first, so later list replies take the normal path. A fresh
                // network time becomes dateStart before the sheet opens.
                if (isreview) {
                    isreview = false;
                    Observable.create(new ObservableOnSubscribe<Date>() {
                        @Override
                        public void subscribe(ObservableEmitter<Date> emitter) throws Exception {
                            emitter.onNext(CommonUtil.getNetTime());
                        }
                    }).compose(RxScheduler.Obs_io_main())
                            .as(bindAutoDispose())
                            .subscribe(new Consumer<Date>() {
                                @Override
                                public void accept(Date value) throws Exception {
                                    long prcTime = value.getTime() / 1000;
                                    dateStart = prcTime + "";
                                    aboutActivity();
                                }
                            });
                } else {
                    // Status 3 already captured dateStart in the click handler, so it opens the
                    // sheet directly. Otherwise, for type "0" tests whose is_estimate is not "1",
                    // review waits for the end time. Example: end 2000 and now 1999 shows a toast;
                    // now 2000 opens aboutTwoActivity.
                    if (status == 3) {
                        aboutActivity();
                    } else {
                        Observable.create(new ObservableOnSubscribe<Date>() {
                            @Override
                            public void subscribe(ObservableEmitter<Date> emitter) throws Exception {
                                emitter.onNext(CommonUtil.getNetTime());
                            }
                        }).compose(RxScheduler.Obs_io_main())
                                .as(bindAutoDispose())
                                .subscribe(new Consumer<Date>() {
                                    @Override
                                    public void accept(Date value) throws Exception {
                                        long prcTime = value.getTime() / 1000;

                                        if (type.equals("0")) {
                                            if (!dataBean.getIs_estimate().equals("1")) {
                                                if (prcTime < Long.parseLong(date_end_timestamp)) {
                                                    ToastUtil.toastShortMessage("全场考试结束后可回顾试卷，并获得模考成绩及排名");
                                                } else {
                                                    aboutTwoActivity();
                                                }
                                            } else {
                                                aboutTwoActivity();
                                            }

                                        } else {
                                            aboutTwoActivity();
                                        }

                                    }
                                });
                    }
                }

            } else if ("quesheetcollect".equals(new JSONObject(mQsSuccess).optString("name"))) {
                // The collect reply only posts an empty event on the QueSheetListCollect bus for
                // other listeners. The local icon was already flipped on click.
                LiveEventBus.get(LiveDataConfiguration.QueSheetListCollect).post("");
            } else if ("quesheet".equals(new JSONObject(mQsSuccess).optString("name"))) {
                String data = new JSONObject(mQsSuccess).optString("value");
                // If "data" is missing, optJSONObject returns null and the call throws. The catch
                // below then leaves the count, flags and icon unchanged.
                int comment_count = new JSONObject(data).optJSONObject("data").optInt("comment_count");
                unreadnum.setText(comment_count + "");
                int is_comment = new JSONObject(data).optJSONObject("data").optInt("is_comment");
                int is_praise = new JSONObject(data).optJSONObject("data").optInt("is_praise");
                // Any non-zero value counts as true.
                if (is_comment == 0) {
                    iscoment = false;
                } else {
                    iscoment = true;
                }
                if (is_praise == 0) {
                    ispraise = false;
                } else {
                    ispraise = true;
                }

                // A missing "is_collection" gives an empty string, which shows the not-collected
                // icon.
                is_collected = new JSONObject(data).optJSONObject("data").optString("is_collection");
                if (is_collected.equals("1")) {
                    shoucang.setImageResource(R.drawable.shoucang2two);
                } else {
                    shoucang.setImageResource(R.drawable.shoucang2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message and ends the refresh as failed. status and dataBean keep their last
     * values, so status stays 1000 if no detail has ever loaded.
     */
    @Override
    public void onError(String e) {
        ToastUtil.toastShortMessage(e);
        mRefresh.finishRefresh(false);
    }


    // what 1: countdown to exam start; 4: start countdown to exam end; 5: countdown to exam end
    private Handler mHandler = new Handler() {
        // The Handler is created on the main thread with the activity. The Timer thread posts
        // messages here, so the countdown changes the views only on the main thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Example with second 3: the first tick shows 2 seconds, the second shows 1, and
                // the third sees 1-1 ≤ 0, so it enables the button and stops the Timer.
                if (second - 1 <= 0) {
                    tiaozhuan.setEnabled(true);
                    timer.cancel();
                    timerTask.cancel();
                    // When is_estimate is "1", status becomes 1 so the next click goes through
                    // sharing. Otherwise it becomes 3 so the next click enters the exam.
                    if (dataBean.getIs_estimate().equals("1")) {
                        status = 1;
                        if (dataBean.getBottom_state_description().equals("")) {
                            tiaozhuan.setText("分享QQ/微信解锁");
                        } else {
                            // An empty bottom description falls back to a fixed label.
                            tiaozhuan.setText("" + dataBean.getBottom_state_description());
                        }
                        quexian.setText("考试入口已开放");
                    } else {
                        status = 3;
                        tiaozhuan.setBackgroundResource(R.drawable.shape_linetype3);
                        tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                        tiaozhuan.setText("开始考试");
                        quexian.setText("考试入口已开放");
                    }

                } else {
                    second = second - 1;
                    String timedata = getTimeFromInt(second);
                    tiaozhuan.setText(timedata);
                }
            } else if (msg.what == 4) {
                Object obj = msg.obj;
                getFinishDate((Long) obj);
            } else if (msg.what == 5) {
                // Only the counter moves; the label set in getFinishDate stays until the count
                // reaches zero. Then the button turns red with the review label.
                if (secondend - 1 <= 0) {
                    timer.cancel();
                    timerTask.cancel();
                    tiaozhuan.setBackgroundResource(R.drawable.shape_linetype6);
                    tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.app_theme_red));
                    tiaozhuan.setText("回顾试卷");
                } else {
                    secondend = secondend - 1;
                }
            }
        }
    };
    private TimerTask timerTask;
    private Timer timer;

    /**
     * secondend is end minus now. Example: end 5000 and now 4940 gives 60 ticks. If the result is
     * zero or less, no Timer starts and the label from the detail reply stays. Any earlier Timer
     * is cancelled first, so one countdown runs at a time.
     */
    public void getFinishDate(long prcTime) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            long newTime = Long.parseLong(date_end_timestamp);
            secondend = newTime - prcTime;
            if (secondend > 0) {
                tiaozhuan.setBackgroundResource(R.drawable.shape_linetype1);
                tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                tiaozhuan.setText("回顾试卷");
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        mHandler.sendMessage(msg);
                    }
                };
                // The first tick comes after one second and then one comes every second, each
                // posting what 5.
                timer.schedule(timerTask, 1000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, formatted
     * "1天01小时01分钟01秒". Hours, minutes and seconds are padded to two digits; days are not.
     */
    public String getTimeFromInt(long secondnew) {
        if (secondnew <= 0) {
            return "0天0小时0分钟0秒";
        }
        long mday = secondnew / (60 * 60 * 24), mhour = (secondnew / (60 * 60)) % 24, mminute = (secondnew / 60) % 60, msecond = (secondnew / 1) % 60;
        String mHourString = mhour + "", mMinuteString = mminute + "", mSecondsString = msecond + "";
        if (mhour < 10) {
            mHourString = "0" + mHourString;
        } else {
            mHourString = "" + mHourString;
        }
        if (mminute < 10) {
            mMinuteString = "0" + mMinuteString;
        } else {
            mMinuteString = mMinuteString + "";
        }
        if (msecond < 10) {
            mSecondsString = "0" + mSecondsString;
        } else {
            mSecondsString = mSecondsString + "";
        }
        return "" + mday + "天" + mHourString + "小时" + mMinuteString + "分钟" + mSecondsString + "秒";
    }

    /**
     * second is start minus the server time. A value that fails to parse is printed, and no Timer
     * starts. The Timer is rebuilt in the same way as in getFinishDate but posts what 1.
     */
    public void getFromatData(String prcTime) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            long newTime = Long.parseLong(date_start_timestamp);
            long oldTimedata = Long.parseLong(prcTime);
            second = newTime - oldTimedata;
            if (second > 0) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                };
                timer.schedule(timerTask, 1000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the Timer stops messages reaching mHandler after the screen is gone. The live
     * login view is released if one was created.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (mPolyvLiveloginView != null) {
            mPolyvLiveloginView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Both presenters are registered with one MultiplePresenter. The two fields are assigned only
     * here, and every request method uses them.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter mMultiplePresenter = new MultiplePresenter(this);
        mQuestionbankPresenter = new QuestionbankPresenter();
        shareDataPresenter = new ShareDataPresenter();
        mMultiplePresenter.addPresenter(shareDataPresenter);
        mMultiplePresenter.addPresenter(mQuestionbankPresenter);
        return mMultiplePresenter;
    }


    /**
     * The "shareData" value goes to CommonUtil.mActivityMethod with this as the ActivityInfoIml
     * callback. A "sharesubdata" reply sets status 3 and the start labels locally, without
     * reloading the detail.
     */
    @Override
    public void shareDataSuccessful(String shares) {
        try {
            if ("shareData".equals(new JSONObject(shares).optString("name"))) {
                CommonUtil.mActivityMethod(this, new JSONObject(shares).optString("value"), this, "");
            } else if ("sharesubdata".equals(new JSONObject(shares).optString("name"))) {
                status = 3;
                tiaozhuan.setBackgroundResource(R.drawable.shape_linetype3);
                tiaozhuan.setTextColor(mContext.getResources().getColor(R.color.font_back));
                tiaozhuan.setText("开始考试");
                quexian.setText("考试入口已开放");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both requests run each time the screen comes back to the front, so the state reflects what
     * happened in the sheet activities.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getEsExData();
        getCommingNum();
    }

    /**
     * Sends the given activity id to mSubShareData. Its reply is handled in shareDataSuccessful.
     */
    @Override
    public void mActivityInfoListener(String activity_id) {
        HttpParams params = new HttpParams();
        params.put("activity_id", activity_id);
        shareDataPresenter.mSubShareData(params);
    }


    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * Sends the "collection_id" extra. The reply comes back as "quesheetcollect".
     */
    public void putCollectData(String putType) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", getIntent().getStringExtra("collection_id") + "");
        mQuestionbankPresenter.getQuestionCollectList(httpParams);
    }

    /**
     * The user id, app id and secret from the detail are decoded with DesUtil, and the room id is
     * used as given. The view is kept in a field so onDestroy can release it. A failure is
     * printed, and no view is created.
     */
    private void doLiveLogin() {
        try {
            String live_user_id = DesUtil.decode("YOUR_DES_KEY", dataBean.getLive_user_id());
            String live_app_id = DesUtil.decode("YOUR_DES_KEY", dataBean.getLive_app_id());
            String live_app_secret = DesUtil.decode("YOUR_DES_KEY", dataBean.getLive_app_secret());
            String live_room_id = dataBean.getLive_room_id();
            mPolyvLiveloginView = new PolyvLiveloginView(this,live_app_id,live_app_secret,live_user_id,live_room_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
