/*
 * Shows one mock exam's detail screen and moves its bottom button through a numeric state sent by
 * the server. Each onResume requests the exam data and the unit's comment and collect info.
 * onEsMessage reads the JSON replies, fills the views, stores the state and the second-based
 * timestamps, and may start a Timer whose ticks post to countdownHandler. Pressing the bottom
 * button either requests share data or checks DateUtils.getNetTime() and loads the question file.
 * The "esquestioninfo" reply stores the questions in App.questionList and opens either the
 * answering page or the review page, while a finished share reaches onShareResult and switches the
 * state to 3.
 */
package com.fenrivan.legal.activity.questionsheet.estimater;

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

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.c.d_2;
import com.fenrivan.legal.App;
import com.fenrivan.legal.activity.CommentListActivity;
import com.fenrivan.legal.activity.questionsheet.estimater.esbean.EsexBean;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.ActionCallback;
import com.fenrivan.legal.http.callback.HttpCallback;
import com.fenrivan.legal.http.presenter.QuestionPresenter;
import com.fenrivan.legal.http.presenter.ShareDataPresenter;
import com.fenrivan.legal.utils.ChatClient;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.DesUtils;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.glideUtil.GlideImageView;
import com.fenrivan.legal.utils.interfaceIml.StringCallback;
import com.fenrivan.legal.view.CircleImageView;
import com.fenrivan.legal.view.popwondow.EsReloadPopwindow;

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
 *   =======================
 *   模考大赛 —— 考试
 * <p>
 *   =======================
 */
public class EstimateExplainActivity extends BaseMvpActivity<BasePresenter2> implements HttpCallback.QuestionView<String>, ActionCallback.ErrorListener<String>, StringCallback {
    /**
     * Built in createPresenter. It serves exam data, the unit sheet, the question file, collect
     * toggling and redo; onEsMessage handles the replies named esData, esquestioninfo, quesheet
     * and quesheetcollect.
     */
    private QuestionPresenter presenter;

    /**
     * Built in createPresenter and used for share requests; onShareResult handles the replies
     * named shareData and sharesubdata.
     */
    private ShareDataPresenter httpModel;

    private TextView titleText;       //标题
    private RelativeLayout jumpVideoLayout;   //视频跳转Layout
    private CircleImageView headerIcon;     //头像
    private TextView userNameText;    //用户昵称
    private GlideImageView collectImage;   //收藏Image
    private ImageView backView;     //返回View
    private RelativeLayout commentLayout;   //评论Layout
    private TextView unreadNumText;   //未读数量
    private TextView topStateText;    //顶部状态
    private TextView liveTipsText;    //直播提示
    private TextView examTypeText;    //考试类型
    private TextView questionCountText;   //试题数量
    private TextView totalPointsText;   //卷面分值
    private TextView examTimeText;    //考试时间
    private TextView tipsText;    //温馨提示
    private TextView bottomButton;    //底部跳转按钮
    private TextView redoText;   //重做
    private LinearLayout redeemLayout;    //激活码兑换相关
    /**
     * initRefresh attaches a listener here that cancels any running countdown and asks for the
     * exam data again.
     */
    public com.scwang.smartrefresh.layout.b.j refreshLayout;

    /**
     * 1000 means no exam data has arrived yet, and the bottom button then only shows a toast.
     * After a reply the value comes from examData.getState(), with 1 share to unlock, 2 waiting, 3
     * can start, 4 in progress, 5 ended and 6 review. It is set to 3 locally when the start
     * countdown ends, a share succeeds, or the isAddMock flag applies.
     */
    private int state = 1000;   //页面状态
    /**
     * Only type "0" is checked against the entry closing time and locked out of review until the
     * end timestamp passes.
     */
    private String examType = "";       //考试类型
    private String sid = "";    //试卷ID
    /**
     * The three timestamps are strings in seconds, parsed with Long.parseLong and compared with
     * network time divided by 1000.
     */
    private String closeEntranceTimestamp = ""; //考试入口关闭时间
    private String dateStartTimestamp = "";   //开启时间
    private String dateEndTimestamp = ""; //关闭时间
    //试题列表
    private List<QuestionNewListBean.QuestionBean> questions = new ArrayList<>();
    private EsexBean.DataBean examData;   //考试数据
    /**
     * Counted down by one on each what=1 tick and shown on the bottom button through
     * formatCountdown.
     */
    private long remainingSeconds = 0;    //剩余时间长度
    /**
     * Counted down by one on each what=5 tick. The button text is not changed per tick, only its
     * style when the count ends.
     */
    private long reviewCountdownSeconds = 0;    //回顾试卷倒计时
    /**
     * Both countdowns share this task and countdownTimer. Starting either one cancels the old
     * timer first, and onDestroy and pull-to-refresh cancel them too.
     */
    private TimerTask countdownTask;  //开始考试倒计时管理
    private Timer countdownTimer; //开始考试倒计时管理
    /**
     * "1" shows the filled collect icon. The value comes from the quesheet reply's is_collection
     * and is flipped locally on each click.
     */
    private String collectState = "0";  //收藏状态
    /**
     * Set from the quesheet reply's is_praise, where any nonzero value is true, and passed as
     * "haveparsecomment" to the comment list.
     */
    private boolean hasParseComment;    //是否已点赞
    private boolean hasComment;    //是否有评论
    /**
     * Created by startLive and released in onDestroy when it is not null.
     */
    public ChatClient liveHelper; //直播间相关

