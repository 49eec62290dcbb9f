/*
 * Shows one practice set's questions as a numbered five-column grid, coloured by each answer's
 * state, and opens SubQuestionMainActivity at the tapped question. Data reaches the grid only
 * through LiveEventBus. When the "series" argument is "0", the fragment requests the list itself,
 * onQuestionbankSuccess parses it, and mNotifiData posts it on the key modeltype + "unit_id" +
 * type. initData listens on modeltype + keyName + type, so the fragment's own post lands only when
 * keyName is "unit_id". Two observers in mRefreshData either merge answers into the list or clear
 * them, and the adapter, those observers and the click handler all share questionNewList.
 */
package com.telnenix.legal.fragment;

import com.telnenix.legal.activity.SubQuestionMainActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.SubQuestionMainActivity;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.event.QuestionEventBean;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.GridRecyclerView;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 题库列表
 */

public class QuestionListFragment extends BaseMvpFragment<QuestionbankPresenter> implements QuestionbankContract.QuestionbankView<String> {
    private GridRecyclerView mQuestionGridView;
    private QuestionbankPresenter mQuestionbankPresenter;

    private BaseQuickAdapter adapter;
    /**
     * Replaced wholesale by the initData observer. The refresh observers change its items in place
     * and then push it back to the adapter.
     */
    private List<QuestionNewListBean.QuestionBean> questionNewList = new ArrayList<>();
    /**
     * Filled only by the initData observer. Until an event arrives they are null and reach the
     * next activity as the string "null".
     */
    private String subName, childName, type, sid;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_list;
    }

    @Override
    protected void initViews(ViewHolder holder, View root) {
        mQuestionGridView = (GridRecyclerView) holder.get(R.id.questionList_GridView);
        mQuestionGridView.setHasFixedSize(true);
        mQuestionGridView.setNestedScrollingEnabled(false);
        //设置为5列
        mQuestionGridView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        //加载动画
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.grid_layout_animation_scale);
            mQuestionGridView.setLayoutAnimation(controller);
        }
        // The adapter must exist before the observers registered below can call setList on it.
        initAdapter();
        // Any other series value skips the request, and the grid waits for a list posted on the
        // observed key.
        if ("0".equals(getArguments().getString("series"))) {
            getQuestionList();
        }
        initData();
        mRefreshData();

    }

    /**
     * 刷新数据
     */
    public void mRefreshData() {
        // Merges answers by question_id. For each current question, every incoming entry with the
        // same id overwrites its user_answer, so with duplicate ids the last match wins. Nothing
        // happens when either list is empty.
        LiveEventBus.get(LiveDataConfiguration.QuestionListRefresh, EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing eventThing) {
                List<QuestionNewListBean.QuestionBean> eventMessage = new ArrayList<>();
                eventMessage = (List<QuestionNewListBean.QuestionBean>) eventThing.getOnEventMessage();
                if (eventMessage.size() > 0 && questionNewList.size() > 0) {
                    for (int i = 0; i < questionNewList.size(); i++) {
                        for (int j = 0; j < eventMessage.size(); j++) {
                            if (eventMessage.get(j).getQuestion_id() == questionNewList.get(i).getQuestion_id()) {
                                questionNewList.get(i).setUser_answer(eventMessage.get(j).getUser_answer());
                            }
                        }
                    }
                    adapter.setList(questionNewList);
                }
            }
        });
        //清空答案
        LiveEventBus.get(LiveDataConfiguration.subListQuestionListKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String type) {
                // Ignored while the grid is empty. "collection" and "note" refetch the list from
                // the server instead of editing it locally.
                if (questionNewList.size() > 0) {
                    if ("collection".equals(type) || "note".equals(type)) {
                        //单独请求我的收藏和笔记接口
                        getQuestionList();
                    } else {
                        if ("all".equals(type)) {
                            // "all" gives every question a new empty UserAnswerBean.
                            for (int i = 0; i < questionNewList.size(); i++) {
                                questionNewList.get(i).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                            }
                        } else if ("error".equals(type)) {
                            // "error" resets only questions whose is_right is "0" and keeps the
                            // others. Any other type only re-sets the unchanged list.
                            for (int i = 0; i < questionNewList.size(); i++) {
                                if (questionNewList.get(i).getUser_answer() != null
                                        && "0".equals(questionNewList.get(i).getUser_answer().getIs_right())) {
                                    questionNewList.get(i).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                }
                            }
                        }
                        adapter.setList(questionNewList);
                    }
                }
            }
        });


    }

    //综合练习,我的收藏 等等
    public void getQuestionList() {
        HttpParams params = new HttpParams();
        // The sid argument is sent as unit_id, and a missing argument becomes the string "null"
        // through concatenation.
        params.put("unit_id", getArguments().getString("sid") + "");
        params.put("type", getArguments().getString("type") + "");
        mQuestionbankPresenter.getQuestionData(params);
    }

    public void initData() {
        // Builds the key by plain concatenation. For example, modeltype "m", keyName "unit_id" and
        // type "error" give "munit_iderror", the same key that mNotifiData posts to.
        LiveEventBus.get(getArguments().getString("modeltype") + getArguments().getString("keyName") + getArguments().getString("type"), EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing eventThing) {
                subName = eventThing.getmQuestionEventBean().getName();
                childName = eventThing.getmQuestionEventBean().getChildName();
                type = eventThing.getmQuestionEventBean().getType();
                sid = eventThing.getmQuestionEventBean().getSid();
                // The list object is taken from the event without copying, so later in-place edits
                // act on the sender's list as well.
                questionNewList = (List<QuestionNewListBean.QuestionBean>) eventThing.getOnEventMessage();
                adapter.setList(questionNewList);
                //有动画
                if (eventThing.getOnEventStr().equals("0") && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mQuestionGridView.scheduleLayoutAnimation();
                }
            }
        });
    }

    public void initAdapter() {
        adapter = new BaseQuickAdapter<QuestionNewListBean.QuestionBean, BaseViewHolder>(R.layout.layout_questionlist_item) {
            @Override
            protected void convert(BaseViewHolder helper, QuestionNewListBean.QuestionBean item) {
                TextView textView = helper.getView(R.id.questionList_item_tv);
                RelativeLayout rel = helper.getView(R.id.rel);
                textView.setText(item.getSort_num() + "");
                // With no answer or an empty is_right, the cell shows black text on gray. With "1"
                // it shows white text on green, and any other value gives white text on
                // shape_rond_question.
                if (item.getUser_answer() == null || "".equals(item.getUser_answer().getIs_right())) {
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setBackgroundResource(R.drawable.shape_rond_question_gray);
                } else {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    if ("1".equals(item.getUser_answer().getIs_right())) {
                        textView.setBackgroundResource(R.drawable.shape_rond_question_green);
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_rond_question);
                    }
                }
                // Each cell is a square one eighth of the screen width, for example 135 px on a
                // 1080 px screen, with a 15 dp top margin.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext) / 8, UIUtil.getScreenWidth(mContext) / 8);
                params1.setMargins(0, UIUtil.dip2px(mContext, 15), 0, 0);
                textView.setLayoutParams(params1);
            }
        };

        mQuestionGridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mConsolidateData(position);
            }
        });
    }

    public void mConsolidateData(int position) {
        // The whole list goes through the static App.qIndfos rather than the intent, and
        // mCurrentItem gives the next screen the tapped position.
        App.qIndfos = questionNewList;
        Intent intent = new Intent(getActivity(), SubQuestionMainActivity.class);
        intent.putExtra("subName", subName + "");
        intent.putExtra("childName", childName + "");
        intent.putExtra("mCurrentItem", position);
        intent.putExtra("type", type + "");
        intent.putExtra("sid", sid + "");
        intent.putExtra("keyName", getArguments().getString("keyName"));
        startActivity(intent);
    }

    @Override
    protected QuestionbankPresenter createPresenter() {
        mQuestionbankPresenter = new QuestionbankPresenter();
        return mQuestionbankPresenter;
    }

    @Override
    public void onQuestionbankSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // The response is an envelope with "name" and "value". Only "questionlist" is handled,
            // and parse errors are logged and reported through onError.
            if (object.optString("name").equals("questionlist")) {
                // The value field is parsed with fastjson into QuestionNewListBean, and its data
                // list is then broadcast with "0" so the animation plays.
                QuestionNewListBean mQuestionListBeans = com.alibaba.fastjson.JSONObject.parseObject(new JSONObject(data).optString("value"), QuestionNewListBean.class);
                mNotifiData(mQuestionListBeans.getData(), "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError("数据解析异常");
        }
    }

    //更新数据
    public void mNotifiData(List<QuestionNewListBean.QuestionBean> questionNewList, String str) {
        // Wraps the list with a header bean whose name depends on the type argument. "praise" and
        // "agree" get the same label, and an unlisted type leaves the name unset.
        EventThing eventThing = new EventThing<>();

        eventThing.setOnEventStr(str);
        eventThing.setOnEventMessage(questionNewList);

        QuestionEventBean mQuestionEventBean = new QuestionEventBean();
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
        mQuestionEventBean.setType(getArguments().getString("type") + "");
        mQuestionEventBean.setSid(getArguments().getString("sid") + "");

        eventThing.setmQuestionEventBean(mQuestionEventBean);

        // Any observer of this key receives the post, including this fragment's initData observer
        // when keyName is "unit_id".
        LiveEventBus.get(getArguments().getString("modeltype") + "unit_id" + getArguments().getString("type"), EventThing.class).post(eventThing);
    }

    @Override
    public void onError(String message) {
        // Shows the message as a short toast, and parse failures in onQuestionbankSuccess are
        // reported here too.
        ToastUtil.toastShortMessage(message);
    }
}
