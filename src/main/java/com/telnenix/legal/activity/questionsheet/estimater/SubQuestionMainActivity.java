/*
 * Shows a finished subjective-question paper as pages in a view pager, one page per question. The
 * questions start from the shared list in App.qIndfos. The presenter then adds per-question
 * statistics and, once those arrive, the user's saved answers, and only then are the pages built.
 * Three LiveEventBus events open the ranking screen, open a bottom dialog with a score summary and
 * question grid, or go on to the score statistics screen. The dialog can switch both the grid and
 * the pager between all questions and only the questions not marked right.
 */
package com.telnenix.legal.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.estimater.adapter.QuestListAdapter;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.BatchDataBean;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.StatDataBean;
import com.telnenix.legal.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment;
import com.telnenix.legal.activity.questionsheet.estimater.fragment.QuestionTestNewFragment;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.ViewPagerCompat;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主观题
 */
public class SubQuestionMainActivity extends BaseMvpActivity<MultiplePresenter> implements QuestionbankContract.QuestionbankView<String> {

    private ImageView backview;
    private TextView title;
    private TextView questiondetails_tv_title_gufen;
    /**
     * Holds one page per entry of questBeansshow and is rebuilt by mJumpData whenever that list
     * changes.
     */
    private ViewPagerCompat questiondetails_viewPager;

    private QuestionbankPresenter questionbankPresenter;
    private BaseViewPagerAdapter mAdapters;

    /**
     * The activity's working list, filled from App.qIndfos in initView and then updated in place
     * by the stats and batch responses.
     */
    private List<QuestionNewListBean.QuestionBean> questBeans = new ArrayList<>();
    /**
     * Rebuilt by getscore() on each call: it holds the questions whose user answer is_right is not
     * "1".
     */
    List<QuestionNewListBean.QuestionBean> questBeansOPtion = new ArrayList<>();
    /**
     * Points at either questBeans or questBeansOPtion rather than holding a copy, so it always
     * shows their latest contents.
     */
    List<QuestionNewListBean.QuestionBean> questBeansshow = new ArrayList<>();

    private StatDataBean mStatDataBean;