    /**
     * Network time in seconds at which the user entered the exam, passed as "startData". It stays
     * "0" until the bottom button or the redo path sets it.
     */
    public String startTime = "0";
    /**
     * Set by the redo popup before the question file is loaded. The esquestioninfo reply clears it
     * and goes straight to the answering page, skipping the state checks.
     */
    public boolean startAfterReload = false;

    /**
     * The server's current time from the last esData reply, in the same seconds format as the
     * timestamps.
     */
    String prcTime;     //试卷服务器当前时间

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //倒计时处理
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the activity, so Timer ticks from a
            // background thread update views here. what=1 is a start tick, what=4 begins the
            // review countdown with a Long server time in obj, and what=5 is a review tick.
            switch (msg.what) {
                // The count ends when decrementing would reach zero. With remainingSeconds = 3,
                // the first tick shows 2, the second shows 1, and the third opens the entry
                // without ever showing 0.
                case 1:
                    //开始考试倒计时更新处理
                    if (remainingSeconds - 1 <= 0) {
                        // Undoes the setEnabled(false) from state 2 in onEsMessage.
                        bottomButton.setEnabled(true);
                        // Only the start timer posts what=1, so the timer and task are set
                        // whenever this runs; cancelling stops further ticks.
                        countdownTimer.cancel();
                        countdownTask.cancel();

                        // Papers with is_estimate "1" go to state 1 and need a share to unlock,
                        // not straight to state 3.
                        if (examData.getIs_estimate().equals("1")) {
                            //可以分享做试卷
                            state = 1;
                            // An empty server description falls back to the default share prompt.
                            if (examData.getBottom_state_description().equals("")) {
                                bottomButton.setText("分享QQ/微信解锁");
                            } else {
                                bottomButton.setText("" + examData.getBottom_state_description());
                            }
                            topStateText.setText("考试入口已开放");
                        } else {
                            // Switches to the "can start" style that onEsMessage uses for state 3.
                            state = 3;
                            //可以考试
                            bottomButton.setBackgroundResource(R.drawable.shape_linetype3);
                            bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            bottomButton.setText("开始考试");
                            topStateText.setText("考试入口已开放");
                        }
                    } else {
                        // Decrement first, then format. At 90062 the button shows
                        // formatCountdown(90061) = "1天01小时01分钟01秒".
                        remainingSeconds--;
                        String timeText = formatCountdown(remainingSeconds);
                        bottomButton.setText(timeText);
                    }
                    break;
                // onEsMessage posts this only for state 6 on type "0" papers that are not
                // is_estimate. The cast unboxes the Long that it put in obj.
                case 4:
                    //开始回顾试卷倒计时
                    long serverTime = (long) msg.obj;
                    startReviewCountdown(serverTime);
                    break;
                // With reviewCountdownSeconds = 10, ticks 1 to 9 lower it to 1, and tick 10 turns
                // the gray button into the red "回顾试卷" style.
                case 5:
                    //回顾试卷倒计时更新处理
                    if (reviewCountdownSeconds - 1 <= 0) {
                        countdownTimer.cancel();
                        countdownTask.cancel();
                        //可以回顾试卷
                        bottomButton.setBackgroundResource(R.drawable.shape_linetype6);
                        bottomButton.setTextColor(mContext.getResources().getColor(R.color.app_theme_red));
                        bottomButton.setText("回顾试卷");
                    } else {
                        reviewCountdownSeconds--;
                    }
                    break;
            }
        }
    };

    //启动直播间
    private void startLive() {
        // Decrypts the live user id, app id and secret from the exam data with DesUtils and a
        // fixed key, then builds a ChatClient for the room. Any failure is printed and liveHelper
        // keeps its previous value.
        try {
            //解密
            String userId = DesUtils.decrypt("YOUR_16_CHAR_KEY", examData.getLive_user_id());
            String appId = DesUtils.decrypt("YOUR_16_CHAR_KEY", examData.getLive_app_id());
            String secretKey = DesUtils.decrypt("YOUR_16_CHAR_KEY", examData.getLive_app_secret());
            String roomId = examData.getLive_room_id();
            // The field holds only the newest client, and that client is released in onDestroy.
            liveHelper = new ChatClient(this, appId, secretKey, userId, roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载试题文件
    private void loadQuestionFile() {
        // Needs examData to be loaded. The reply arrives in onEsMessage as "esquestioninfo", and
        // that branch decides which page opens.
        presenter.loadEsQuestionInfo(examData.getQuestion_file());
    }

    /**
     * Wires the redo text to the confirm popup and the bottom button to the current state. The
     * button does nothing until exam data exists.
     */
    @Override
    public void setListeners() {
        //重做点击
        redoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReloadPopup();
            }
        });

        //底部按钮点击
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before esData arrives examData is null, so clicks are ignored. Permission "0"
                // overrides the state: the button requests share data in every state except 5 and
                // then returns without reaching the switch.
                if (examData == null) {
                    return;
                }
                //首先判定 是否有权限，如果没有，去请求权限，并处理
                if (examData.getPermision().equals("0")) {
                    //先判定，state
                    if (state != 5) {
                        requestActivityJurisdiction();
                    }
                    return;
                }
                // States 2, 4 and 5 do nothing. 1 requests share data, 3 checks the time before
                // loading the questions, 6 loads them directly, and 1000 asks the user to reopen
                // the page.
                switch (state) {
                    case 1:
                        requestActivityJurisdiction();
                        break;
                    case 2:
                        break;
                    case 3:
                        //检查开始考试时间
                        Observable.create(new ObservableOnSubscribe<Date>() {
                            @Override
                            public void subscribe(ObservableEmitter<Date> e) throws Exception {
                                // Emits one DateUtils.getNetTime() value and completes, so the
                                // entry check does not use System time.
                                e.onNext(DateUtils.getNetTime());
                                e.onComplete();
                            }
                        })
                                .x0(RxSchedulers.applySchedulers())
                                .o(bindToLifecycle())
                                .subscribe(new Observer<Date>() {
                                    @Override
                                    public void onNext(Date value) {
                                        // Milliseconds to seconds, to match the server timestamps.
                                        long nowTimeStamp = value.getTime() / 1000;
                                        // is_estimate papers and the local isAddMock flag skip the
                                        // entry closing check.
                                        if (examData.getIs_estimate().equals("1") || (boolean) SpUtils.get(mContext, Constants.isAddMock, false)) {
                                            //无需判定入口时间
                                            startTime = nowTimeStamp + "";
                                            loadQuestionFile();
                                        } else {
                                            //需要判定时间戳
                                            if (examType.equals("0")) {
                                                //入口关闭时间之后不能进入
                                                if (nowTimeStamp - Long.parseLong(closeEntranceTimestamp) > 0) {
                                                    // Reached only when now is strictly after the
                                                    // closing time. With closeEntranceTimestamp = 1000,
                                                    // now 1001 is refused and now 1000 still enters.
                                                    bottomButton.setBackgroundResource(R.drawable.shape_linetype1);
                                                    bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                                                    bottomButton.setText("考试中，入口已关闭");
                                                    topStateText.setText("考试中，入口已关闭");
                                                } else {
                                                    startTime = nowTimeStamp + "";
                                                    loadQuestionFile();
                                                }
                                            } else {
                                                //其他类型可以直接进
                                                startTime = nowTimeStamp + "";
                                                loadQuestionFile();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // hideLoading runs on both error and completion, matching
                                        // showLoading in onSubscribe.
                                        hideLoading();
                                    }

                                    @Override
                                    public void onComplete() {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        showLoading();
                                    }
                                });

                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                    case 6:
                        // Review loads questions without a time check here. The end-of-exam check
                        // for type "0" runs in the esquestioninfo reply.
                        loadQuestionFile();
                        break;
                    case 1000:
                        // Covers clicks when examData is set but esData never set a real state.
                        ToastUtils.showShortToast("页面请求失败，请重新打开本页！");
                        break;
                }
            }
        });
    }

    //打开考试答题页
    public void openSubQuestionCheshi() {
        // Opens the answering page. It needs the "exam_id" extra and examData, and startTime must
        // already hold the entry time. The paper's start and end timestamps, type, state and sid
        // go along with it.
        Intent it = new Intent(this, SubQuestionCheshiActivity.class);
        it.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
        it.putExtra("date_start_timestamp", dateStartTimestamp);
        it.putExtra("date_end_timestamp", dateEndTimestamp);
        it.putExtra("startData", startTime + "");
        it.putExtra("typeData", examData.getType() + "");
        it.putExtra("date_start", examData.getDate_start() + "");
        it.putExtra("statusData", state + "");
        it.putExtra("is_esaydta", examData.getIs_estimate());
        it.putExtra("title", examData.getTitle());
        it.putExtra("sid", sid);
        startActivity(it);
    }

    //打开答题主页
    public void openSubQuestionMain() {
        // Opens the review page. "total" is the size of App.questionList, so this must run after
        // the esquestioninfo reply has stored the list.
        Intent it = new Intent(this, SubQuestionMainActivity.class);
        it.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
        it.putExtra("title", examData.getTitle());
        it.putExtra("total", App.questionList.size() + "");
        it.putExtra("user_exam_time", examData.getUser_exam_time());
        it.putExtra("score", examData.getScore());
        it.putExtra("typeData", examData.getType() + "");
        it.putExtra("statusData", state + "");
        it.putExtra("is_esaydta", examData.getIs_estimate());
        it.putExtra("sid", sid);
        startActivity(it);
    }


    @Override
    public void onResult(String result) {
        // This activity is passed as the StringCallback to DateUtils.showShare. Whatever string
        // comes back is sent as activity_id, and the "sharesubdata" reply then unlocks state 3.
        HttpParams params = new HttpParams();
        params.put("activity_id", result, new boolean[0]);
        httpModel.postShareSubData(params);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected BasePresenter2 createPresenter() {
        //this指代IView
        BasePresenter2 presenters = new BasePresenter2(this);
        presenter = new QuestionPresenter();
        httpModel = new ShareDataPresenter();
        presenters.addPresenter(httpModel);
        presenters.addPresenter(presenter);
        return presenters;
    }

    //初始化
    public void init() {
        // Binds every view before any listener or request uses them; initView calls this and
        // onResume requests data later.
        refreshLayout = (com.scwang.smartrefresh.layout.b.j) findViewById(R.id.refreshLayout);
        titleText = findViewById(R.id.title);
        jumpVideoLayout = findViewById(R.id.jumpvideo);
        headerIcon = findViewById(R.id.iconheader);
        userNameText = findViewById(R.id.user_name);
        collectImage = findViewById(R.id.shoucang);
        backView = findViewById(R.id.backview);
        commentLayout = findViewById(R.id.pinglunrel);
        unreadNumText = findViewById(R.id.unreadnum);

        topStateText = findViewById(R.id.quexian);
        liveTipsText = findViewById(R.id.jumptext);
        examTypeText = findViewById(R.id.kaoshileixing);
        questionCountText = findViewById(R.id.kaoshitiliang);
        totalPointsText = findViewById(R.id.juanmianfenzhi);
        examTimeText = findViewById(R.id.kaoshishijian);
        tipsText = findViewById(R.id.wenxintishi);
        bottomButton = findViewById(R.id.tiaozhuan);
        redoText = findViewById(R.id.chongzuo);
        redeemLayout = findViewById(R.id.xiaohongshuruihuan);
        // Stays hidden until an esData reply sets acesss_cdkey to "1".
        redeemLayout.setVisibility(View.GONE);

        // Avatar and nickname come from SpUtils, with empty-string defaults.
        Glide.with(mActivity).i(SpUtils.get(mContext, Constants.avatar, "")).Z1(headerIcon);
        userNameText.setText("" + SpUtils.get(mContext, Constants.nickname, ""));


        //跳转激活码兑换
        redeemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any exception while attaching the collect and comment listeners is swallowed, so the
        // remaining setup still reaches initRefresh.
        try {
            collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and collectState flip at once, before the server replies. The next
                    // quesheet reply overwrites them with the server value.
                    if (collectState.equals("1")) {
                        //收藏了
                        toggleCollect("0");
                        collectImage.setImageResource(R.drawable.shoucang2_law);
                        collectState = "0";
                    } else {
                        //没有收藏
                        toggleCollect("1");
                        collectImage.setImageResource(R.drawable.shoucang2two_law);
                        collectState = "1";
                    }
                }
            });

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EstimateExplainActivity.this, CommentListActivity.class);
                    // obj_id falls back to "0" when "collection_id" is missing. Module type "13"
                    // and flag 10 tell the comment list what it is showing.
                    intent.putExtra("obj_id", getIntent().getExtras().getString("collection_id", "0") + "");
                    intent.putExtra("module_type", "13");
                    // Both flags are false until the first quesheet reply arrives.
                    if (hasComment) {
                        intent.putExtra("havecomment", true);
                    } else {
                        intent.putExtra("havecomment", false);
                    }
                    if (hasParseComment) {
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
        // Must run after the views are bound, because it uses refreshLayout and tipsText.
        initRefresh();
    }

    @Override
    public void initView() {
        // Every view lookup and listener set up in init happens here, before any data request.
        init();
    }

    //请求单位数据
    public void requestUnitInfo() {
        // Appending "" turns a missing collection_id into the text "null" rather than a null
        // value. The reply is handled in onEsMessage under "quesheet".
        HttpParams params = new HttpParams();
        params.put("unit_id", getIntent().getExtras().getString("collection_id") + "", new boolean[0]);
        params.put("type", "all", new boolean[0]);
        presenter.loadQuestionSheet(params);
    }

    //请求考试数据
    public void requestExamInfo() {
        // The reply is handled in onEsMessage under "esData" and replaces examData and state.
        HttpParams params = new HttpParams();
        params.put("exam_id", getIntent().getExtras().getString("exam_id"), new boolean[0]);
        presenter.loadEsData(params);
    }

    //开始回顾倒计时
    public void startReviewCountdown(long serverTime) {
        // Counts seconds until dateEndTimestamp. With an end of 5000 and a server time of 4990,
        // the button is gray for 10 ticks and then turns red. At 0 or less no timer starts, and
        // the style from onEsMessage stays. Parse errors are printed.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            reviewCountdownSeconds = Long.parseLong(dateEndTimestamp) - serverTime;
            if (reviewCountdownSeconds > 0) {
                bottomButton.setBackgroundResource(R.drawable.shape_linetype1);
                bottomButton.setTextColor(mContext.getResources().getColor(R.color.gray_font_new));
                bottomButton.setText("回顾试卷");
                //开启计时器
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new Timer();
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = 5;
                        countdownHandler.sendMessage(message);
                    }
                };
                // The first tick comes after one second and then one each second, sent through
                // countdownHandler to update views.
                countdownTimer.schedule(countdownTask, 1000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始考试倒计时
    public void startExamCountdown(String serverTime) {
        // Counts seconds until dateStartTimestamp. With a start of 1000 and a server time of 940,
        // 60 ticks follow. At 0 or less no timer starts. Parse errors are printed and leave the
        // button as onEsMessage set it.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            long serverSeconds = Long.parseLong(serverTime);
            remainingSeconds = Long.parseLong(dateStartTimestamp) - serverSeconds;
            if (remainingSeconds > 0) {
                //开启计时器
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new Timer();
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = 1;
                        countdownHandler.sendMessage(message);
                    }
                };
                // Posts what=1 every second after a one-second delay, for handleMessage to
                // decrement.
                countdownTimer.schedule(countdownTask, 1000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求权限获得题目
    public void requestActivityJurisdiction() {
        // The "shareData" reply reaches onShareResult, which opens the share sheet with this
        // activity as its callback.
        HttpParams params = new HttpParams();
        params.put("activity_id", examData.getActivity_id() + "", new boolean[0]);
        params.put("jurisdiction_type", examData.getJurisdiction_type() + "", new boolean[0]);
        httpModel.getShareData(params);
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer so no more ticks reach the handler after the activity is gone, then
        // releases the live client.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (liveHelper != null) {
            liveHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
        // Shared error path for the presenters' failures. It shows the message and ends the
        // refresh with false.
        ToastUtils.showShortToast(msg);
        refreshLayout.P(false);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, for example from the answering page, so both the
        // state and the comment counts are reloaded.
        super.onResume();
        requestExamInfo();
        requestUnitInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_estimate_law;
    }

    //时间格式化处理
    public String formatCountdown(long remainingSeconds) {
        // Days are not padded, and hours, minutes and seconds are padded to two digits. 3725
        // becomes "0天01小时02分钟05秒". Zero or negative input returns the unpadded all-zero text.
        if (remainingSeconds <= 0) {
            return "0天0小时0分钟0秒";
        }

        long days = remainingSeconds / 86400;
        long hours = (remainingSeconds / 3600) % 24;
        long minutes = (remainingSeconds / 60) % 60;
        long seconds = (remainingSeconds / 1) % 60;

        // 构建倒计时字符串
        String countdown = days + "天" +
                (hours < 10 ? "0" + hours : hours + "") + "小时" +
                (minutes < 10 ? "0" + minutes : minutes + "") + "分钟" +
                (seconds < 10 ? "0" + seconds : seconds + "") + "秒";

        return countdown;
    }


    //实现刷新
    public void initRefresh() {
        // A pull cancels any countdown before asking for the exam data again, so the timer
        // restarted from the reply is the only one ticking. Unit info is not reloaded here.
        refreshLayout.i0(new d_2() {
            @Override
            public void q(@NonNull com.scwang.smartrefresh.layout.b.j refreshlayout) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }

                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                requestExamInfo();
            }
        });

        // Makes the tips text scroll on its own. The touch listener stops the parent from taking
        // the drag while a finger is down. Returning false lets the TextView still handle the
        // scroll.
        tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        tipsText.setOnTouchListener(new View.OnTouchListener() {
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

    //显示重做提醒
    public void showReloadPopup() {
        // On confirm the flag is set before the question file loads, so its reply opens the
        // answering page straight away. The redo request and the file load are sent one after the
        // other without waiting for each other.
        EsReloadPopwindow popwindow = new EsReloadPopwindow(mActivity, new EsReloadPopwindow.OnReloadListener() {
            @Override
            public void onReload() {
                startAfterReload = true;
                reloadExam();
                App.questionList.clear();
                loadQuestionFile();
            }
        });
        new XPopup.Builder(mActivity).f0(false).t(popwindow).M();
    }

    //请求结果
    @Override
    public void onEsMessage(String msgx) {
        // Each reply is a JSON object with a "name" and a string "value". Any exception is
        // printed, so a malformed reply can leave the screen partly updated.
        try {
            if (new JSONObject(msgx).optString("name").equals("esData")) {
                refreshLayout.P(true);
                Gson gson = new Gson();
                EsexBean bean = gson.fromJson(new JSONObject(msgx).optString("value"), EsexBean.class);
                // Only code "200" replaces examData. Otherwise the previous data and state stay.
                if (bean.getCode().equals("200")) {
                    //处理数据
                    examData = bean.getData();
                    sid = examData.getSid();
                    titleText.setText(examData.getTitle());
                    examType = examData.getType();
                    topStateText.setText(examData.getTop_state_description());
                    examTypeText.setText(examData.getType_str());
                    questionCountText.setText(examData.getQuestion_number());
                    totalPointsText.setText(examData.getTotal_points());
                    examTimeText.setText(examData.getExam_time());
                    tipsText.setText(examData.getTips());
                    bottomButton.setText(examData.getBottom_state_description());

                    // The server state replaces any local change, such as a 3 set after a share,
                    // each time esData arrives.
                    state = examData.getState();
                    closeEntranceTimestamp = examData.getClose_entrance_timestamp();
                    dateStartTimestamp = examData.getDate_start_timestamp();
                    dateEndTimestamp = examData.getDate_end_timestamp();
                    prcTime = bean.getPrc_time();
                    switch (state) {
                        case 1:
                            //可以分享做试卷
                            bottomButton.setBackgroundResource(R.drawable.shape_linetype1);
                            bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            jumpVideoLayout.setVisibility(View.GONE);
                            break;
                        case 2:
                            //等待开始考试
                            bottomButton.setEnabled(false);
                            bottomButton.setBackgroundResource(R.drawable.shape_linetype1);
                            bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            // The countdown uses the prc_time sent with this same reply as "now".
                            startExamCountdown(bean.getPrc_time());
                            break;
                        case 3:
                            //可以考试
                            bottomButton.setBackgroundResource(R.drawable.shape_linetype3);
                            bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            break;
                        case 4:
                            //正在考试
                            bottomButton.setBackgroundResource(R.drawable.shape_linetype1);
                            bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            break;
                        case 5:
                            //考试结束
                            bottomButton.setBackgroundResource(R.drawable.shape_linetype1);
                            bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            break;
                        // Review for type "0" papers that are not is_estimate waits for the end
                        // timestamp through the what=4 message. Other papers can review at once.
                        case 6:
                            //回顾试卷
                            bottomButton.setBackgroundResource(R.drawable.shape_linetype6);
                            bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                            //判定是否处在回顾状态
                            if (examData.getIs_estimate().equals("1") || !examType.equals("0")) {
                                break;
                            }
                            Message message = new Message();
                            message.what = 4;
                            message.obj = Long.parseLong(bean.getPrc_time() + "");
                            countdownHandler.sendMessage(message);

                            break;
                    }

                    if (examData.getAcesss_cdkey().equals("1")) {
                        //显示激活码兑换，否则隐藏
                        redeemLayout.setVisibility(View.VISIBLE);
                    } else {
                        redeemLayout.setVisibility(View.GONE);
                    }

                    // Redo appears only in the review state when the server allows it.
                    if (state == 6 && examData.getRedo().equals("1")) {
                        //回顾试卷，并能重做
                        redoText.setVisibility(View.VISIBLE);
                    } else {
                        redoText.setVisibility(View.GONE);
                    }


                    liveTipsText.setText(examData.getLive_tips() + "");

                    // State 1 already hid the live layout, so its styling is skipped. Live status
                    // "2" or live_is_hidden "1" hide it, and statuses 0, 1 and 3 choose the
                    // background.
                    if (state != 1) {
                        if (examData.getLive_is_hidden().equals("1")) {
                            //直播隐藏
                            jumpVideoLayout.setVisibility(View.GONE);
                        } else if (examData.getLive_status().equals("2")) {
                            //没有安排
                            jumpVideoLayout.setVisibility(View.GONE);
                        } else {
                            jumpVideoLayout.setVisibility(View.VISIBLE);
                            //设置有直播时的样式，按直播状态设置背景
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.livehave);
                            drawable.setBounds(0, 0, DateUtils.dp2px(mContext, 20), DateUtils.dp2px(mContext, 14));
                            liveTipsText.setCompoundDrawables(drawable, null, null, null);
                            liveTipsText.setTextColor(mContext.getResources().getColor(R.color.font_back));

                            if (examData.getLive_status().equals("0")) {
                                jumpVideoLayout.setBackgroundResource(R.drawable.shape_linetype1);
                            } else if (examData.getLive_status().equals("1")) {
                                jumpVideoLayout.setBackgroundResource(R.drawable.shape_linetype9);
                            } else if (examData.getLive_status().equals("3")) {
                                jumpVideoLayout.setBackgroundResource(R.drawable.shape_linetype6);
                            }
                        }
                    }

                    // Statuses 0 and 1 open the live room. Status 3 opens the recording in the
                    // comment list with module type "8" and flag 3. Other statuses do nothing.
                    jumpVideoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (examData.getLive_status().equals("1") || examData.getLive_status().equals("0")) {
                                startLive();
                            } else if (examData.getLive_status().equals("3")) {
                                Intent intent = new Intent(EstimateExplainActivity.this, CommentListActivity.class);
                                intent.putExtra("obj_id", examData.getLive_record_vid() + "");
                                intent.putExtra("module_type", "8");
                                //回放
                                intent.putExtra("flag", 3);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Outside the code check, so it uses examType and state from the last successful
                // reply. With the local isAddMock flag, a type "0" paper that is running or can
                // start is forced to state 3.
                if ((boolean) SpUtils.get(mContext, Constants.isAddMock, false) && examType.equals("0")) {
                    if (state == 3 || state == 4) {
                        //可以考试
                        state = 3;
                        bottomButton.setBackgroundResource(R.drawable.shape_linetype3);
                        bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                        bottomButton.setText("开始考试");
                        topStateText.setText("考试已经开始");
                    }
                }
            } else if ("esquestioninfo".equals(new JSONObject(msgx).optString("name"))) {
                // The list replaces both the field and App.questionList, which the answering and
                // review pages read.
                String type = new JSONObject(msgx).optString("value");
                List<QuestionNewListBean.QuestionBean> subQuestionBeans = new Gson().fromJson(type, new TypeToken<List<QuestionNewListBean.QuestionBean>>() {
                }.getType());
                questions = subQuestionBeans;
                App.questionList = subQuestionBeans;

                // The redo path sets startTime from network time and opens the answering page.
                // Returning here skips the state checks below.
                if (startAfterReload) {
                    //如果是重做直接进入答题界面
                    startAfterReload = false;
                    Observable.create(new ObservableOnSubscribe<Date>() {
                        @Override
                        public void subscribe(ObservableEmitter<Date> e) throws Exception {
                            e.onNext(DateUtils.getNetTime());
                        }
                    }).x0(RxSchedulers.applySchedulers())
                            .o(bindToLifecycle())
                            .c(new Consumer<Date>() {
                                @Override
                                public void accept(Date date) throws Exception {
                                    long nowTimeStamp = date.getTime() / 1000;
                                    startTime = nowTimeStamp + "";
                                    openSubQuestionCheshi();
                                }
                            });
                    return;
                }

                //试题信息
                if (state == 3) {
                    // State 3 reaches this only through the bottom button, which has already set
                    // startTime.
                    openSubQuestionCheshi();
                } else {
                    Observable.create(new ObservableOnSubscribe<Date>() {
                        @Override
                        public void subscribe(ObservableEmitter<Date> e) throws Exception {
                            e.onNext(DateUtils.getNetTime());
                        }
                    }).x0(RxSchedulers.applySchedulers())
                            .o(bindToLifecycle())
                            .c(new Consumer<Date>() {
                                @Override
                                public void accept(Date date) throws Exception {
                                    //全场考试结束前不能回顾试卷
                                    if (examType.equals("0") && !examData.getIs_estimate().equals("1") && date.getTime() / 1000 < Long.parseLong(dateEndTimestamp)) {
                                        // With dateEndTimestamp = 2000, time 1999 shows this toast
                                        // and time 2000 opens the review page.
                                        ToastUtils.showShortToast("全场考试结束后可回顾试卷，并获得模考成绩及排名");
                                        return;
                                    }
                                    openSubQuestionMain();
                                }
                            });
                }
            } else if ("quesheetcollect".equals(new JSONObject(msgx).optString("name"))) {
                // Passes the collect reply on through LiveEventBus under QUESTION_SHEET_COLLECT
                // with an empty payload.
                LiveEventBus.d(EventKeys.QUESTION_SHEET_COLLECT).d("");
            } else if ("quesheet".equals(new JSONObject(msgx).optString("name"))) {
                // Missing counts read as 0 and a missing is_collection reads as "", which shows
                // the uncollected icon. A missing "data" object throws and is caught below.
                String value = new JSONObject(msgx).optString("value");
                int num = new JSONObject(value).optJSONObject("data").optInt("comment_count");
                unreadNumText.setText(num + "");

                int commentStatus = new JSONObject(value).optJSONObject("data").optInt("is_comment");
                int parseCommentStatus = new JSONObject(value).optJSONObject("data").optInt("is_praise");


                if (commentStatus == 0) {
                    hasComment = false;
                } else {
                    hasComment = true;
                }

                if (parseCommentStatus == 0) {
                    hasParseComment = false;
                } else {
                    hasParseComment = true;
                }
                collectState = new JSONObject(value).optJSONObject("data").optString("is_collection");
                if (collectState.equals("1")) {
                    collectImage.setImageResource(R.drawable.shoucang2two_law);
                } else {
                    collectImage.setImageResource(R.drawable.shoucang2_law);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //切换收藏
    public void toggleCollect(String status) {
        HttpParams params = new HttpParams();
        // The click handler has already flipped the icon and collectState before this request is
        // sent.
        params.put("unit_id", getIntent().getStringExtra("collection_id") + "", new boolean[0]);
        presenter.collectQuestionSheet(params);
    }

    //重新做试卷
    public void reloadExam() {
        HttpParams params = new HttpParams();
        params.put("exam_id", getIntent().getExtras().getString("exam_id"), new boolean[0]);
        // Sent just before the question list is cleared and reloaded, and nothing here waits for
        // its reply.
        presenter.prefetch(params);
    }

    @Override
    public void onShareResult(String res) {
        // "shareData" opens the share sheet with this activity as the callback for onResult.
        // "sharesubdata" unlocks the exam locally by setting state 3 with the start style.
        try {
            if ("shareData".equals(new JSONObject(res).optString("name"))) {
                DateUtils.showShare(this, new JSONObject(res).optString("value"), this, "");
            } else if ("sharesubdata".equals(new JSONObject(res).optString("name"))) {
                //分享成功
                state = 3;
                bottomButton.setBackgroundResource(R.drawable.shape_linetype3);
                bottomButton.setTextColor(mContext.getResources().getColor(R.color.font_back));
                bottomButton.setText("开始考试");
                topStateText.setText("考试入口已开放");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
