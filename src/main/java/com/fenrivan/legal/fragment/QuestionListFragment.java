/*
 * Shows one unit's questions as a five-column grid of numbered cells, colored by answer state, and
 * opens the question viewer at the tapped cell. When the "series" argument is "0", the fragment
 * asks QuestionPresenter for the list. onSuccess parses the reply and publishes it on
 * LiveEventBus. initData receives lists from the bus, and only that path fills questionList and
 * the adapter. observeEvents then edits that same list in place when answers arrive or are reset.
 * openSubQuestion hands the list to the next screen through App.questionList.
 */
package com.fenrivan.legal.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.webdemo.com.supporfragment.tablayout.utils.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.f.g_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.App;
import com.fenrivan.legal.activity.SubQuestionMainActivity;
import com.fenrivan.legal.base.BaseMvpFragment;
import com.fenrivan.legal.base.ViewFinder;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.http.callback.HttpCallback;
import com.fenrivan.legal.http.presenter.QuestionPresenter;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.event.EventThing;
import com.fenrivan.legal.utils.event.QuestionEventBean;
import com.fenrivan.legal.view.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The presenter reports results through onSuccess and onError as raw JSON or message strings.
 */
public class QuestionListFragment extends BaseMvpFragment<QuestionPresenter>implements HttpCallback.QuestionView<String> {

    private GridRecyclerView gridView;

    private BaseQuickAdapter adapter;

    /**
     * Replaced as a whole by each list event in initData and edited in place by the answer
     * observers. The same object is handed to App.questionList, so the next screen sees later
     * edits.
     */
    private List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<QuestionNewListBean.QuestionBean>();
    /**
     * Filled only from list events. Before the first event they are null, and openSubQuestion then
     * sends the text "null", because "" + null gives "null".
     */
    private String subName, childName, type, sid;

    /**
     * Set in createPresenter. loadQuestionList needs it non-null, so createPresenter must have run
     * first.
     */
    private QuestionPresenter presenter;