    private BatchDataBean mBatchDataBean;
    /**
     * Last page the user selected; mJumpData reopens this index after rebuilding the pager.
     */
    private int position;
    /**
     * Kept so mJumpData can remove the old listener before adding a new one, leaving only one
     * listener on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private QuestListAdapter mAdapter;
    /**
     * 1 means the dialog and pager show all questions, 0 means only the questions not marked
     * right; the seeWrong button flips it.
     */
    private int typePoition = 1;
    AlertDialog alertDialog;
    /**
     * Taken from the "total" intent extra in initView and passed to every page.
     */
    String total = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_question_main3;
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // The questionbank presenter is registered in the multiple presenter, and its results come
        // back through onQuestionbankSuccess and onError.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        questionbankPresenter = new QuestionbankPresenter();
        multiplePresenter.addPresenter(questionbankPresenter);
        return multiplePresenter;
    }


    @Override
    public void initView() {
        // Here and throughout, the launching intent must carry an extras bundle with "total",
        // "title", "exam_id" and "sid".
        total = getIntent().getExtras().getString("total");
        backview = findViewById(R.id.backview);
        title = findViewById(R.id.title);
        questiondetails_tv_title_gufen = findViewById(R.id.questiondetails_tv_title_gufen);
        questiondetails_viewPager = findViewById(R.id.questiondetails_viewPager);
        title.setText(getIntent().getExtras().getString("title"));
        //面板中的返回图片按钮
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing before adding keeps repeated calls from stacking duplicates; the list holds the
        // same question objects as App.qIndfos.
        questBeans.clear();
        questBeans.addAll(App.qIndfos);

        // Starts the load chain: a stats response requests batch data, and the batch response
        // builds the pager.
        getStatsData();
    }


    /**
     * Builds one page per question in questBeansshow and does nothing when that list is empty.
     */
    public void mJumpData() {
        List<BaseViewPagerAdapter.PagerInfo> viewLists = new ArrayList<>();
        if (questBeansshow != null && questBeansshow.size() > 0) {
            for (int a = 0; a < questBeansshow.size(); a++) {
                Bundle mBundleG = new Bundle();
                mBundleG.putSerializable("questionBean", questBeansshow.get(a));
                mBundleG.putString("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                mBundleG.putString("sid", "" + getIntent().getExtras().getString("sid"));
                mBundleG.putString("total", total + "");
                mBundleG.putBoolean("isTestEntrance", getIntent().getBooleanExtra("isTestEntrance", false));
                mBundleG.putInt("flag", 2);
                // A question with a non-empty option list gets QuestionTestNewFragment; one with
                // no options gets QuestionMainTestNewFragment.
                if (questBeansshow.get(a).getOption() != null && questBeansshow.get(a).getOption().size() > 0) {
                    viewLists.add(new BaseViewPagerAdapter.PagerInfo("真题", QuestionTestNewFragment.class, mBundleG));
                } else {
                    viewLists.add(new BaseViewPagerAdapter.PagerInfo("填空题", QuestionMainTestNewFragment.class, mBundleG));
                }
            }

            // A fresh adapter replaces the old one on each rebuild, so the pages always match the
            // current list.
            mAdapters = new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), viewLists);
            questiondetails_viewPager.setAdapter(mAdapters);
            questiondetails_viewPager.setCurrentItem(position);
            // Without this removal, each rebuild would add another listener to the pager.
            if (mPageChangeListener != null) {
                questiondetails_viewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {
                    // Saving the index lets the next rebuild, for example after switching to
                    // wrong-only mode, reopen the same position.
                    SubQuestionMainActivity.this.position = position;

                    questiondetails_tv_title_gufen.setText("" + questBeansshow.get(position).getQuestion_type());

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            questiondetails_viewPager.addOnPageChangeListener(mPageChangeListener);

            // The listener is added after setCurrentItem, so the header for the first page shown
            // is set here directly.
            questiondetails_tv_title_gufen.setText("" + questBeansshow.get(questiondetails_viewPager.getCurrentItem()).getQuestion_type());


        }
    }

    public void getBatchData() {
        // Both requests send only exam_id; their results come back to onQuestionbankSuccess,
        // tagged by the "name" field.
        HttpParams httpParams = new HttpParams();
        httpParams.put("exam_id", getIntent().getExtras().getString("exam_id"));
        questionbankPresenter.getBatchData(httpParams);
    }

    public void getStatsData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("exam_id", getIntent().getExtras().getString("exam_id"));
        questionbankPresenter.getStatsData(httpParams);
    }

    @Override
    public void initData() {
        // The observers are tied to this activity's lifecycle. "relgufenpm" opens the ranking,
        // "relgufenlb" opens the question dialog and "relgufentj" goes on to scoring.
        LiveEventBus.get("relgufenpm", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Intent intent = new Intent(SubQuestionMainActivity.this, RankingActivity.class);
                intent.putExtra("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                intent.putExtra("title", getIntent().getExtras().getString("title"));
                startActivity(intent);
            }
        });

        LiveEventBus.get("relgufenlb", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showSelectPop();
            }
        });

        LiveEventBus.get("relgufentj", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                getScore();
            }
        });
    }

    /**
     * 主观去交卷
     */
    public void getScore() {
        // Copies the updated questions back into the shared App.qIndfos so the statistics screen
        // sees the merged answers and counts.
        App.qIndfos.clear();
        App.qIndfos.addAll(questBeans);
        // flag ends as 1 if any question has no options and stays 0 otherwise; for example, three
        // questions where one has an empty option list give flag 1.
        int flag = 0;
        for (int i = 0; i < questBeans.size(); i++) {
            if (questBeans.get(i).getOption() == null || questBeans.get(i).getOption().size() == 0) {
                flag = 1;
            }
        }
        Intent mIntent = new Intent(mContext, StatisticalFractionActivity.class);
        mIntent.putExtra("title", getIntent().getExtras().getString("title"));
        mIntent.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
        mIntent.putExtra("sid", "" + getIntent().getExtras().getString("sid"));
        mIntent.putExtra("flag", flag);
        startActivity(mIntent);
    }

    public void showSelectPop() {
        // Closes a dialog that is still showing, so only one exists at a time.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(SubQuestionMainActivity.this, R.style.MyDialog).create();
        alertDialog.show();
        WindowManager.LayoutParams windowManager = alertDialog.getWindow().getAttributes();
        windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (getIntent().getBooleanExtra("isTestEntrance", false)) {
            // Integer division is done before the multiply: for a screen height of 2000 this gives
            // 2000/4*2+100 = 1100, and the other branch gives 2000/5*3+100 = 1300.
            windowManager.height = CommonUtil.getScreenHeight(mContext) / 4 * 2 + 100;
        } else {
            windowManager.height = CommonUtil.getScreenHeight(mContext) / 5 * 3 + 100;
        }
        // The attributes are applied after show(), then the content view and bottom gravity are
        // set on the same window.
        alertDialog.getWindow().setAttributes(windowManager);

        Window window = alertDialog.getWindow();
        alertDialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.layout_questlist_pop);
        window.setGravity(Gravity.BOTTOM);

        GridView mGridView = alertDialog.findViewById(R.id.gridView1);
        RelativeLayout allview = alertDialog.findViewById(R.id.allview);

        RelativeLayout relda = alertDialog.findViewById(R.id.relda);
        RelativeLayout reljj = alertDialog.findViewById(R.id.reljj);
        // Shows the answer-summary header and hides the other header section.
        relda.setVisibility(View.VISIBLE);
        reljj.setVisibility(View.GONE);

        LinearLayout linearLayout = alertDialog.findViewById(R.id.linview);
        TextView tv_total = alertDialog.findViewById(R.id.scoreStr);
        TextView rightNum = alertDialog.findViewById(R.id.rightNum);
        TextView wrongNum = alertDialog.findViewById(R.id.wrongNum);
        TextView seeWrong = alertDialog.findViewById(R.id.seeWrong);
        linearLayout.setBackgroundResource(R.drawable.shape_round_top);

        if (questBeans != null) {

            // A non-empty "score" extra takes priority; otherwise the score is the sum computed by
            // getscore().
            if (getIntent().getExtras().getString("score") != null && !"".equals(getIntent().getExtras().getString("score"))) {
                tv_total.setText(getIntent().getExtras().getString("score") + "分");
            } else {
                tv_total.setText(getscore()[0] + "分");
            }
            // Each getscore() call rebuilds questBeansOPtion, so the wrong-only list is current
            // before the toggle below can use it.
            rightNum.setText(getscore()[1]);
            wrongNum.setText(getscore()[2]);

            // 在全部题目与错题之间切换
            seeWrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches both the grid adapter and the pager to the other list, then flips
                    // typePoition and updates the button label and colour.
                    if (typePoition == 1) {
                        questBeansshow = questBeansOPtion;
                        mAdapter.updateData(questBeansOPtion);
                        mJumpData();
                        typePoition = 0;
                        seeWrong.setText("查看全部");
                        seeWrong.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                    } else {
                        questBeansshow = questBeans;
                        mAdapter.updateData(questBeans);
                        mJumpData();
                        typePoition = 1;
                        seeWrong.setText("只看错题");
                        seeWrong.setTextColor(mContext.getResources().getColor(R.color.app_theme_red));
                    }

                }
            });

        }


        // The grid opens in whichever mode was last chosen, so reopening the dialog keeps the
        // wrong-only filter.
        List<QuestionNewListBean.QuestionBean> questBeanDA;
        if (typePoition == 1) {
            seeWrong.setText("只看错题");
            questBeanDA = questBeans;
        } else {
            seeWrong.setText("查看全部");
            questBeanDA = questBeansOPtion;
        }


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });




        // The adapter receives mHandler and 2 along with the list.
        mAdapter = new QuestListAdapter(mContext, questBeanDA,mHandler, 2);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends a what=2 message to mHandler, which moves the pager to the tapped index;
                // the dialog closes afterwards.
                Message message = new Message();
                message.what = 2;
                message.arg1 = position;
                mHandler.sendMessage(message);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns {score, right count, wrong count} as strings. Only answers whose is_right is "1"
     * count as right and add their score, parsed as a double. For example, is_right "1","0","1"
     * with scores "2","3","1.5" gives {"3.5","2","1"}, and an empty list gives {"0.0","0","0"}.
     */
    public String[] getscore() {
        String[] str = new String[3];
        questBeansOPtion.clear();
        double score = 0;
        int rightNum = 0;
        int wrongNum = 0;
        for (int i = 0; i < questBeans.size(); i++) {
            if ("1".equals(questBeans.get(i).getUser_answer().getIs_right())) {
                rightNum += 1;
                score = score + Double.valueOf(questBeans.get(i).getScore()).doubleValue();
            } else {
                wrongNum += 1;
                questBeansOPtion.add(questBeans.get(i));

            }
        }

        str[0] = score + "";
        str[1] = rightNum + "";
        str[2] = wrongNum + "";
        return str;
    }

    @Override
    public void onQuestionbankSuccess(String data) {
        try {
            // The response is a JSON object whose "name" says which request it answers and whose
            // "value" is a JSON string that Gson parses.
            String name = new JSONObject(data).optString("name");
            String value = new JSONObject(data).optString("value");
            if ("esstatic".equals(name)) {
                Gson gson = new Gson();
                mStatDataBean = gson.fromJson(value, StatDataBean.class);
                List<StatDataBean.DataBean> dataBeans = mStatDataBean.getData();
                for (int i = 0; i < dataBeans.size(); i++) {
                    for (int j = 0; j < questBeans.size(); j++) {
                        // Question ids are matched as strings, so the numeric question_id is
                        // turned into a string before the comparison.
                        if (dataBeans.get(i).getQuestion_id().equals("" + questBeans.get(j).getQuestion_id())) {
                            questBeans.get(j).setRight_count(dataBeans.get(i).getRight_count());
                            questBeans.get(j).setWrong_count(dataBeans.get(i).getWrong_count());
                            // A comment_count that is not numeric throws here; the catch below
                            // then ends the chain, and neither batch data nor the pager is loaded.
                            questBeans.get(j).setComment_count(Integer.parseInt(dataBeans.get(i).getComment_count()));
                        }
                    }
                }

                // Batch data is requested only after the stats are merged, which fixes the order
                // as stats, then batch, then pages.
                getBatchData();
            } else if ("esBatchData".equals(name)) {
                Gson gson = new Gson();
                mBatchDataBean = gson.fromJson(value, BatchDataBean.class);
                List<BatchDataBean.DataBean> dataBeans = mBatchDataBean.getData();
                for (int i = 0; i < dataBeans.size(); i++) {
                    for (int j = 0; j < questBeans.size(); j++) {
                        if (dataBeans.get(i).getQuestion_id().equals("" + questBeans.get(j).getQuestion_id())) {
                            // An answer of "2" clears the stored answer text, but is_right is
                            // still copied.
                            if (dataBeans.get(i).getAnswer().equals("2")) {
                                questBeans.get(j).getUser_answer().setIs_right(dataBeans.get(i).getIs_right());
                                questBeans.get(j).getUser_answer().setAnswer("");
                            } else {
                                questBeans.get(j).getUser_answer().setIs_right(dataBeans.get(i).getIs_right());
                                questBeans.get(j).getUser_answer().setAnswer(dataBeans.get(i).getAnswer());
                            }

                            if (dataBeans.get(i).getTopic().size() > 0) {
                                for (int a = 0; a < dataBeans.get(i).getTopic().size(); a++) {
                                    for (int b = 0; b < questBeans.get(j).getMinor_topic().size(); b++) {

                                        // Sub-topics are matched by id. For each match the answer
                                        // images and text are copied, and score, is_score,
                                        // is_answer and is_right are parsed as integers, with an
                                        // empty value becoming 0.
                                        if (questBeans.get(j).getMinor_topic().get(b).getId().equals(dataBeans.get(i).getTopic().get(a).getTopic_id())) {
                                            questBeans.get(j).getMinor_topic().get(b).setImgs(dataBeans.get(i).getTopic().get(a).getAnswer_img());
                                            questBeans.get(j).getMinor_topic().get(b).setContent(dataBeans.get(i).getTopic().get(a).getAnswer());
                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(a).getScore())) {
                                                questBeans.get(j).getMinor_topic().get(b).setScore(Integer.parseInt(dataBeans.get(i).getTopic().get(a).getScore()));
                                            } else {
                                                questBeans.get(j).getMinor_topic().get(b).setScore(0);
                                            }
                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(a).getIs_score())) {
                                                questBeans.get(j).getMinor_topic().get(b).setIs_score(Integer.parseInt(dataBeans.get(i).getTopic().get(a).getIs_score()));
                                            } else {
                                                questBeans.get(j).getMinor_topic().get(b).setIs_score(0);
                                            }
                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(a).getIs_answer())) {
                                                questBeans.get(j).getMinor_topic().get(b).setIs_answer(Integer.parseInt(dataBeans.get(i).getTopic().get(a).getIs_answer()));
                                            } else {
                                                questBeans.get(j).getMinor_topic().get(b).setIs_answer(0);
                                            }
                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(a).getIs_right())) {
                                                questBeans.get(j).getMinor_topic().get(b).setIsRight(Integer.parseInt(dataBeans.get(i).getTopic().get(a).getIs_right()));
                                            } else {
                                                questBeans.get(j).getMinor_topic().get(b).setIsRight(0);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                // The pager is built only now, after both responses have been merged into
                // questBeans.
                questBeansshow = questBeans;
                mJumpData();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the what=2 messages from the grid by moving the pager to the index in arg1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 2){
                int position = msg.arg1;
                questiondetails_viewPager.setCurrentItem(position);
            }
        }
    };

    @Override
    public void onError(String error) {
        // A failed "request" still goes on to fetch batch data, a failed "initans" builds the
        // pages from the data already held, and any other error is shown as a toast.
        if ("request".equals(error)) {
            getBatchData();
        } else if ("initans".equals(error)) {
            questBeansshow = questBeans;
            mJumpData();
        } else {
            ToastUtil.toastShortMessage(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the QbSdk WebView cache when the activity is destroyed; any exception from this
        // is ignored.
        try {
            //    在destroy方法或者关闭页面的地方清理缓存
            QbSdk.clearAllWebViewCache(this, true);
        } catch (Exception e) {
        }

    }
}
