/*
 * Shows the current user's result for one exam and a ranking list fetched from the server.
 * initView finds the views and pushes the title bar below the translucent status bar; initData,
 * which needs those views, wires the back button, loads the stored avatar and calls getDataList.
 * getDataList sends a GET with the exam_id extra, and on a response with code "200" it fills the
 * header with score, time and rank, enables the share button and binds the ranking rows. In those
 * rows the top three get medal images, and each row opens that user's comment page.
 */
package com.telnenix.legal.activity.questionsheet.estimater;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.UserCommentInfoActivity;
import com.telnenix.legal.activity.questionsheet.bean.RankingBean;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.bean.ActivityBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.SharePopWindow;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.telnenix.legal.widget.CircleImageView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingActivity extends BaseActivity {

    private RelativeLayout relView;
    private ImageView backview;
    /**
     * Share button; it has no listener until a successful ranking response arrives, so taps before
     * then do nothing.
     */
    private ImageView fenxiang;
    private CircleImageView mycenter_icon;
    /**
     * Despite its name, shows the score and exam time once data loads.
     */
    private TextView tv_username;
    /**
     * Shows the user's rank among all schools as rank/total.
     */
    private TextView school;
    private ListView listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent here, so content can draw under it; initView offsets
        // relView by the status bar height to compensate.
        StatusBarUtil.setStatusBarTranslucent(RankingActivity.this, false);
    }

    @Override
    public void initView() {
        relView = (RelativeLayout) findViewById(R.id.relView);
        backview = (ImageView) findViewById(R.id.backview);
        fenxiang = (ImageView) findViewById(R.id.fenxiang);
        mycenter_icon = (CircleImageView) findViewById(R.id.mycenter_icon);
        tv_username = (TextView) findViewById(R.id.tv_username);
        school = (TextView) findViewById(R.id.school);
        listview = (ListView) findViewById(R.id.listview);

        // Only above KITKAT: relView gets a top margin equal to the status bar height, and the new
        // LinearLayout params copy the current width and height so only the margin changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(relView.getLayoutParams());
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            relView.setLayoutParams(layoutParams);
        }


    }

    @Override
    public void initData() {
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The avatar is read from shared preferences under ConfigUtils.avatar, falling back to an
        // empty string when nothing is stored.
        Glide.with(mActivity)
                .load(SPUtils.get(mContext, ConfigUtils.avatar, ""))
                .into(mycenter_icon);
        // Header texts start empty and are filled only by a successful response in getDataList.
        tv_username.setText("");
        school.setText("");
        getDataList();

    }

    /**
     * Requests the ranking for the exam in the intent's exam_id extra, with kind fixed at 1. The
     * "" + prefix turns a missing exam_id into the text "null" rather than a null value, while a
     * missing extras bundle throws here.
     */
    public void getDataList() {
        HttpParams params = new HttpParams();
        params.put("exam_id", "" + getIntent().getExtras().getString("exam_id"), new boolean[0]);
        params.put("kind", "1", new boolean[0]);
        // The call runs on the io scheduler and switches to the main thread before onNext, which
        // is required because onNext touches views; onError and onComplete do nothing, so a failed
        // request leaves the header blank and the list empty.
        HttpManagerService.request(mContext, HttpMethod.GET, HttpManageApi.rankingApi, RankingBean.class, params)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程更新UI
                .subscribe(new Observer<RankingBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RankingBean sRankingBean) {
                        // Any code other than "200" is ignored, leaving the screen as initData set
                        // it.
                        if (sRankingBean.getCode().equals("200")) {
                            // Score and time are separated by two tabs, e.g. score 85 and time
                            // 12:30 give "85分\t\t12:30".
                            tv_username.setText(sRankingBean.getData().getScore() + "分" + "\t\t" + sRankingBean.getData().getExam_time());
                            // Html.fromHtml renders the own rank in red, e.g. own rank 3 of 120
                            // test takers shows 全部院校排名3/120 with 3 in red.
                            String school_rank = "全部院校排名<font color='#FF0000'>"+sRankingBean.getData().getOwn_rank()+"</font>/"+sRankingBean.getData().getNumber_of_test();
                            school.setText(Html.fromHtml(school_rank));

                            // The listener is set only on the success path and captures this
                            // response, so sharing uses its data; a later successful response
                            // replaces the listener.
                            fenxiang.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds the share info from the response and the intent's
                                    // title extra, e.g. title X and rank 3 give the share title
                                    // 我的X排名为第3名, then shows it in a SharePopWindow through XPopup
                                    // with keyboard repositioning off.
                                    ActivityBean.DataBean.ShareInfoBean shareInfo = new ActivityBean.DataBean.ShareInfoBean();
                                    shareInfo.setShare_url(sRankingBean.getData().getShare_url() + "");
                                    shareInfo.setShare_title("我的" + getIntent().getExtras().getString("title") + "排名为第" + sRankingBean.getData().getOwn_rank() + "名");
                                    shareInfo.setShare_content("得分" + sRankingBean.getData().getScore() + "，用时" + sRankingBean.getData().getExam_time() + "全部院校排名第" + sRankingBean.getData().getOwn_rank() + "名");
                                    shareInfo.setShare_img(sRankingBean.getData().getShare_img() + "");

                                    SharePopWindow sharePopWindow = new SharePopWindow(RankingActivity.this, shareInfo);
                                    new XPopup.Builder(RankingActivity.this)
                                            .moveUpToKeyboard(false)
                                            .asCustom(sharePopWindow)
                                            .show();
                                }
                            });

                            // A new adapter over the response's ranking list is built on each
                            // successful response, inflating layout_ranking_item for every row.
                            CommAdapter<RankingBean.DataBean.RankBean> commAdapter = new CommAdapter<RankingBean.DataBean.RankBean>(sRankingBean.getData().getRanking(), mContext, R.layout.layout_ranking_item) {
                                @Override
                                protected void convert(ViewHolder holder, final RankingBean.DataBean.RankBean rankBean, int position) {
                                    RelativeLayout itemrel = (RelativeLayout) holder.getView(R.id.itemrel);

                                    holder.setText(R.id.tv_ranking_grade, rankBean.getScore() + "分")
                                            .setText(R.id.tv_ranking_accuracy, rankBean.getExam_time())
                                            .setText(R.id.tv_ranking_name, rankBean.getNickname());

                                    CircleImageView circleimg = (CircleImageView) holder.getView(R.id.circleimg);
                                    CircleImageView iv_header_img = (CircleImageView) holder.getView(R.id.iv_header_img);
                                    Glide.with(RankingActivity.this.mContext).load(rankBean.getAvatar()).into(iv_header_img);

                                    TextView tv_ranking_num = (TextView) holder.getView(R.id.tv_ranking_num);
                                    // position is zero-based, so position + 1 is the shown rank:
                                    // ranks 1 to 3 show the medal drawables and hide the number,
                                    // and any other rank hides the medal and shows the number
                                    // (position 4 shows 5). Each branch sets both views'
                                    // visibility so a row view reused for another position does
                                    // not keep the old state.
                                    switch (position + 1) {
                                        case 1:
                                            circleimg.setVisibility(View.VISIBLE);
                                            tv_ranking_num.setVisibility(View.GONE);
                                            circleimg.setImageResource(R.drawable.rankone);
                                            break;
                                        case 2:
                                            circleimg.setVisibility(View.VISIBLE);
                                            tv_ranking_num.setVisibility(View.GONE);
                                            circleimg.setImageResource(R.drawable.ranktwo);

                                            break;
                                        case 3:
                                            circleimg.setVisibility(View.VISIBLE);
                                            tv_ranking_num.setVisibility(View.GONE);
                                            circleimg.setImageResource(R.drawable.rankthree);
                                            break;
                                        default:
                                            circleimg.setVisibility(View.GONE);
                                            tv_ranking_num.setVisibility(View.VISIBLE);
                                            tv_ranking_num.setText((position + 1) + "");
                                            break;
                                    }
                                    // Tapping a row opens UserCommentInfoActivity with that row's
                                    // user_id; rankBean is final so the listener keeps the item
                                    // bound to this row.
                                    itemrel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(RankingActivity.this.mContext, UserCommentInfoActivity.class);
                                            intent.putExtra("user_id", rankBean.getUser_id());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            listview.setAdapter(commAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }


    /**
     * EventBus subscriber for String events on the main thread; its body is empty, so such events
     * change nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String str) {
    }
}
