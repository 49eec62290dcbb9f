/*
 * Lets the user score each sub-question of a subjective question and sends those scores to the
 * server. initView reads the sub-question list, the ids and topic_option from the intent, then
 * builds one EvaluateFragment page per sub-question inside a ViewPager tied to a tab strip; each
 * page is handed its MinorTopic. When submit is tapped, submitData reads the selected option of
 * every scoring point straight from minor_topic and turns them into SubmitEvaluateBean entries.
 * Depending on topic_option, it either drops or rejects blank scores. putData posts the list as
 * JSON; on a "200" reply it publishes the list on LiveEventBus under a key built from question_id
 * and closes.
 */
package com.telnenix.legal.activity.Subjective;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.supporfragment.tablayout.MagicIndicator;
import cn.webdemo.com.supporfragment.tablayout.ViewPagerHelper;
import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.fragment.EvaluateFragment;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EvaluateAnsActivity extends BaseActivity {

    public MagicIndicator magicIndicator;
    public CommonNavigator mCommonNavigator;
    public ViewPager mQuestionViewpager;

    public List<BaseViewPagerAdapter.PagerInfo> listviewpage = new ArrayList<>();
    /**
     * Starts empty, so the navigator reports zero tabs when the intent carries no sub-questions.
     */
    public String[] mTitleList = new String[0];
    public ImageView leftimg;
    public TextView submit;
    public BaseViewPagerAdapter mBaseView;

    public String question_id;
    public String question_type;
    public String exam_id;
    /**
     * Holds the sub-questions from the "ans" extra; submitData reads every point's option flags
     * from these objects, not from the fragments.
     */
    public List<QuestionNewListBean.QuestionBean.MinorTopic> minor_topic = new ArrayList<>();
    /**
     * A value of 1 hides the tab strip and lets points without a score be dropped at submit. Any
     * other value, including the 0 given when the extra is missing, shows the strip and requires
     * every point to be scored.
     */
    public int topic_option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Unchecked cast of the "ans" extra; when the extra is absent, minor_topic becomes null
        // and no pages are built.
        minor_topic = (List<QuestionNewListBean.QuestionBean.MinorTopic>) getIntent().getSerializableExtra("ans");
        question_id = getIntent().getExtras().getString("question_id");
        exam_id = getIntent().getExtras().getString("exam_id");
        topic_option = getIntent().getExtras().getInt("topic_option");
        question_type = getIntent().getExtras().getString("question_type");
        if (minor_topic != null && minor_topic.size() > 0) {
            listviewpage = new ArrayList<>();
            mTitleList = new String[minor_topic.size()];
            for (int i = 0; i < minor_topic.size(); i++) {

                // Titles are one-based, so the first sub-question (i = 0) is labelled "第1问".
                mTitleList[i] = "第" + (i + 1) + "问";
                Bundle mbudle = new Bundle();
                mbudle.putSerializable("model", minor_topic.get(i));
                // The "" + prefix passes the text "null" when the intent held no question_id.
                mbudle.putString("questionId", "" + question_id);
                mbudle.putInt("topic_option", topic_option);
                mbudle.putString("question_type", question_type);
                listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], EvaluateFragment.class, mbudle));
            }
        }
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        if (topic_option == 1) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }
        leftimg = (ImageView) findViewById(R.id.leftimg);
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();

            }
        });
        mQuestionViewpager = (ViewPager) findViewById(R.id.viewpager);
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows mTitleList, which has one entry per page in listviewpage.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = UIUtil.dip2px(context, 10);
                layoutParams.rightMargin = UIUtil.dip2px(context, 20);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleList[index]);
                simplePagerTitleView.setLayoutParams(layoutParams);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                // Normal and selected colours are the same resource, so the selected tab is marked
                // by the title's scale change and the line indicator, not by colour.
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so tapping a tab jumps the pager to that
                        // sub-question.
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp line under the selected tab; with a 4dp height,
                // the 2dp corner radius gives it fully round ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);
        mBaseView = new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), listviewpage);
        mQuestionViewpager.setAdapter(mBaseView);
        // Keeps up to five pages on each side of the current one alive instead of letting the
        // pager destroy them.
        mQuestionViewpager.setOffscreenPageLimit(5);
        mQuestionViewpager.setCurrentItem(0);
        mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binding makes the tab strip follow the pager's scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String evaluateBean) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_ans;
    }

    @Override
    public void initData() {


    }

    /**
     * Builds one SubmitEvaluateBean per sub-question, with one ScoreBean per scoring point, in the
     * same order as minor_topic. It then checks for blank scores and hands the list to putData.
     * minor_topic must be non-null here.
     */
    public void submitData() {
        List<SubmitEvaluateBean> submit = new ArrayList<>();
        for (int i = 0; i < minor_topic.size(); i++) {
            SubmitEvaluateBean submitBean = new SubmitEvaluateBean();
            submitBean.setTopic_id(minor_topic.get(i).getId());
            List<SubmitEvaluateBean.ScoreBean> scores = new ArrayList<>();
            // Each point gets its point_id even when none of its options was chosen; in that case
            // setScore is never called for it.
            for (int j = 0; j < minor_topic.get(i).getPoints().size(); j++) {
                SubmitEvaluateBean.ScoreBean score = new SubmitEvaluateBean.ScoreBean();
                score.setPoint_id(minor_topic.get(i).getPoints().get(j).getId());
                for (int k = 0; k < minor_topic.get(i).getPoints().get(j).getOptionClicks().size(); k++) {
                    // An option counts as chosen when getOnItemClick() is 1; if more than one is
                    // flagged, the last in the list sets the score.
                    if (minor_topic.get(i).getPoints().get(j).getOptionClicks().get(k).getOnItemClick() == 1) {
                        // keep only the number in front of the "分" suffix
                        score.setScore(minor_topic.get(i).getPoints().get(j).getOptionClicks().get(k).getScore().split("分")[0]);
                    }
                }
                scores.add(score);
            }
            submitBean.setScore(scores);
            submit.add(submitBean);
        }
        // With topic_option 1, blank scores are removed rather than blocking submission: a
        // sub-question whose points hold "2", "" and "1" is sent with only the "2" and "1"
        // entries.
        if (topic_option == 1) {
            List<SubmitEvaluateBean> submitsingle = new ArrayList<>();
            for (int i = 0; i < submit.size(); i++) {
                //分数为空的单独处理
                SubmitEvaluateBean singleBean = submit.get(i);
                List<SubmitEvaluateBean.ScoreBean> ss = new ArrayList<>();
                for (int j = 0; j < submit.get(i).getScore().size(); j++) {
                    // Each score text must be non-null here, because equals is called on it.
                    if (!submit.get(i).getScore().get(j).getScore().equals("")) {
                        ss.add(submit.get(i).getScore().get(j));
                    }
                }
                singleBean.setScore(ss);
                submitsingle.add(singleBean);
            }
            // Clearing and refilling leaves submit with the same beans in the same order, now
            // carrying the filtered lists.
            submit.clear();
            submit.addAll(submitsingle);

        } else {
            // Otherwise any blank score shows a toast and returns before putData, so nothing is
            // sent until every point of every sub-question has a score.
            for (int i = 0; i < submit.size(); i++) {
                for (int j = 0; j < submit.get(i).getScore().size(); j++) {
                    if (submit.get(i).getScore().get(j).getScore().equals("")) {
                        ToastUtil.toastShortMessage("请认真选择完所有评分！");
                        return;
                    }
                }
            }
        }

        putData(submit);

    }

    /**
     * Sends the scores as form parameters. question_id and exam_id go as text, which becomes
     * "null" when missing, and score goes as the Gson JSON array of the SubmitEvaluateBean list.
     */
    public void putData(List<SubmitEvaluateBean> submit) {
        HttpParams mparams = new HttpParams();
        mparams.put("question_id", "" + question_id);
        mparams.put("score", "" + new Gson().toJson(submit).toString());
        mparams.put("exam_id", "" + exam_id);
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // toasts and finish() can run.
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.postSelfRatingApi, String.class, mparams).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject mjsonObject = new JSONObject(response);
                            // optString yields an empty string when code is absent, so a missing
                            // code counts as a failure; a numeric 200 also reads as "200".
                            if (mjsonObject.optString("code").equals("200")) {
                                //让分数表格回传
                                EventThing mEventThing = new EventThing();
                                mEventThing.setOnEventMessage(submit);
                                // The key carries the question id, so with question_id "57" only
                                // subscribers of "evaluething57" receive the submitted list.
                                LiveEventBus.get("evaluething" + question_id).post(mEventThing);
                                // The screen closes only after a successful reply; on any failure
                                // it stays open, so submit can be tapped again.
                                finish();
                            } else {
                                ToastUtil.toastShortMessage("提交分数失败！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.toastShortMessage("提交分数失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or request errors show the same failure toast and leave the
                        // screen open.
                        ToastUtil.toastShortMessage("提交分数失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
