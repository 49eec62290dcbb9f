/*
 * Runs a question-practice screen: it requests a question list and its filter rows, lets the user
 * pick one option per row, and sends the filtered questions to a list fragment. The response lands
 * in onQuestionListData, which fills typeList and selectedTypes and keeps the raw questions in
 * questionJson; loadQuestionData then filters them with matchesFilter and passes the result to
 * publishEventData. selectedTypes is saved in SpUtils under Constants.questionIds + sid and read
 * back by loadTypeFilters and submitPaper. Answers live in the shared App.questions list.
 * submitPaper, the SHOW_RESULT observer and the "pattern" filter row all grade them, collect new
 * ones in answerArray and send them with answerPresenter.submitAnswerAll.
 */
package com.fenrivan.legal.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.App;
import com.fenrivan.legal.activity.english.activity.EnglishStatisticsActivity;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.bean.QuestionListTypeBean;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.bean.QuestionTypeBean;
import com.fenrivan.legal.fragment.QuestionListFragment;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.AnswerContract;
import com.fenrivan.legal.http.callback.HttpCallback;
import com.fenrivan.legal.http.presenter.AnswerPresenter;
import com.fenrivan.legal.http.presenter.QuestionPresenter;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.event.EventThing;
import com.fenrivan.legal.utils.event.QuestionEventBean;
import com.fenrivan.legal.utils.glideUtil.display.DensityUtils;
import com.fenrivan.legal.utils.interfaceIml.ActionCallback;
import com.fenrivan.legal.view.popwondow.CenterPopWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuestionListActivity extends BaseMvpActivity<BasePresenter2> implements AnswerContract.View2<String>, HttpCallback.QuestionView<String> {
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Filter rows shown by questionTypeAdapter, each row with its own list of options. The adapter
     * holds this same list object, so onLabelData and onQuestionListData refill it with clear()
     * and addAll() rather than assigning a new list.
     */
    private List<QuestionListTypeBean.DataBeanX> typeList = new ArrayList<>();
    /**
     * One entry per filter row that has options, in typeList order, holding the chosen type, id
     * and name. matchesFilter and updateFilterText read it, and selectItem replaces single
     * entries. It is saved as Gson JSON so submitPaper and loadTypeFilters can read it back later.
     */
    private List<QuestionTypeBean> selectedTypes = new ArrayList<>();
    private BaseQuickAdapter questionTypeAdapter;
    private ImageView backButton;
    private TextView titleView;
    private TextView titleTextView;
    private TextView redoView;
    private TextView filterText;
    private AppBarLayout appBar;
    private RelativeLayout openLayout;
    private QuestionPresenter questionPresenter;
    /**
     * groupPosition and childPosition come from the "gposition" and "cposition" extras, with 0 as
     * the default. They are only used to build the payload string in sendBackEvent.
     */
    private int groupPosition;
    private int childPosition;
    private AnswerPresenter answerPresenter;
    /**
     * JSON object text whose "data" array holds the raw question objects. onQuestionListData,
     * mergeAnswers and resetUserAnswers rewrite it, and loadQuestionData and sendBackEvent parse
     * it again on every call, so it must hold a parsed list before they run.
     */
    private String questionJson;
    /**
     * Comes from the "sid" extra. It forms the preference key suffix for the saved filters, is
     * sent with every submitAnswerAll call and is part of the sendBackEvent keys.
     */
    private String sid;
    /**
     * Answers graded in the current pass that are waiting to be submitted. Each entry has
     * question_id, answer and is_right ("1" or "0"). Every grading loop clears it first, so it
     * only ever holds answers that had not been graded before.
     */
    private JSONArray answerArray = new JSONArray();
    /**
     * Becomes true when the title animation ends or when an ANSWER_SYNC arrives with questions.
     * While it is true, showTitleAnimation returns at once. It is cleared as soon as the app bar
     * leaves the fully collapsed position.
     */
    private boolean appBarExpanded;   // 标题是否展开

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_list_law;
    }


    @Override
    protected BasePresenter2 createPresenter() {
        // Combines both presenters in one BasePresenter2. It also assigns the questionPresenter
        // and answerPresenter fields, which initView, the request methods and the dialog handlers
        // call directly, so those fields must be set before any of them run.
        BasePresenter2 presenter2 = new BasePresenter2(this);
        questionPresenter = new QuestionPresenter();
        answerPresenter = new AnswerPresenter();
        presenter2.addPresenter(questionPresenter);
        presenter2.addPresenter(answerPresenter);
        return presenter2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Every read of getIntent().getExtras() in this class expects the extras bundle to exist.
        // The "type" extra is compared with equals() on its value, so it must always be supplied.
        groupPosition = getIntent().getExtras().getInt("gposition", 0);
        childPosition = getIntent().getExtras().getInt("cposition", 0);
        sid = getIntent().getExtras().getString("sid");
        recyclerView = findViewById(R.id.recycleview);
        coordinatorLayout = findViewById(R.id.coordinator);
        recyclerView.setLayoutManager(new LinearLayoutManager(QuestionListActivity.this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        backButton = findViewById(R.id.backview);
        titleView = findViewById(R.id.title);
        redoView = findViewById(R.id.redoTxt);

        // The redo label takes space but is hidden for any type other than note, collection, all
        // or error. Its click opens showRedoDialog.
        if (getIntent().getExtras().getString("type").equals("note") || getIntent().getExtras().getString("type").equals("collection") || getIntent().getExtras().getString("type").equals("all") || getIntent().getExtras().getString("type").equals("error")) {
            redoView.setVisibility(View.VISIBLE);
        } else {
            redoView.setVisibility(View.INVISIBLE);
        }


        filterText = findViewById(R.id.opentxt);
        openLayout = findViewById(R.id.openrel);
        appBar = findViewById(R.id.appBarLayout);
        titleTextView = findViewById(R.id.questionList_tv_title);


        // Back goes through submitPaper. Depending on the saved "pattern" filter and on new
        // answers, that either finishes at once or first asks whether to hand in.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPaper();

            }
        });

        // Uses the child name as the title when it is not empty; an empty child name falls back to
        // the subject name.
        if ("".equals(getIntent().getExtras().getString("childName"))) {
            titleView.setText("" + getIntent().getExtras().getString("subName"));

        } else {
            titleView.setText("" + getIntent().getExtras().getString("childName"));
        }
        // The adapter is attached while typeList is still empty. The filter rows only appear once
        // onLabelData or onQuestionListData fills the list and calls notifyDataSetChanged.
        setupTypeAdapter();

        //展开分类筛选
        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // openLayout is the summary bar shown while the header is collapsed. Tapping it
                // opens the filter header again with animation.
                appBar.setExpanded(true, true);
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded to minus the total scroll range
                // when collapsed, so the ratio runs from 0 to 1 and the filter rows fade as it
                // grows. With a range of 300 and an offset of -150, the alpha is 0.5; fully
                // collapsed, it is 0.
                recyclerView.setAlpha(1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()));

                // As soon as the bar is not fully collapsed, the flag is cleared, so the next full
                // collapse plays the title animation again.
                if (appBarExpanded && Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()) < 1) {
                    appBarExpanded = false;
                }

                // Only an exactly collapsed bar (ratio 1) slides the summary bar in over 300 ms.
                // Every other offset hides it, so it never shows while any filter row is visible.
                if (1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()) == 0) {
                    showTitleAnimation(300);
                } else {
                    openLayout.setVisibility(View.GONE);
                }

            }
        });
        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedoDialog();
            }
        });


        // The "queSet" mode has no filter header and skips the saved filters. Other modes may load
        // the saved selection into selectedTypes before the list request, so the response can keep
        // the user's earlier choices.
        if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
            //隐藏头部分类筛选
            appBar.setVisibility(View.GONE);
        } else {
            appBar.setVisibility(View.VISIBLE);
            loadTypeFilters();
        }


        // The list request is sent before the ANSWER_SYNC and SHOW_RESULT observers are
        // registered. Both observers take this activity as their lifecycle owner.
        requestQuestionPage();
        observeEvents();
        observeResultEvent();

    }

    /**
     * All counts arrive as strings; percent must parse as a double. Before the dialog is built,
     * any newly graded answers in answerArray are submitted, and an ANSWER_SYNC EventThing
     * wrapping App.questions is passed to LiveEventBus under the same key.
     */
    private void showResultDialog(String total, String answer, String right, String wrong, String percent) {
        if (answerArray.size() > 0) {
            answerPresenter.submitAnswerAll(answerArray.toJSONString(), sid);
            EventThing objectEventThing = new EventThing<>(EventKeys.ANSWER_SYNC, App.questions);
            LiveEventBus.d(EventKeys.ANSWER_SYNC).d(objectEventThing);
        }

        // mContext is set to this activity before it is used to build the dialog and to look up
        // colours and screen size.
        mContext = this;
        final AlertDialog dialog2 = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
        dialog2.show();
        dialog2.setCanceledOnTouchOutside(false);
        final Window window = dialog2.getWindow();
        window.setGravity(Gravity.CENTER); //可设置dialog的位置
        window.setContentView(R.layout.dialog_xuekeceping_law); //设置弹出框加载的布局
        // Setting the window's height and width to the screen size from DateUtils makes the result
        // dialog cover the whole screen.
        WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
        lp.height = DateUtils.getScreenHeight(mContext); // 高度
        lp.width = DateUtils.getScreenWidth(mContext); // 宽度
        dialog2.getWindow().setAttributes(lp);
        TextView xuekeid = window.findViewById(R.id.xuekeid);
        TextView chapter_id = window.findViewById(R.id.chapter_id);
        TextView totalxml = window.findViewById(R.id.total);
        TextView rightxml = window.findViewById(R.id.right);
        TextView wrongxml = window.findViewById(R.id.wrong);
        TextView zhenquelv = window.findViewById(R.id.zhengquelv);
        TextView descr = window.findViewById(R.id.descr); // 赋予的经典语句
        TextView zuoguo = window.findViewById(R.id.zuoguo);
        ColorStateList csl = (ColorStateList) mContext.getResources().getColorStateList(R.color.app_theme_red);
        ColorStateList csl_green = (ColorStateList) mContext.getResources().getColorStateList(R.color.green);
        ImageView close = window.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        // For the text "做 " + n + " 题", the length is 4 plus the length of n. The span runs from
        // length − (2 + |n|) = 2 to length − 1, so it covers the number and the space after it.
        // For n = "12", the text "做 12 题" has length 6 and the span covers positions 2 to 5.
        SpannableStringBuilder builder5 = new SpannableStringBuilder("做 " + answer + " 题");
        TextAppearanceSpan highlightSpan5 = new TextAppearanceSpan(null, 0, 0, (ColorStateList) csl_green, null);
        builder5.setSpan(
                highlightSpan5,
                ("做 " + answer + " 题").length() - (2 + answer.length()),
                ("做 " + answer + " 题").length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The correct count uses the same span arithmetic as above and is coloured green.
        SpannableStringBuilder builder1 = new SpannableStringBuilder("对 " + right + " 题");

        TextAppearanceSpan highlightSpan1 = new TextAppearanceSpan(null, 0, 0, (ColorStateList) csl_green, null);
        builder1.setSpan(
                highlightSpan1,
                ("对 " + right + " 题").length() - (2 + right.length()),
                ("对 " + right + " 题").length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        SpannableStringBuilder builder2 = null;

        // The wrong count uses the same span arithmetic but is coloured with the red theme colour.
        builder2 = new SpannableStringBuilder("错 " + wrong + " 题");

        TextAppearanceSpan highlightSpan2 = new TextAppearanceSpan(null, 0, 0, csl, null);
        builder2.setSpan(
                highlightSpan2,
                ("错 " + wrong + " 题").length() - (2 + wrong.length()),
                ("错 " + wrong + " 题").length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        SpannableStringBuilder builder3 = null;
        // At 60 percent or more, the dialog shows the accuracy in green. Below 60, it shows 100
        // minus the accuracy as an error rate in red, with two decimals.
        if (Double.parseDouble(percent) >= 60) {
            builder3 = new SpannableStringBuilder("正确率 " + percent + " %");
            TextAppearanceSpan highlightSpan3 = new TextAppearanceSpan(null, 0, 0, (ColorStateList) csl_green, null);
            builder3.setSpan(
                    highlightSpan3,
                    ("正确率 " + percent + " %").length() - (2 + percent.length()),
                    ("正确率 " + percent + " %").length() - 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            DecimalFormat del = new DecimalFormat("0.00");
            String errorRate;
            // With an accuracy of 0 and no wrong answers (nothing answered), the error rate shows
            // "0" instead of "100.00". Otherwise an accuracy of "25.00" gives an error rate of
            // "75.00".
            if (Double.parseDouble(percent) == 0) {
                if (Integer.valueOf(wrong).intValue() == 0) {
                    errorRate = "0";
                } else {
                    errorRate = del.format(100 - Double.parseDouble(percent));
                }
            } else {
                errorRate = del.format(100 - Double.parseDouble(percent));
            }


            builder3 = new SpannableStringBuilder("错误率 " + errorRate + " %");
            TextAppearanceSpan highlightSpan3 = new TextAppearanceSpan(null, 0, 0, csl, null);
            builder3.setSpan(
                    highlightSpan3,
                    ("错误率 " + errorRate + " %").length() - (2 + errorRate.length()),
                    ("错误率 " + errorRate + " %").length() - 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        xuekeid.setText("" + getIntent().getExtras().getString("subName"));
        chapter_id.setText("" + getIntent().getExtras().getString("childName"));
        totalxml.setText("共 " + total + " 题");
        rightxml.setText(builder1);
        wrongxml.setText(builder2);
        zhenquelv.setText(builder3);
        zuoguo.setText(builder5);

        // A fixed remark is shown first. Then the percentage and the remark TextView are passed to
        // answerPresenter.loadRemark.
        descr.setText("革命尚未成功，同志仍需努力！");
        answerPresenter.loadRemark("" + percent, descr);

    }

    /**
     * A SHOW_RESULT value opens the result dialog without any confirmation. The handler first
     * grades App.questions with the same loop as submitPaper, so newly answered questions are
     * marked and queued in answerArray for showResultDialog to submit.
     */
    private void observeResultEvent() {
        LiveEventBus
                .e(EventKeys.SHOW_RESULT, String.class)
                .m(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String onEventStr) {
                        answerArray.clear();
                        int total = App.questions.size();
                        int answer = 0;
                        int right = 0;
                        int wrong = 0;
                        String percent = "0";
                        for (int i = 0; i < App.questions.size(); i++) {
                            // A question counts as answered only when it has a user_answer whose
                            // answer text is not empty.
                            if (App.questions.get(i).getUser_answer() != null && !TextUtils.isEmpty(App.questions.get(i).getUser_answer().getAnswer())) {
                                answer = answer + 1; //有答题记录
                                // An empty question_id on the user answer means the answer has not
                                // been graded yet. Stamping it after grading stops later passes
                                // from grading it again or adding it to answerArray twice.
                                if (TextUtils.isEmpty(App.questions.get(i).getUser_answer().getQuestion_id())) {
                                    //创建对象
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("question_id", App.questions.get(i).getQuestion_id());
                                    jsonObj.put("answer", App.questions.get(i).getUser_answer().getAnswer());
                                    // Commas are removed from both sides before comparing, so
                                    // "A,C" matches a key of "AC" and gets is_right "1".
                                    if (App.questions.get(i).getUser_answer().getAnswer().replaceAll(",", "").equals(App.questions.get(i).getAnswer().replaceAll(",", ""))) {
                                        jsonObj.put("is_right", "1");
                                        App.questions.get(i).getUser_answer().setIs_right("1");
                                    } else {
                                        jsonObj.put("is_right", "0");
                                        App.questions.get(i).getUser_answer().setIs_right("0");
                                    }

                                    App.questions.get(i).getUser_answer().setQuestion_id("" + App.questions.get(i).getQuestion_id());


                                    answerArray.add(jsonObj);
                                }
                                // Right and wrong are counted over every answered question,
                                // including ones graded in earlier passes, using the stored
                                // is_right value.
                                if ("1".equals(App.questions.get(i).getUser_answer().getIs_right())) {
                                    right = right + 1;
                                } else {

                                    wrong = wrong + 1;


                                }
                            }
                        }
                        // The US symbols force a '.' as the decimal separator, which
                        // Double.parseDouble in showResultDialog needs. For example, 3 right out
                        // of 4 answered gives "75.00", and 1 out of 3 gives "33.33".
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        if (answer > 0) {
                            percent = df.format((float) (right * 100) / answer);
                        }
                        showResultDialog("" + total, "" + answer, "" + right, "" + wrong, "" + percent);
                    }
                });
    }

    /**
     * Grading only happens when the saved filters contain a "pattern" entry named "测试模式". Without
     * it, sendBackEvent runs and the screen closes with no dialog.
     */
    private void submitPaper() {
        List<QuestionTypeBean> questionTypeBeans = new ArrayList<>();
        // With nothing saved, questionTypeBeans stays an empty list, the loop below finds nothing,
        // and the method takes the early exit.
        String json = "" + SpUtils.get(mContext, Constants.questionIds + sid, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            questionTypeBeans = gson.fromJson("" + SpUtils.get(mContext, Constants.questionIds + sid, ""), new TypeToken<List<QuestionTypeBean>>() {
            }.getType());
        }
        boolean has = false;
        for (int i = 0; i < questionTypeBeans.size(); i++) {
            if ("pattern".equals(questionTypeBeans.get(i).getType()) && questionTypeBeans.get(i).getName().equals("测试模式")) {
                has = true;
            }
        }
        if (!has) {
            sendBackEvent();
            finish();
            return;
        }

        // Uses the same grading loop as the SHOW_RESULT observer: it marks new answers right or
        // wrong, stamps their question_id and queues them in answerArray.
        answerArray.clear();
        int total = App.questions.size();
        int answer = 0;
        int right = 0;
        int wrong = 0;
        for (int i = 0; i < App.questions.size(); i++) {
            if (App.questions.get(i).getUser_answer() != null && !TextUtils.isEmpty(App.questions.get(i).getUser_answer().getAnswer())) {
                answer = answer + 1; //有答题记录
                if (TextUtils.isEmpty(App.questions.get(i).getUser_answer().getQuestion_id())) {
                    //创建对象
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("question_id", App.questions.get(i).getQuestion_id());
                    jsonObj.put("answer", App.questions.get(i).getUser_answer().getAnswer());
                    if (App.questions.get(i).getUser_answer().getAnswer().replaceAll(",", "").equals(App.questions.get(i).getAnswer().replaceAll(",", ""))) {
                        jsonObj.put("is_right", "1");
                        App.questions.get(i).getUser_answer().setIs_right("1");
                    } else {
                        jsonObj.put("is_right", "0");
                        App.questions.get(i).getUser_answer().setIs_right("0");
                    }

                    App.questions.get(i).getUser_answer().setQuestion_id("" + App.questions.get(i).getQuestion_id());


                    answerArray.add(jsonObj);
                }
                if ("1".equals(App.questions.get(i).getUser_answer().getIs_right())) {
                    right = right + 1;
                } else {

                    wrong = wrong + 1;


                }

            }
        }
        // The dialog appears only if this pass graded at least one new answer; answers graded in
        // earlier passes do not trigger it. Since answer is at least answerArray.size(), the
        // division cannot be by zero. For example, 10 questions, 4 answered and 2 newly graded
        // give count 6 and the "还有6题…" prompt.
        if (answerArray.size() > 0) {
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            String percent = df.format((float) (right * 100) / answer);
            int count = total - answer;
            if (count > 0) {
                showSubmitDialog("还有" + count + "题目未做，确定要交卷吗？", total + "", answer + "", right + "", wrong + "", percent + "");
            } else {
                showSubmitDialog("确定要交卷吗？", total + "", answer + "", right + "", wrong + "", percent + "");
            }
        } else {
            sendBackEvent();
            finish();
        }
    }

    /**
     * The list fragment is created only when findFragment finds none, so calling this again does
     * not stack a second copy. It gets the modeltype, keyName and type extras that
     * publishEventData also uses to build its key.
     */
    @Override
    public void addListFragment() {
        if (findFragment(QuestionListFragment.class) == null) {
            QuestionListFragment mFragmentId = new QuestionListFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("modeltype", getIntent().getExtras().getString("modeltype"));
            mBundle.putString("keyName", getIntent().getExtras().getString("keyName"));
            mBundle.putString("total", getIntent().getExtras().getString("total"));
            mBundle.putString("type", getIntent().getExtras().getString("type"));
            mBundle.putString("sid", getIntent().getExtras().getString("sid"));
            mFragmentId.setArguments(mBundle);
            loadRootFragment(R.id.frdid, mFragmentId);
        }
    }

    /**
     * Builds the same query as requestQuestionPage and sends it to answerPresenter.clearAnswers.
     * It runs only from the redo dialog. onLabelData calls resetUserAnswers when it receives a
     * response named "clearQuestionList".
     */
    public void requestQuestionList() {
        HttpParams map = new HttpParams();
        // The chapter extra is compared with the literal text "null". Any other value selects by
        // chapter; otherwise the question type is used in queSet mode, and the year (plus
        // year_type when the id is not empty) in all other cases.
        if (!"null".equals(getIntent().getExtras().getString("chapter_id"))) {
            map.put("chapter_id", "" + getIntent().getExtras().getString("chapter_id"));
        } else if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
            map.put("question_type", "" + getIntent().getExtras().getString("question_type"));
        } else {
            map.put("year", "" + getIntent().getExtras().getString("subName"));
            if (!"".equals(getIntent().getExtras().getString("id"))) {
                map.put("year_type", "" + getIntent().getExtras().getString("id"));
            }

        }
        map.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        map.put("type", "" + getIntent().getExtras().getString("type"));
        answerPresenter.clearAnswers(map);
    }

    public void showRedoDialog() {


        String info = "";
        // The prompt text depends on the type: note, collection and error each have their own
        // wording, and any other type gets a general prompt.
        if (getIntent().getExtras().getString("type").equals("note")) {
            info = "是否确定重做本章节下所有的题目";
        } else if (getIntent().getExtras().getString("type").equals("collection")) {
            info = "是否确定重做本章节下所有收藏的题目";
        } else if (getIntent().getExtras().getString("type").equals("error")) {
            info = "是否确定重做本章节下所有的错题";
        } else {
            info = "是否确定重做章节下所有题";
        }

        CenterPopWindow dialog = new CenterPopWindow(QuestionListActivity.this, info);

        new com.lxj.xpopup.b.b_2(QuestionListActivity.this).f0(false).t(dialog).M();
        /**
         * 获取弹窗传回的事件并响应
         */
        dialog.setmDialogListener(new ActionCallback() {
            @Override
            public void onStart() {
                requestQuestionList();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * A question passes only if every selected filter either has no matching field on the
     * question, has the same id as the field's text, or has the id "-1". With {type:"level",
     * id:"3"}, level "3" passes, level "2" fails and a question without a level passes. An empty
     * selectedTypes lets every question through.
     */
    public boolean matchesFilter(JSONObject jsonObject) {
        //选中条件
        for (QuestionTypeBean selectedType : selectedTypes) {
            if (jsonObject.getString(selectedType.getType()) != null && !jsonObject.getString(selectedType.getType()).equals("" + selectedType.getId()) && !"-1".equals(selectedType.getId())) {
                return false;
            }
        }
        return true;
    }

    public void loadTypeFilters() {
        // Filters are restored only for type "all"; other types keep the empty list, so
        // onQuestionListData builds their default selection.
        if (!"".equals("" + SpUtils.get(mContext, Constants.questionIds + sid, ""))) {
            if (getIntent().getExtras().getString("type").equals("all")) {
                Gson gson = new Gson();
                selectedTypes = gson.fromJson("" + SpUtils.get(mContext, Constants.questionIds + sid, ""), new TypeToken<List<QuestionTypeBean>>() {
                }.getType());
            }

        }
    }

    /**
     * Sends the list query to questionPresenter.loadQuestionList. onQuestionListData handles a
     * response named "questionlist". Both the keyName extra (as the parameter name, with sid as
     * its value) and the type extra are always sent.
     */
    public void requestQuestionPage() {
        HttpParams map = new HttpParams();
        if (!"null".equals(getIntent().getExtras().getString("chapter_id"))) {
            map.put("chapter_id", "" + getIntent().getExtras().getString("chapter_id"));
        } else if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
            map.put("question_type", "" + getIntent().getExtras().getString("question_type"));
        } else {
            map.put("year", "" + getIntent().getExtras().getString("subName"));
            if (!"".equals(getIntent().getExtras().getString("id"))) {
                map.put("year_type", "" + getIntent().getExtras().getString("id"));
            }
        }
        map.put("type", getIntent().getExtras().getString("type"));
        map.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        questionPresenter.loadQuestionList(map);
    }

    /**
     * Turns a row position in typeList into an index in selectedTypes by counting the earlier rows
     * that have options. With rows [A: 3 options, B: none, C: 2 options], row 2 maps to index 1. A
     * negative position is returned unchanged, so the set() call that uses it throws, and
     * selectItem's catch shows a toast.
     */
    private int selectedIndexOf(int rowPosition) {
        if (rowPosition < 0) {
            return rowPosition;
        }
        int index = 0;
        for (int i = 0; i < rowPosition && i < typeList.size(); i++) {
            if (typeList.get(i).getData() != null && typeList.get(i).getData().size() > 0) {
                index++;
            }
        }
        return index;
    }

    public void setupTypeAdapter() {
        // Each row binds its label and a horizontal RecyclerView of options. Every bind creates a
        // new child adapter over item.getData(), so selection flags stored on the option beans are
        // what keep the state across rebinds.
        questionTypeAdapter = new BaseQuickAdapter<QuestionListTypeBean.DataBeanX, BaseViewHolder>(R.layout.activity_question_list_type_item_law, typeList) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final QuestionListTypeBean.DataBeanX item) {
                helper.setText(R.id.labeid, item.getType_str() + "：");

                RecyclerView childRecycleView = helper.getView(R.id.recychildview);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(QuestionListActivity.this);
                layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                childRecycleView.setLayoutManager(layoutManager1);


                BaseQuickAdapter childTypeAdapter = new BaseQuickAdapter<QuestionListTypeBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.layout_question_type_item_law, item.getData()) {

                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, QuestionListTypeBean.DataBeanX.DataBean childBean) {

                        TextView labeltext = holder.getView(R.id.labeltext);
                        labeltext.setText("" + childBean.getTitle());
                        // The selected view state comes only from isSelected == 1 on the option
                        // bean.
                        labeltext.setSelected(childBean.getIsSelected() == 1 ? true : false);
                        labeltext.setOnClickListener(v -> selectItem(holder, item, helper, v));
                    }

                    // Taps with a stale position (-1 or past the end of the options) are ignored,
                    // and so are taps on the option that is already selected. Any exception during
                    // the update ends in a toast rather than a crash.
                    private void selectItem(@NonNull BaseViewHolder holderone, QuestionListTypeBean.DataBeanX childItem, BaseViewHolder helperone, View v) {
                        try {
                            if (holderone.getAdapterPosition() == -1 || childItem.getData().size() <= holderone.getAdapterPosition()) {
                                return;
                            }
                            if (childItem.getData().get(holderone.getAdapterPosition()).getIsSelected() == 1) {
                                return;
                            }

                            // Clearing every flag before setting one keeps exactly one option
                            // selected in the row.
                            for (int k = 0; k < childItem.getData().size(); k++) {
                                childItem.getData().get(k).setIsSelected(0);
                            }
                            childItem.getData().get(holderone.getAdapterPosition()).setIsSelected(1);

                            QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                            questionTypeBean.setType("" + childItem.getType());
                            questionTypeBean.setId("" + childItem.getData().get(holderone.getAdapterPosition()).getId());
                            questionTypeBean.setName(childItem.getData().get(holderone.getAdapterPosition()).getTitle());
                            // selectedTypes holds one entry per filter row with options, in
                            // typeList order, so rows without options are skipped when the row's
                            // adapter position picks the entry to overwrite.
                            selectedTypes.set(selectedIndexOf(helperone.getAdapterPosition()), questionTypeBean);
                            // Saved right away so that submitPaper, which reads the filters back
                            // from preferences rather than from selectedTypes, sees the new
                            // choice.
                            SpUtils.put(QuestionListActivity.this.mContext, Constants.questionIds + sid, new Gson().toJson(selectedTypes).toString());
                            // Inside this anonymous adapter, "this" is the child adapter, so only
                            // this row's options are rebound.
                            this.notifyDataSetChanged();
                            updateFilterText();

                            // Choosing a "pattern" option does not reload the list. It grades and
                            // submits any newly answered questions in App.questions and passes an
                            // ANSWER_SYNC EventThing to LiveEventBus, so work done under the old
                            // mode is kept.
                            if ("pattern".equals(childItem.getType())) {
                                answerArray.clear();
                                for (int i = 0; i < App.questions.size(); i++) {
                                    if (App.questions.get(i).getUser_answer() != null && !TextUtils.isEmpty(App.questions.get(i).getUser_answer().getAnswer())) {
                                        if (TextUtils.isEmpty(App.questions.get(i).getUser_answer().getQuestion_id())) {
                                            //创建对象
                                            JSONObject jsonObj = new JSONObject();
                                            jsonObj.put("question_id", App.questions.get(i).getQuestion_id());
                                            jsonObj.put("answer", App.questions.get(i).getUser_answer().getAnswer());
                                            if (App.questions.get(i).getUser_answer().getAnswer().replaceAll(",", "").equals(App.questions.get(i).getAnswer().replaceAll(",", ""))) {
                                                jsonObj.put("is_right", "1");
                                                App.questions.get(i).getUser_answer().setIs_right("1");
                                            } else {
                                                jsonObj.put("is_right", "0");
                                                App.questions.get(i).getUser_answer().setIs_right("0");
                                            }

                                            App.questions.get(i).getUser_answer().setQuestion_id("" + App.questions.get(i).getQuestion_id());


                                            answerArray.add(jsonObj);
                                        }
                                    }
                                }
                                if (answerArray.size() > 0) {
                                    answerPresenter.submitAnswerAll(answerArray.toJSONString(), sid);
                                    EventThing objectEventThing = new EventThing<>(EventKeys.ANSWER_SYNC, App.questions);
                                    LiveEventBus.d(EventKeys.ANSWER_SYNC).d(objectEventThing);
                                }

                            } else {
                                // false means no delayed summary update or header collapse, unlike
                                // the first load.
                                loadQuestionData(false);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortToast("操作异常，请重新选择！");
                        }
                    }
                };

                childRecycleView.setAdapter(childTypeAdapter);
                // Scrolls the row to its first selected option, or to position 0 if none is
                // marked.
                int position = 0;
                for (int j = 0; j < item.getData().size(); j++) {
                    if (item.getData().get(j).getIsSelected() == 1) {
                        position = j;
                        break;
                    }
                }
                childRecycleView.smoothScrollToPosition(position);

            }
        };
        recyclerView.setAdapter(questionTypeAdapter);


        // This layout animation plays again whenever onLabelData or onQuestionListData calls
        // scheduleLayoutAnimation after refilling typeList.
        LayoutAnimationController layoutAnimationController =
                AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom_law);
        recyclerView.setLayoutAnimation(layoutAnimationController);
    }

    /**
     * Builds a new list from questionJson through matchesFilter and hands it to
     * publishEventData. Nothing is emitted when the parse returns null. first is true only for the
     * initial load.
     */
    public void loadQuestionData(boolean first) {
        Observable.create(new ObservableOnSubscribe<List<QuestionNewListBean.QuestionBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QuestionNewListBean.QuestionBean>> emitter) throws Exception {
                List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>();
                // If questionJson does not parse to an object, nothing is emitted and the fragment
                // keeps its current list. Each array element must be a JSON object, because it is
                // cast before matchesFilter runs.
                JSONObject studentsObj = JSON.parseObject(questionJson);
                if (studentsObj != null) {
                    JSONArray subAry = studentsObj.getJSONArray("data");
                    for (Object aSubAry : subAry) {
                        if (matchesFilter((JSONObject) aSubAry)) {
                            QuestionNewListBean.QuestionBean questionBean = null;
                            questionBean = JSON.parseObject(aSubAry.toString(), QuestionNewListBean.QuestionBean.class);
                            questionList.add(questionBean);
                        }
                    }
                    emitter.onNext(questionList);
                }
            }
        }).x0(RxSchedulers.applySchedulers()).o(bindToLifecycle()).c(new Consumer<List<QuestionNewListBean.QuestionBean>>() {
            @Override
            public void accept(List<QuestionNewListBean.QuestionBean> datas) throws Exception {
                // The filtered list always goes out with event string "0".
                publishEventData(datas, "0");

                //加上延迟
                if (first) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateFilterText();
                            if (appBar != null) {
                                appBar.setExpanded(false, true);
                            }
                        }
                    }, 1000);
                }

            }
        });
    }


    /**
     * Replaces user_answer with an empty UserAnswerBean on every question and on each entry of its
     * "sonQuestion" array, then stores the result back into questionJson. Every question must have
     * a "sonQuestion" array; any failure here is caught in onLabelData.
     */
    public void resetUserAnswers() {
        JSONObject studentsObj = JSON.parseObject(questionJson);

        JSONArray subAry = studentsObj.getJSONArray("data");
        for (int i = 0; i < subAry.size(); i++) {
            JSONObject student = subAry.getJSONObject(i);
            student.put("user_answer", new QuestionNewListBean.QuestionBean.UserAnswerBean());
            for (int j = 0; j < student.getJSONArray("sonQuestion").size(); j++) {
                JSONObject questionson = student.getJSONArray("sonQuestion").getJSONObject(j);
                questionson.put("user_answer", new QuestionNewListBean.QuestionBean.UserAnswerBean());
            }
        }
        questionJson = studentsObj.toString();


        // Passes "all" to LiveEventBus under CLEAR_ANSWER. For types other than "all", it also
        // uses a key built from "clearall" + modeltype + sid.
        LiveEventBus
                .d(EventKeys.CLEAR_ANSWER)
                .d("all");
        if (!"all".equals(getIntent().getExtras().getString("type"))) {
            LiveEventBus
                    .d("clearall" + getIntent().getExtras().getString("modeltype") + getIntent().getExtras().getString("sid"))
                    .d("");
        }


    }

    /**
     * The key is modeltype + keyName + type, the same three extras that addListFragment passes to
     * QuestionListFragment. The payload EventThing carries the questions, the event string and a
     * QuestionEventBean with the subject name, child name, type and sid.
     */
    public void publishEventData(List<QuestionNewListBean.QuestionBean> questionBeans, String eventStr) {
        EventThing onEvent = new EventThing<>();
        onEvent.setOnEventStr(eventStr);
        onEvent.setOnEventMessage(questionBeans);

        QuestionEventBean mQuestionEventBean = new QuestionEventBean();
        mQuestionEventBean.setName("" + getIntent().getExtras().getString("subName"));
        mQuestionEventBean.setChildName("" + getIntent().getExtras().getString("childName"));
        mQuestionEventBean.setType(getIntent().getExtras().getString("type"));
        mQuestionEventBean.setSid(getIntent().getExtras().getString("sid"));
        onEvent.setmQuestionEventBean(mQuestionEventBean);

        LiveEventBus
                .e(getIntent().getExtras().getString("modeltype") + getIntent().getExtras().getString("keyName") + getIntent().getExtras().getString("type"), EventThing.class)
                .d(onEvent);
    }


    /**
     * An ANSWER_SYNC with a non-empty list copies the carried user answers into questionJson, so
     * later re-filtering keeps them. It also sets appBarExpanded, so the title animation is held
     * back until the bar moves away from fully collapsed.
     */
    public void observeEvents() {
        LiveEventBus
                .e(EventKeys.ANSWER_SYNC, EventThing.class)
                .m(this, new Observer<EventThing>() {
                    @Override
                    public void onChanged(@Nullable EventThing lastEventObject) {
                        List<QuestionNewListBean.QuestionBean> questionBeans = new ArrayList<>();
                        questionBeans = lastEventObject.getOnEventMessage();
                        if (questionBeans != null && questionBeans.size() > 0) {
                            //合并用户答案和选择
                            mergeAnswers(questionBeans);
                            appBarExpanded = true;
                        }
                    }
                });

    }


    /**
     * For each incoming question, the first entry in "data" with the same question_id gets its
     * user_answer replaced, or an empty bean when the incoming one is null. Entries with no match
     * are left as they are, and the updated object is written back to questionJson.
     */
    public void mergeAnswers(List<QuestionNewListBean.QuestionBean> questionBeans) {
        JSONObject studentsObj = JSON.parseObject(questionJson);

        JSONArray subAry = studentsObj.getJSONArray("data");

        for (int j = 0; j < questionBeans.size(); j++) {
            for (int i = 0; i < subAry.size(); i++) {
                JSONObject student = subAry.getJSONObject(i);
                if (student.getInteger("question_id") != questionBeans.get(j).getQuestion_id()) {
                    continue;
                }
                QuestionNewListBean.QuestionBean.UserAnswerBean mUserAnswerBean = questionBeans.get(j).getUser_answer();
                if (mUserAnswerBean != null) {
                    student.put("user_answer", mUserAnswerBean);
                } else {
                    student.put("user_answer", new QuestionNewListBean.QuestionBean.UserAnswerBean());
                }
                break;
            }
        }
        questionJson = studentsObj.toString();

    }


    /**
     * Returns early for any type but "all". It counts only answers that have both an answer and a
     * stamped question_id, that is, graded ones. The payload is
     * "group-child-answered-right-wrong", for example "0-2-5-3-2".
     */
    public void sendBackEvent() {
        if (!"all".equals(getIntent().getExtras().getString("type"))) {
            return;
        }
        try {
            QuestionNewListBean questionNewListBean = new Gson().fromJson(questionJson, QuestionNewListBean.class);
            List<QuestionNewListBean.QuestionBean> questionBeans = questionNewListBean.getData();
            if (questionBeans != null && questionBeans.size() > 0) {
                int answer = 0;
                int right = 0;
                int wrong = 0;
                String flag = "1";
                for (int j = 0; j < questionBeans.size(); j++) {
                    if (questionBeans.get(j).getUser_answer() != null && !TextUtils.isEmpty(questionBeans.get(j).getUser_answer().getAnswer()) && !TextUtils.isEmpty(questionBeans.get(j).getUser_answer().getQuestion_id())) {
                        answer = answer + 1;
                        if ("1".equals(questionBeans.get(j).getUser_answer().getIs_right())) {
                            right = right + 1;
                        } else {
                            wrong = wrong + 1;
                        }
                    }
                }

                // In queSet mode the counts go under "back" + modeltype + sid + type + "0". In
                // other modes the suffix is "1" when the chapter extra is the literal "null" and
                // "0" otherwise, and an empty string also goes under the opposite suffix.
                if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                    LiveEventBus
                            .d("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + "0")
                            .d(groupPosition + "-" + childPosition + "-" + answer + "-" + right + "-" + wrong);
                } else {
                    if ("null".equals(getIntent().getExtras().getString("chapter_id"))) {
                        flag = "1";
                    } else {
                        flag = "0";
                    }

                    LiveEventBus
                            .d("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + flag)
                            .d(groupPosition + "-" + childPosition + "-" + answer + "-" + right + "-" + wrong);

                    LiveEventBus
                            .d("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + (flag.equals("1") ? "0" : "1"))
                            .d("");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a response named "qlabel" rebuilds the filter rows, and one named "clearQuestionList"
     * resets answers. Parse or null failures are printed and ignored, so a bad response leaves the
     * current rows in place.
     */
    @Override
    public void onLabelData(String t) {
        try {
            JSONObject jsonObject = JSON.parseObject(t);
            if (jsonObject.getString("name").equals("qlabel")) {
                QuestionListTypeBean questionListTypeBean = JSON.parseObject(JSON.parseObject(t).getString("value"), QuestionListTypeBean.class);

                typeList.clear();
                if (questionListTypeBean.getData() != null && questionListTypeBean.getData().size() > 0) {
                    for (int i = 0; i < questionListTypeBean.getData().size(); i++) {
                        // The first option of every non-empty row is marked as the default before
                        // the saved selection is applied.
                        if (questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                            questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(1);
                        }
                    }
                    if (selectedTypes != null && selectedTypes.size() > 0) {
                        {
                            //长度一致
                            if (selectedTypes.size() == questionListTypeBean.getData().size()) {
                                // 1000 marks "matched". When the saved id is not among the row's
                                // options, the position ends as i and that entry is replaced with
                                // the row's first option. For example, saved id "7" against
                                // options 5 and 6 resets the entry to 5.
                                int position = 1000;
                                for (int i = 0; i < selectedTypes.size(); i++) {
                                    if (selectedTypes.get(i).getType().equals(questionListTypeBean.getData().get(i).getType())) {
                                        if (questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                                            for (int j = 0; j < questionListTypeBean.getData().get(i).getData().size(); j++) {
                                                if (selectedTypes.get(i).getId().equals("" + (questionListTypeBean.getData().get(i).getData().get(j).getId()))) {
                                                    // The default first option was marked above, so its
                                                    // flag is cleared before the saved option is marked.
                                                    questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(0);
                                                    questionListTypeBean.getData().get(i).getData().get(j).setIsSelected(1);
                                                    position = 1000;
                                                    break;
                                                }
                                                position = i;
                                            }
                                            //未找到已保存的选项时重置为第一项
                                            if (position < 1000) {
                                                QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                                questionTypeBean.setType("" + questionListTypeBean.getData().get(i).getType());
                                                questionTypeBean.setId("" + questionListTypeBean.getData().get(i).getData().get(0).getId());
                                                questionTypeBean.setName(questionListTypeBean.getData().get(i).getData().get(0).getTitle());
                                                selectedTypes.set(position, questionTypeBean);
                                            }

                                        }
                                    }
                                }
                            } else {
                                selectedTypes = new ArrayList<>();
                                for (int i = 0; i < questionListTypeBean.getData().size(); i++) {
                                    if (questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                                        questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(1);

                                        QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                        questionTypeBean.setType("" + questionListTypeBean.getData().get(i).getType());
                                        questionTypeBean.setId("" + questionListTypeBean.getData().get(i).getData().get(0).getId());
                                        questionTypeBean.setName(questionListTypeBean.getData().get(i).getData().get(0).getTitle());
                                        selectedTypes.add(questionTypeBean);
                                    }
                                }
                            }
                        }

                    } else {
                        for (int i = 0; i < questionListTypeBean.getData().size(); i++) {
                            if (questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                                questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(1);

                                QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                questionTypeBean.setType("" + questionListTypeBean.getData().get(i).getType());
                                questionTypeBean.setId("" + questionListTypeBean.getData().get(i).getData().get(0).getId());
                                questionTypeBean.setName(questionListTypeBean.getData().get(i).getData().get(0).getTitle());
                                selectedTypes.add(questionTypeBean);
                            }
                        }

                    }

                }
                typeList.addAll(questionListTypeBean.getData());
                questionTypeAdapter.notifyDataSetChanged();
                // The layout animation is only scheduled on API levels above LOLLIPOP_MR1.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    //在Android6.0以上运行的代码
                    recyclerView.scheduleLayoutAnimation();
                }

            } else if ("clearQuestionList".equals(JSON.parseObject(t).getString("name"))) {
                resetUserAnswers();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onSubmit takes the same path as the back button.
     */
    @Override
    public void onSubmit() {
        submitPaper();
    }

    @Override
    public void onQuestionListData(String t) {
        try {
            // The value holds "data.searchWhere" (filter rows) and "data.list" (questions). In
            // queSet mode the whole value is kept as questionJson. loadQuestionData(true) runs at
            // the end for every response that parses, even one with a different name.
            if (JSON.parseObject(t).getString("name").equals("questionlist")) {
                coordinatorLayout.setVisibility(View.VISIBLE);
                if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                    JSONObject jsonObject = JSON.parseObject(t);
                    questionJson = jsonObject.getString("value");
                } else {
                    JSONObject studentsObj = JSON.parseObject(JSON.parseObject(t).getString("value"));
                    List<QuestionListTypeBean.DataBeanX> questionListTypeBeans = new ArrayList<>();
                    questionListTypeBeans = JSON.parseArray(studentsObj.getJSONObject("data").getString("searchWhere"), QuestionListTypeBean.DataBeanX.class);
                    typeList.clear();
                    // For types other than "all", each row's first option is appended to
                    // selectedTypes and saved, and the header is hidden. typeList stays empty, so
                    // the list is filtered by the defaults alone.
                    if (!getIntent().getExtras().getString("type").equals("all")) {
                        for (int i = 0; i < questionListTypeBeans.size(); i++) {
                            if (questionListTypeBeans.get(i).getData() != null && questionListTypeBeans.get(i).getData().size() > 0) {
                                questionListTypeBeans.get(i).getData().get(0).setIsSelected(1);
                                QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                questionTypeBean.setType("" + questionListTypeBeans.get(i).getType());
                                questionTypeBean.setId("" + questionListTypeBeans.get(i).getData().get(0).getId());
                                questionTypeBean.setName(questionListTypeBeans.get(i).getData().get(0).getTitle());
                                selectedTypes.add(questionTypeBean);
                            }
                        }
                        SpUtils.put(mContext, Constants.questionIds + sid, new Gson().toJson(selectedTypes));
                        appBar.setVisibility(View.GONE);
                    } else {
                        appBar.setVisibility(View.VISIBLE);
                        if (questionListTypeBeans != null && questionListTypeBeans.size() > 0) {
                            {
                                for (int i = 0; i < questionListTypeBeans.size(); i++) {
                                    if (questionListTypeBeans.get(i).getData() != null && questionListTypeBeans.get(i).getData().size() > 0) {
                                        questionListTypeBeans.get(i).getData().get(0).setIsSelected(1);
                                    }
                                }

                                if (selectedTypes != null && selectedTypes.size() > 0) {
                                    {
                                        //长度一致
                                        if (selectedTypes.size() == questionListTypeBeans.size()) {
                                            int position = 1000;
                                            for (int i = 0; i < selectedTypes.size(); i++) {
                                                if (selectedTypes.get(i).getType().equals(questionListTypeBeans.get(i).getType()) && questionListTypeBeans.get(i).getData() != null && questionListTypeBeans.get(i).getData().size() > 0) {
                                                    for (int j = 0; j < questionListTypeBeans.get(i).getData().size(); j++) {
                                                        if (selectedTypes.get(i).getId().equals((questionListTypeBeans.get(i).getData().get(j).getId() + ""))) {
                                                            questionListTypeBeans.get(i).getData().get(0).setIsSelected(0);
                                                            questionListTypeBeans.get(i).getData().get(j).setIsSelected(1);
                                                            position = 1000;
                                                            break;
                                                        }
                                                        position = i;
                                                    }
                                                    //未找到已保存的选项时重置为第一项
                                                    if (position < 1000) {
                                                        QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                                        questionTypeBean.setType("" + questionListTypeBeans.get(i).getType());
                                                        questionTypeBean.setId("" + questionListTypeBeans.get(i).getData().get(0).getId());
                                                        questionTypeBean.setName(questionListTypeBeans.get(i).getData().get(0).getTitle());
                                                        selectedTypes.set(position, questionTypeBean);
                                                    }

                                                }
                                            }
                                        } else {
                                            selectedTypes = new ArrayList<>();
                                            for (int i = 0; i < questionListTypeBeans.size(); i++) {
                                                if (questionListTypeBeans.get(i).getData() != null && questionListTypeBeans.get(i).getData().size() > 0) {
                                                    questionListTypeBeans.get(i).getData().get(0).setIsSelected(1);

                                                    QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                                    questionTypeBean.setType("" + questionListTypeBeans.get(i).getType());
                                                    questionTypeBean.setId("" + questionListTypeBeans.get(i).getData().get(0).getId());
                                                    questionTypeBean.setName(questionListTypeBeans.get(i).getData().get(0).getTitle());
                                                    selectedTypes.add(questionTypeBean);
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    for (int i = 0; i < questionListTypeBeans.size(); i++) {
                                        if (questionListTypeBeans.get(i).getData() != null && questionListTypeBeans.get(i).getData().size() > 0) {
                                            questionListTypeBeans.get(i).getData().get(0).setIsSelected(1);

                                            QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                            questionTypeBean.setType("" + questionListTypeBeans.get(i).getType());
                                            questionTypeBean.setId("" + questionListTypeBeans.get(i).getData().get(0).getId());
                                            questionTypeBean.setName(questionListTypeBeans.get(i).getData().get(0).getTitle());
                                            selectedTypes.add(questionTypeBean);
                                            // The save runs after each entry is added, so the
                                            // final write holds every default entry.
                                            SpUtils.put(mContext, Constants.questionIds + sid, new Gson().toJson(selectedTypes).toString());
                                        }
                                    }

                                }

                            }
                        }
                        typeList.addAll(questionListTypeBeans);
                        questionTypeAdapter.notifyDataSetChanged();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            //在Android6.0以上运行的代码
                            recyclerView.scheduleLayoutAnimation();
                        }
                    }
                    // Wraps the question list as {"data": list}, which is the shape
                    // loadQuestionData, mergeAnswers, resetUserAnswers and sendBackEvent read.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("data", studentsObj.getJSONObject("data").getJSONArray("list"));
                    questionJson = jsonObject.toString();
                }
            }

            loadQuestionData(true);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Joins the names of the selected filters with "-", skipping any named "全部", and drops the
     * trailing dash. ["全部","A","B"] gives "A-B"; when every name is "全部", the label shows "全部".
     */
    public void updateFilterText() {
        if (selectedTypes != null && selectedTypes.size() > 0 && filterText != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < selectedTypes.size(); i++) {
                if (!TextUtils.equals(selectedTypes.get(i).getName(), "全部")) {
                    stringBuffer.append(selectedTypes.get(i).getName());
                    stringBuffer.append("-");
                }
            }
            if (stringBuffer.toString().equals("")) {
                filterText.setText("全部");
            } else {
                filterText.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));

            }
        }

    }


    /**
     * 头部title显示动画
     */
    public void showTitleAnimation(final int duration) {
        // The offset listener calls this on every callback at the fully collapsed position. The
        // flag set in onAnimationEnd stops those repeated calls from restarting the slide.
        if (appBarExpanded) {
            return;
        }
        openLayout.setVisibility(View.VISIBLE);
        // Slides the summary bar from 40 dp below its place up to its place, with overshoot, over
        // the given number of milliseconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(openLayout, "translationY", new float[]{DensityUtils.dp2px(this, 40.0F), 0f});
        animator.setDuration(duration);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                appBarExpanded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Reads the answerArray filled by the submitPaper pass that showed this dialog, and passes the
     * counts on unchanged to showResultDialog.
     */
    public void showSubmitDialog(String info, String total, String answer, String right, String wrong, String percent) {
        CenterPopWindow dialog = new CenterPopWindow(QuestionListActivity.this, info);
        new com.lxj.xpopup.b.b_2(QuestionListActivity.this).f0(false).M(false).L(false).t(dialog).M();
        /**
         * 获取弹窗传回的事件并响应
         */
        dialog.setmDialogListener(new ActionCallback() {
            @Override
            public void onStart() {

                // When sid is "3", onStart submits any pending answers, passes an ANSWER_SYNC
                // EventThing to LiveEventBus and opens EnglishStatisticsActivity with subName and
                // sid, without finishing this screen. For any other sid, it shows the result
                // dialog, which submits on its own.
                if (sid.equals("3")) {
                    if (answerArray.size() > 0) {
                        answerPresenter.submitAnswerAll(answerArray.toJSONString(), sid);
                        EventThing objectEventThing = new EventThing<>(EventKeys.ANSWER_SYNC, App.questions);
                        LiveEventBus.d(EventKeys.ANSWER_SYNC).d(objectEventThing);
                    }
                    Intent intent = new Intent(QuestionListActivity.this, EnglishStatisticsActivity.class);
                    intent.putExtra("subName", getIntent().getExtras().getString("subName"));
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                } else {
                    showResultDialog(total, answer, right, wrong, percent);
                }

            }

            @Override
            public void onFinish() {
                // onFinish submits any pending answers and closes the screen without calling
                // sendBackEvent.
                if (answerArray.size() > 0) {
                    answerPresenter.submitAnswerAll(answerArray.toJSONString(), sid);
                }
                finish();
            }
        });
    }

}