    /**
     * 数据初始化在这个方法中，注意是mvp模式，数据的加载都是要在P层操作，不要在V层处理
     *
     * @param finder
     * @param view
     */
    @Override
    protected void initViews(ViewFinder finder, View view) {
        gridView=(GridRecyclerView) finder.findView(R.id.questionList_GridView);
        gridView.setHasFixedSize(true);
        gridView.setNestedScrollingEnabled(false);
        // Five cells per row; each cell's size is set in convert.
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), 5));

        // 设置布局动画
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(),
                    R.anim.grid_layout_animation_scale_law);
            gridView.setLayoutAnimation(controller);
        }
        // The adapter is created before initData and observeEvents, because both of their
        // observers push questionList into it.
        setupAdapter();
        // Only when series is "0" does the fragment fetch its own list. Otherwise the list arrives
        // only through the bus key that initData observes.
        if ("0".equals(getArguments().getString("series"))) {
            loadQuestionList();
        }
        initData();
        observeEvents();
    }


    @Override
    protected QuestionPresenter createPresenter() {
        presenter = new QuestionPresenter();
        return presenter;
    }

    /**
     * 请求题目列表
     */
    public void loadQuestionList() {
        HttpParams httpParams = new HttpParams();
        // A missing argument gives null, which "" + null sends as the text "null".
        httpParams.put("unit_id", "" + getArguments().getString("sid"));
        httpParams.put("type", "" + getArguments().getString("type"));
        presenter.getQuestionList(httpParams);
    }

    public void setupAdapter() {

        adapter = new BaseQuickAdapter<QuestionNewListBean.QuestionBean, BaseViewHolder>(R.layout.layout_questionlist_item_law) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, QuestionNewListBean.QuestionBean item) {
                TextView itemTv = helper.getView(R.id.questionList_item_tv);              // 列表的数字单元格
                RelativeLayout rel = helper.getView(R.id.rel);
                // The cell shows the question's sort number, not its position in the list.
                itemTv.setText("" + item.getSort_num());
                // Color precedence: a user answer with a question_id means a graded answer, green
                // when is_right is "1" and the other round shape otherwise. Failing that,
                // non-empty answer text gives the black shape. Anything else, including a null
                // user answer, gets black text on gray.
                if (item.getUser_answer() != null && !TextUtils.isEmpty(item.getUser_answer().getQuestion_id())) {
                    itemTv.setTextColor(Color.parseColor("#ffffff"));
                    if ("1".equals(item.getUser_answer().getIs_right())) {
                        itemTv.setBackgroundResource(R.drawable.shape_rond_question_green);
                    } else {
                        itemTv.setBackgroundResource(R.drawable.shape_rond_question);
                    }
                } else if (item.getUser_answer() != null && !TextUtils.isEmpty(item.getUser_answer().getAnswer())) {
                    itemTv.setTextColor(Color.parseColor("#ffffff"));
                    itemTv.setBackgroundResource(R.drawable.shape_rond_question_black);
                } else {
                    itemTv.setTextColor(Color.parseColor("#000000"));
                    itemTv.setBackgroundResource(R.drawable.shape_rond_question_gray);
                }


                // 单元格宽高为屏幕尺寸的八分之一
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(QuestionListFragment.this.mContext) / 8, ScreenUtils.getScreenWidth(QuestionListFragment.this.mContext) / 8);
                // 左上右下
                layoutParams.setMargins(0, ScreenUtils.dp2px(QuestionListFragment.this.mContext, 15), 0, 0);
                itemTv.setLayoutParams(layoutParams);
            }
        };
        gridView.setAdapter(adapter);
        // The tapped position goes to openSubQuestion, which uses it as the start item of the next
        // screen.
        adapter.d(new g_2(){
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                openSubQuestion(position);
            }
        });

    }

    /**
     * 监听列表数据源
     **/

    public void initData() {

        // The key joins modeltype, keyName and type. With keyName "unit_id" it equals the key that
        // publishQuestionList posts to, so this fragment receives its own server results.
        String keyName = getArguments().getString("modeltype") + getArguments().getString("keyName") + (getArguments().getString("type"));
        LiveEventBus.get(keyName, EventThing.class).m(QuestionListFragment.this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing eventThing) {
                // The header fields are cached here for openSubQuestion.
                subName = eventThing.getmQuestionEventBean().getName();
                childName = eventThing.getmQuestionEventBean().getChildName();
                type = eventThing.getmQuestionEventBean().getType();
                sid = eventThing.getmQuestionEventBean().getSid();
                questionList = eventThing.getOnEventMessage();
                adapter.F0(questionList);
                // The grid animation replays only for flag "0", which is the flag onSuccess
                // publishes with.
                if (eventThing.getOnEventStr().equals("0")&&Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                    gridView.scheduleLayoutAnimation();
            }
        });
    }


    public void openSubQuestion(int position) {
        // The list goes through the static App.questionList rather than the intent. "mCurrentItem"
        // is the tapped grid position.
        App.questionList = questionList;
        Intent intent = new Intent(getActivity(), SubQuestionMainActivity.class);

        intent.putExtra("subName", "" + subName);
        intent.putExtra("childName", "" + childName);
        // "total" and "keyName" are copied straight from the arguments without the "" prefix, so
        // they may be null.
        intent.putExtra("total", getArguments().getString("total"));
        intent.putExtra("mCurrentItem", position);
        intent.putExtra("type", "" + type);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("keyName", getArguments().getString("keyName"));
        startActivity(intent);
    }

    /**
     * @param questionbeanlist
     * @describe 将列表数据源发布出去
     */

    public void publishQuestionList(List<QuestionNewListBean.QuestionBean> questionbeanlist, String flag) {
        EventThing<List<QuestionNewListBean.QuestionBean>> eventThing = new EventThing<>();
        eventThing.setOnEventStr(flag);
        eventThing.setOnEventMessage(questionbeanlist);
        QuestionEventBean mQuestionEventBean = new QuestionEventBean();
        // The type argument picks the display name. "praise" and "agree" get the same name, and
        // any other type leaves the name unset.
        if (getArguments().getString("type").equals("error")) {
            mQuestionEventBean.setName("我的错题");
        } else if (getArguments().getString("type").equals("collection")) {
            mQuestionEventBean.setName("我的收藏");
        } else if (getArguments().getString("type").equals("comment")) {
            mQuestionEventBean.setName("我的评论");
        } else if (getArguments().getString("type").equals("praise")) {
            mQuestionEventBean.setName("我的点赞");
        } else if (getArguments().getString("type").equals("note")) {
            mQuestionEventBean.setName("我的笔记");
        } else if (getArguments().getString("type").equals("analysis")) {
            mQuestionEventBean.setName("我的解析");
        } else if (getArguments().getString("type").equals("agree")) {
            mQuestionEventBean.setName("我的点赞");
        }
        mQuestionEventBean.setChildName("");
        mQuestionEventBean.setType("" + getArguments().getString("type"));
        mQuestionEventBean.setSid("" + getArguments().getString("sid"));
        eventThing.setmQuestionEventBean(mQuestionEventBean);
        // The key is modeltype + "unit_id" + type. It is the key initData observes when keyName is
        // "unit_id".
        String keyword = getArguments().getString("modeltype") + "unit_id" + (getArguments().getString("type"));
        LiveEventBus.get(keyword, EventThing.class).d(eventThing);
    }

    /**
     * 监听答题结果与重置事件，更新列表中的作答状态
     */

    public void observeEvents() {

        // 第一个观察者：用答题结果更新对应题目的作答信息
        LiveEventBus.get(EventKeys.ANSWER_UPDATED, EventThing.class).m(QuestionListFragment.this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing eventThing) {
                List<QuestionNewListBean.QuestionBean> questionSonList = new ArrayList<QuestionNewListBean.QuestionBean>();
                questionSonList = eventThing.getOnEventMessage();

                // This runs only when both lists are non-empty. Every question copies the user
                // answer of each incoming question with the same id, so a later match overwrites
                // an earlier one. The adapter is rebound only when this branch runs.
                if (questionSonList.size() > 0 && questionList.size() > 0) {
                    for (int i = 0; i < questionList.size(); i++) {
                        for (int k = 0; k < questionSonList.size(); k++) {
                            if (questionSonList.get(k).getQuestion_id() == (questionList.get(i).getQuestion_id())) {

                                    questionList.get(i).setUser_answer(questionSonList.get(k).getUser_answer());

                            }
                        }
                    }
                    adapter.F0(questionList);
                }

            }
        });     // LiveBus 监听

        // 第二个观察者：收藏、笔记重新请求列表，其余清空作答信息
        LiveEventBus.get(EventKeys.RESET_ANSWER, String.class).m(QuestionListFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String eventThing) {

                // Resets are ignored while the grid is empty.
                if (questionList.size() > 0) {
                    // For "collection" and "note" the list is fetched again from the server,
                    // whatever the series argument says, instead of being cleared locally.
                    if ("collection".equals(eventThing) || "note".equals(eventThing)) {
                        loadQuestionList();
                    } else {
                        // "all" gives every question, and every one of its sub-questions, a new
                        // empty answer object. getSonQuestion must not return null here.
                        if ("all".equals(eventThing)) {

                            for (int i = 0; i < questionList.size(); i++) {
                                questionList.get(i).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                for (int k = 0; k < questionList.get(i).getSonQuestion().size(); k++) {
                                    questionList.get(i).getSonQuestion().get(k).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                }
                            }
                        } else if ("error".equals(eventThing)) {
                            for (int i = 0; i < questionList.size(); i++) {
                                // "error" clears only questions whose is_right is "0". A
                                // question without a user answer is skipped.
                                if (questionList.get(i).getUser_answer() != null && "0".equals(questionList.get(i).getUser_answer().getIs_right())) {
                                    questionList.get(i).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                    for (int k = 0; k < questionList.get(i).getSonQuestion().size(); k++) {
                                        questionList.get(i).getSonQuestion().get(k).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                    }
                                }
                            }
                        }
                        // This rebinds for "all", "error" and any other value; other values change
                        // nothing.
                        adapter.F0(questionList);
                    }
                }

            }
        });     // LiveBus 监听
    }

    @Override
    public void onSuccess(String s) {
        try {
            // Only responses named "questionlist" are handled. Parse failures are printed and
            // reported through onError, and leave the current list as it was.
            if (new JSONObject(s).optString("name").equals("questionlist")) {
                // The "value" field is parsed again as JSON and mapped with fastjson onto
                // QuestionNewListBean.
                QuestionNewListBean questionNewListBean = com.alibaba.fastjson.JSON.parseObject(new JSONObject(s).optString("value"), QuestionNewListBean.class);
                // The result is not bound directly. It is published with flag "0" and returns
                // through the initData observer.
                publishQuestionList((List<QuestionNewListBean.QuestionBean>) questionNewListBean.getData(), "0");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onError("数据解析异常");
        }

    }

    @Override
    public void onError(String s) {
        // Also shows the parse-failure message raised in onSuccess.
        ToastUtils.showShortToast(s);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_list_law;
    }
}
