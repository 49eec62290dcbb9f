/*
 * Shows a question set as swipeable pages, one SubPubFragment per entry of the shared
 * App.questionList, with intent extras copied into each page's bundle. The extras "sid", "type"
 * and "childName", plus a JSON type list saved in SpUtils, decide which header controls are
 * visible; sids "2", "3" and "17" get the test-paper header. currentIndex is read from the intent
 * in initView and updated on every page change, and recordUserAnswer, showOriginalPopup and the
 * next-question observer all read it. For sid "3", reaching a page with a different material opens
 * an original-text popup through pageHandler. Leaving by back, the back button or a non-"3" submit
 * clears the QbSdk WebView cache and posts the answer list on QUESTION_LIST_RESULT.
 */
package com.fenrivan.legal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.d.i;
import com.tencent.smtt.sdk.QbSdk;
import com.fenrivan.legal.App;
import com.fenrivan.legal.activity.english.activity.EnglishStatisticsActivity;
import com.fenrivan.legal.activity.english.adapter.OriginalTranslateAdapter;
import com.fenrivan.legal.activity.english.adapter.OriginalWordAdapter;
import com.fenrivan.legal.activity.english.fragment.QuestionAnswerDescFragment;
import com.fenrivan.legal.activity.english.pop.PopOriginalText;
import com.fenrivan.legal.base.BaseActivity;
import com.fenrivan.legal.base.BaseViewPagerAdapter;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.bean.QuestionTypeBean;
import com.fenrivan.legal.fragment.SubPubFragment;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.event.EventThing;
import com.fenrivan.legal.utils.interfaceIml.ActionCallback;
import com.fenrivan.legal.utils.interfaceIml.IndexCallback;
import com.fenrivan.legal.view.ViewPagerCompat;
import com.fenrivan.legal.view.popwondow.CenterPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubQuestionMainActivity extends BaseActivity implements IndexCallback, View.OnClickListener {
    private ImageView backView;//返回
    private TextView titleView;//标题
    private LinearLayout testPagerLayout;//英语试卷标题和提交部分
    private LinearLayout englishLayout;//英语文章操作相关
    private ImageView wordButton;//单词
    private ImageView translateButton;//翻译

    private ImageView audioButton;//音频
    private TextView originalButton;//原文
    private TextView statisticsButton;//统计
    private TextView testPaperButton;//交卷
    private TextView commitButton;//提交/统计
    private TextView listTitleView;//标题


    private ViewPagerCompat viewPager;
    private BaseViewPagerAdapter pagerAdapter;
    private String subId;
    private PopOriginalText originalPopup;
    /**
     * setupPages replaces this with App.questionList itself, so from then on changes to its items
     * also change the shared list.
     */
    private List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>();
    /**
     * Set from the "mCurrentItem" extra in initView before the pager exists, then applied by
     * setupPages and kept in step by onPageSelected.
     */
    private int currentIndex = 0;                                                                                                       //默认当前选中的viewpager页面位置为0
    /**
     * Passed to the adapter while still empty; setupPages builds a separate local list and hands
     * that to the adapter instead.
     */
    private List<BaseViewPagerAdapter.PageItem> pageItems = new ArrayList<>();//初始化fragment实例集合
    /**
     * Id of the saved type entry whose type is "pattern"; copied into each page bundle as
     * "englishType".
     */
    private String englishType = "";// 英语试卷类型
    private QuestionAnswerDescFragment descFragment;

    /**
     * Message what 1 opens the original-text popup. It is posted with a delay by onPageSelected
     * (200 ms) and setupPages (500 ms), and onDestroy drops pending messages so the popup cannot
     * open after destruction.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showOriginalPopup();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Only acts when the reported child's parent_id equals the current page's question_id; events
     * for any other page are ignored.
     */
    private void recordUserAnswer(QuestionNewListBean.QuestionBean bean) {
        //材料题 事件回调

        if (questionList.get(currentIndex).getQuestion_id() == bean.getParent_id()) {
            Log.e("mengdepeng", "0000000getAnalysisQuestionData: " + "1");
            String answer = "1";
            // First copies the child's answer into the matching child; the second loop then judges
            // the whole material question.
            for (int i = 0; i < questionList.get(currentIndex).getSonQuestion().size(); i++) {
                if (bean.getQuestion_id() == questionList.get(currentIndex).getSonQuestion().get(i).getQuestion_id()) {
                    questionList.get(currentIndex).getSonQuestion().get(i).setUser_answer(bean.getUser_answer());
                }
            }
            // The parent counts as right ("1") only if every child has an answer whose is_right is
            // "1"; the first unanswered or wrong child sets "0" and stops. Example: children
            // right, wrong, right give "0" at the second child. With no children the loop is
            // skipped and the result stays "1".
            for (int i = 0; i < questionList.get(currentIndex).getSonQuestion().size(); i++) {
                if (questionList.get(currentIndex).getSonQuestion().get(i).getUser_answer() != null) {
                    if ("1".equals(questionList.get(currentIndex).getSonQuestion().get(i).getUser_answer().getIs_right())) {
                        answer = "1";
                    } else {
                        Log.e("mengdepeng", "111111getAnalysisQuestionData: " + "0");
                        answer = "0";
                        break;
                    }
                } else {
                    Log.e("mengdepeng", "2222222getAnalysisQuestionData: " + "0");
                    answer = "0";
                    break;
                }
            }
            QuestionNewListBean.QuestionBean.UserAnswerBean userAnswerBean = new QuestionNewListBean.QuestionBean.UserAnswerBean();
            userAnswerBean.setIs_right(answer);
            userAnswerBean.setQuestion_id(questionList.get(currentIndex).getQuestion_id() + "");
            userAnswerBean.setAnswer(answer);
            // Writes into App.questionList, which is the same list object as questionList once
            // setupPages has run.
            App.questionList.get(currentIndex).setUser_answer(userAnswerBean);

        }

    }


    /**
     * 滑动到下一页的事件监听
     */
    private void observeNextEvent() {
        // Each NEXT_QUESTION event moves forward one page; the String payload is ignored, and
        // nothing happens on the last page.
        LiveEventBus.get(EventKeys.NEXT_QUESTION, String.class).m(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (currentIndex < pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(currentIndex + 1);
                }
            }
        });
    }


    /**
     * 显示原文的弹窗
     */
    private void showOriginalPopup() {

        // An open popup is reused only when its English title matches the current page title;
        // otherwise it is destroyed and a new one is built for the current question.
        if (originalPopup != null) {
            if (originalPopup.getEnglishTitle().equals(pagerAdapter.getPageTitle(currentIndex).toString())) {
                originalPopup.M();
                return;
            } else {
                originalPopup.onDestroy();
            }
        }
        originalPopup = new PopOriginalText(this, questionList.get(currentIndex), subId, pagerAdapter.getPageTitle(currentIndex).toString());
        new com.lxj.xpopup.b.b_2(this).b(500)
                .f0(Boolean.FALSE)
                .p0(new i() {
                    // Stops the popup's audio player before the inherited callback runs.
                    @Override
                    public void g(BasePopupView basePopupView) {
                        originalPopup.setPlayerStop();
                        super.g(basePopupView);
                    }
                })
                .t(originalPopup)
                .M();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_question_main_law;
    }

    @Override
    public void initData() {
        // Reads extras from getExtras(), so the intent must carry a bundle.
        titleView.setText("" + getIntent().getExtras().getString("subName"));
        subId = getIntent().getExtras().getString("sid", "");
        // Only subjects "2", "3" and "17" show the test-paper header; the other subjects use the
        // list title row instead.
        if ("2".equals(subId) || "3".equals(subId) || "17".equals(subId)) {
            testPagerLayout.setVisibility(View.VISIBLE);
            listTitleView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            // Subject "17" hides the original-text button, takes its title from "childName",
            // removes the button drawables and sets their text to 13 sp (unit 2 is
            // TypedValue.COMPLEX_UNIT_SP).
            if ("17".equals(subId)) {
                originalButton.setVisibility(View.GONE);
                titleView.setText("" + getIntent().getExtras().getString("childName"));
                statisticsButton.setCompoundDrawables(null, null, null, null);
                testPaperButton.setCompoundDrawables(null, null, null, null);
                statisticsButton.setTextSize(2, 13);
                testPaperButton.setTextSize(2, 13);

                LiveEventBus.get(EventKeys.QUESTION_POSITION).l(currentIndex, 1000L);
            } else {
                originalButton.setVisibility(View.VISIBLE);
            }
            originalButton.setOnClickListener(this);

            List<QuestionTypeBean> typeList = new ArrayList<>();
            // When nothing is saved for this subject, the list stays empty, the loop does nothing
            // and both buttons keep their layout visibility.
            if (!TextUtils.isEmpty(SpUtils.get(context, Constants.questionTypePrefix + subId, "") + "")) {
                typeList = new Gson().fromJson(SpUtils.get(context, Constants.questionTypePrefix + subId, "") + "", new TypeToken<List<QuestionTypeBean>>() {
                }.getType());
            }

            for (int i = 0; i < typeList.size(); i++) {
                // The entry with id "112" shows the hand-in button, and any other "pattern" id
                // shows statistics; if several "pattern" entries exist, the last one decides.
                if ("pattern".equals(typeList.get(i).getType())) {
                    englishType = typeList.get(i).getId();
                    if (typeList.get(i).getId().equals("112")) {
                        statisticsButton.setVisibility(View.GONE);
                        testPaperButton.setVisibility(View.VISIBLE);
                    } else {
                        statisticsButton.setVisibility(View.VISIBLE);
                        testPaperButton.setVisibility(View.GONE);
                    }
                }            }

        } else {
            testPagerLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getIntent().getExtras().getString("childName"))) {
                listTitleView.setVisibility(View.GONE);
            } else {
                listTitleView.setVisibility(View.VISIBLE);
                listTitleView.setText(getIntent().getExtras().getString("childName") + "");
            }
        }

        // The "type" extra must be present. Any value other than "all" hides statistics and
        // hand-in regardless of the choice made above.
        if (getIntent().getExtras().getString("type").equals("all")) {
            commitButton.setVisibility(View.INVISIBLE);
        } else {
            commitButton.setVisibility(View.INVISIBLE);
            statisticsButton.setVisibility(View.GONE);
            testPaperButton.setVisibility(View.GONE);
        }

        //初始化viewPager的适配器
        pagerAdapter = new BaseViewPagerAdapter(context, getSupportFragmentManager(), pageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setListener(this);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换到另一篇文章时弹出原文
                if ("3".equals(subId) && !questionList.get(position).getMakings_id().equals(questionList.get(currentIndex).getMakings_id())) {
                    pageHandler.sendEmptyMessageDelayed(1, 200);
                }
                currentIndex = position;
                // Subject "17" reports each newly selected page on QUESTION_POSITION.
                if ("17".equals(subId)) {
                    LiveEventBus.get(EventKeys.QUESTION_POSITION).d(currentIndex);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must run after subId and englishType are set above, because both go into the page
        // bundles.
        setupPages();//将题目以Fragment的形式添加到ViewPager中
        observeNextEvent();

        observeMaterialSuccess();
    }


    public void observeMaterialSuccess() {
        // Each child-answer event for a material question updates the parent's combined result.
        LiveEventBus.get("EVENT_MATERIAL_QUESTION_SUCCESS", QuestionNewListBean.QuestionBean.class).m(this, bean -> {
            //材料题 事件回调
            recordUserAnswer(bean);

        });
    }


    /**
     * Does nothing when the shared list is null or empty, leaving the pager without pages.
     */
    public void setupPages() {
        questionList = App.questionList;
        if (questionList != null && questionList.size() > 0) {
            List<BaseViewPagerAdapter.PageItem> pageItems = new ArrayList<>();
            for (int i = 0; i < questionList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("total", getIntent().getExtras().getString("total", "") + "");
                bundle.putString("sid", getIntent().getExtras().getString("sid") + "");
                bundle.putString("modelType", getIntent().getExtras().getString("modelType") + "");
                bundle.putString("keyName", getIntent().getExtras().getString("keyName") + "");
                bundle.putString("englishType", englishType);
                // For subject "3", makingsCount goes up whenever makings_id changes from the
                // previous question. Example: ids A, A, B give counts 1, 1, 2, so the titles end
                // "Text1", "Text1", "Text2". Other subjects keep the count at 0.
                if (subId.equals("3")) {
                    if (!makingsId.equals(questionList.get(i).getMakings_id())) {
                        makingsId = questionList.get(i).getMakings_id();
                        makingsCount++;
                    }
                    bundle.putString("englishTitle", questionList.get(i).getType_str() + " Text" + makingsCount);
                }
                // The page title uses the same "type_str Text N" form that showOriginalPopup
                // compares against the popup title.
                pageItems.add(new BaseViewPagerAdapter.PageItem(questionList.get(i).getType_str() + " Text" + makingsCount, SubPubFragment.class, bundle));
            }

            if (pagerAdapter != null) {
                pagerAdapter.setPageItems(pageItems);
                pagerAdapter.notifyDataSetChanged();
            }
            // Restores the starting page read in initView.
            viewPager.setCurrentItem(currentIndex);
            viewPager.setOffscreenPageLimit(1);
            // For subject "3", opens the original text of the first shown article after a 500 ms
            // delay.
            if ("3".equals(subId)) {
                pageHandler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void initView() {
        // Starting page, defaulting to 0 when the extra is missing.
        currentIndex = getIntent().getIntExtra("mCurrentItem", 0);
        backView = (ImageView) findViewById(R.id.backview);
        titleView = (TextView) findViewById(butterknife.R.id.title);
        commitButton = (TextView) findViewById(R.id.commit);
        listTitleView = (TextView) findViewById(R.id.questionList_tv_title);
        viewPager = (ViewPagerCompat) findViewById(R.id.viewpager);
        englishLayout = (LinearLayout) findViewById(R.id.ll_english);
        wordButton = (ImageView) findViewById(R.id.iv_article_word);
        translateButton = (ImageView) findViewById(R.id.iv_article_translate);
        audioButton = (ImageView) findViewById(R.id.iv_article_paly);
        testPagerLayout = (LinearLayout) findViewById(R.id.ll_test_pager);
        originalButton = (TextView) findViewById(R.id.tv_question_original);
        statisticsButton = (TextView) findViewById(R.id.tv_question_statistics);
        testPaperButton = (TextView) findViewById(R.id.tv_question_test_paper);


        statisticsButton.setOnClickListener(this);
        testPaperButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        wordButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Any exception from clearing the cache is swallowed, so the answer list is still posted
     * afterwards.
     */
    public void clearCacheAndReport() {
        try {
            QbSdk.clearAllWebViewCache(this, true);
        } catch (Exception e) {

        }
        // Wraps the shared list, not a copy, so receivers see the answers recorded in this screen.
        EventThing<List<QuestionNewListBean.QuestionBean>> eventThing = new EventThing<>(EventKeys.QUESTION_LIST_RESULT, App.questionList);
        LiveEventBus.get(EventKeys.QUESTION_LIST_RESULT).d(eventThing);
    }

    @Override
    public void handleBackPressed() {
        clearCacheAndReport();
        super.handleBackPressed();
    }


    /**
     * The word, translate and audio buttons act only when descFragment is set. Each one pauses
     * audio or shows the original text, and deselects the other two, so at most one mode is marked
     * selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backview: //返回按钮
                clearCacheAndReport();
                finish();
                break;
            case R.id.iv_article_word:
                if (descFragment != null) {
                    translateButton.setSelected(false);
                    descFragment.player.pause();
                    descFragment.playerLayout.setVisibility(View.GONE);
                    audioButton.setSelected(false);
                    // Toggles between the word list and the original text, depending on which
                    // adapter the article list currently has.
                    if (descFragment.articleList.getAdapter() instanceof OriginalWordAdapter) {
                        descFragment.showOriginalText();
                        wordButton.setSelected(false);
                    } else {
                        descFragment.showWordList();
                        wordButton.setSelected(true);
                    }

                }
                break;
            case R.id.iv_article_translate:
                if (descFragment != null) {
                    wordButton.setSelected(false);
                    descFragment.player.pause();
                    descFragment.playerLayout.setVisibility(View.GONE);
                    audioButton.setSelected(false);
                    if (descFragment.articleList.getAdapter() instanceof OriginalTranslateAdapter) {
                        descFragment.showOriginalText();
                        translateButton.setSelected(false);
                    } else {
                        descFragment.showTranslateText();
                        translateButton.setSelected(true);
                    }
                }
                break;
            case R.id.iv_article_paly:
                if (descFragment != null) {
                    descFragment.showOriginalText();
                    translateButton.setSelected(false);
                    wordButton.setSelected(false);
                    // Toggles the player panel and keeps the audio button's selected state in step
                    // with it.
                    if (descFragment.playerLayout.getVisibility() == View.VISIBLE) {
                        descFragment.playerLayout.setVisibility(View.GONE);
                        audioButton.setSelected(false);
                    } else {
                        descFragment.playerLayout.setVisibility(View.VISIBLE);
                        audioButton.setSelected(true);
                    }
                }
                break;
            case R.id.tv_question_original:
                showOriginalPopup();
                break;
            case R.id.tv_question_statistics:
                showConfirmPopup("确定要统计吗？");
                break;
            case R.id.tv_question_test_paper:
                showConfirmPopup("确定要交卷吗？");
                break;
        }
    }

    /**
     * Material tracking used by setupPages to number articles; both keep their values between
     * calls.
     */
    String makingsId = "";
    int makingsCount = 0;

    /**
     * 显示英语试卷的提示弹窗
     */
    public void showConfirmPopup(String title) {
        CenterPopWindow popWindow = new CenterPopWindow(this, title);
        new com.lxj.xpopup.b.b_2(this).f0(Boolean.FALSE).t(popWindow).M();
        popWindow.setmDialogListener(new ActionCallback() {
            @Override
            public void onConfirm() {
                if (subId.equals("3")) {
                    //  跳转统计页面
                    Intent intent = new Intent(SubQuestionMainActivity.this, EnglishStatisticsActivity.class);
                    intent.putExtra("subName", getIntent().getExtras().getString("subName"));
                    intent.putExtra("sid", subId);
                    startActivity(intent);
                } else {
                    clearCacheAndReport();
                    LiveEventBus.get(EventKeys.PAPER_SUBMIT).d("");

                    finish();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onPageSelected2(int position) {
        if (position == 1) {
            ToastUtils.showShortToast("已经是最后一题！");
        }
    }





    @Override
    protected void onDestroy() {
        // Drops delayed popup messages before the popup and the activity are torn down.
        pageHandler.removeCallbacksAndMessages(null);
        if (originalPopup != null) {
            originalPopup.onDestroy();
        }
        EventBus.f().A(this);
        super.onDestroy();
    }


}
