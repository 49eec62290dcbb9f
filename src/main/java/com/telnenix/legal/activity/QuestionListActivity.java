/*
 * Shows a filterable question list: the starting intent's extras choose what to request,
 * QuestionbankPresenter fetches the questions and, outside "queSet" mode, a set of filter rows,
 * and a QuestionListFragment shows the filtered result that is posted to it over LiveEventBus.
 * Each filter row offers horizontal options; the chosen option per row is kept in ids, saved as
 * JSON in SPUtils under ConfigUtils.questionids + sid, and matched against the server rows on the
 * next load. The full list lives as a JSON string in questionList, which mChangeData filters
 * through getFilter, mRefreshallData updates with answers sent back over the bus, and mClearData
 * wipes after a redo. When the screen is left, mbackData posts answered, right and wrong counts,
 * but only for type "all".
 */
package com.telnenix.legal.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.QuestionListTypeBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.bean.QuestionTypeBean;
import com.telnenix.legal.contract.QuestionbankActionContract;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.event.QuestionEventBean;
import com.telnenix.legal.fragment.QuestionListFragment;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.popwondow.CenterPopWindow;
import com.telnenix.legal.presenter.QuestionbankActionPresenter;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.util.Utils;
import com.telnenix.legal.utils.interfaceIml.DialogListener;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends BaseMvpActivity<MultiplePresenter> implements QuestionbankActionContract.QuestionActionView<String>, QuestionbankContract.QuestionbankView<String> {
    /**
     * Outer adapter over dataTypeList, one row per filter category; each row builds its own
     * horizontal child adapter when bound.
     */
    private BaseQuickAdapter adapterType;
    private RecyclerView recycleview;
    private ImageView mBackView;
    private TextView mTitleView;
    private TextView mReDoView;
    private QuestionbankPresenter mQuestionbankPresenter;
    /**
     * Intent extra "sid"; it is part of the SPUtils key for ids and of several LiveEventBus keys.
     */
    private String sid;
    private QuestionbankActionPresenter mQuestionbankActionPresenter;
    /**
     * Holds all loaded questions as a JSON string of the form {"data":[...]}; it stays null until
     * the first list response, and every filter pass starts from it rather than from the filtered
     * copy.
     */
    private String questionList;
    /**
     * Backing list handed to adapterType; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<QuestionListTypeBean.DataBeanX> dataTypeList = new ArrayList<>();
    /**
     * One selected option per filter row that has options, in row order; rows with no options have
     * no entry, which is why idsIndexOf is needed to find a row's entry.
     */
    private List<QuestionTypeBean> ids = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private TextView mChildTitleView;
    /**
     * Read from extras with default 0 and only echoed back, unchanged, in the message mbackData
     * posts.
     */
    private int gposition, cposition;
    private TextView opentxt;
    private RelativeLayout openrel;
    /**
     * Set true when the shrink animation ends or when a refresh event arrives; while true, shrink
     * does nothing, and it is reset once the app bar moves away from full collapse.
     */
    private boolean isrepate;
    /**
     * Kept hidden until a question list response arrives.
     */
    private View view_gun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // initView assumes the intent carries extras, since getExtras() returns null when it has
        // none; the "type" extra must also be non-null for the equals calls below.
        gposition = getIntent().getExtras().getInt("gposition", 0);
        cposition = getIntent().getExtras().getInt("cposition", 0);
        sid = getIntent().getExtras().getString("sid");
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        view_gun = findViewById(R.id.view_gun);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        //  设置是否允许滑动
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setHasFixedSize(false);
        mBackView = (ImageView) findViewById(R.id.backview);
        mTitleView = (TextView) findViewById(R.id.title);
        mReDoView = (TextView) findViewById(R.id.redoTxt);
        // The redo button is shown only for types note, collection, all and error; other types
        // keep its space but hide it.
        if (getIntent().getExtras().getString("type").equals("note") || getIntent().getExtras().getString("type").equals("collection")
                || getIntent().getExtras().getString("type").equals("all") || getIntent().getExtras().getString("type").equals("error")) {
            mReDoView.setVisibility(View.VISIBLE);
        } else {
            mReDoView.setVisibility(View.INVISIBLE);
        }
        opentxt = (TextView) findViewById(R.id.opentxt);
        openrel = (RelativeLayout) findViewById(R.id.openrel);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mChildTitleView = (TextView) findViewById(R.id.questionList_tv_title);
        // The back arrow posts the answer statistics before finishing, the same as the system back
        // path in onBackPressedSupport.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbackData();
                finish();
            }
        });
        // childName is used as the title unless it is exactly the empty string, in which case
        // subName is shown.
        if ("".equals(getIntent().getExtras().getString("childName"))) {
            mTitleView.setText("" + getIntent().getExtras().getString("subName"));
        } else {
            mTitleView.setText("" + getIntent().getExtras().getString("childName"));
        }
        // The adapter must exist before any response arrives, because both success callbacks call
        // adapterType.notifyDataSetChanged.
        initTypeAdapter();
        // Tapping the collapsed summary bar re-expands the filter panel with animation.
        openrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBarLayout.setExpanded(true, true);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            //verticalOffset 为垂直方向偏移量
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 计算出透明度
                recycleview.setAlpha(1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()));
                // Once the bar is no longer fully collapsed (ratio below 1), isrepate is cleared
                // so the next full collapse can animate the summary bar again.
                if (isrepate && Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()) < 1) {
                    isrepate = false;
                }
                // The list alpha and this test share one ratio: with a scroll range of 300, an
                // offset of -150 gives alpha 0.5, and -300 gives ratio 1, so the expression is 0
                // and shrink slides the summary bar in; any other offset hides it.
                if (1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()) == 0) {
                    shrink(300);
                } else {
                    openrel.setVisibility(View.GONE);
                }
            }
        });
        mReDoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearnDialog();
            }
        });
        // In "queSet" mode there are no filter rows: the app bar is hidden and saved selections
        // are not loaded, so ids stays empty and getFilter lets every question through.
        if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            getLaybel();
        }
        // The list request comes before the refresh observer is registered; the response arrives
        // later in onQuestionbankSuccess.
        getQuestionListData();
        mRefreshData();
    }


    /**
     * 请求题目列表
     */
    public void getQuestionListData() {
        // A chapter_id extra equal to the string "null" marks a list not tied to a chapter; then
        // queSet mode sends question_type, and other modes send subName as year plus year_type
        // from "id" when that is not empty.
        HttpParams httpParams = new HttpParams();
        if ("null".equals(getIntent().getExtras().getString("chapter_id"))) {
            if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                httpParams.put("question_type", "" + getIntent().getExtras().getString("question_type"));
            } else {
                httpParams.put("year", "" + getIntent().getExtras().getString("subName"));
                if (!"".equals(getIntent().getExtras().getString("id"))) {
                    httpParams.put("year_type", "" + getIntent().getExtras().getString("id"));
                }
            }
        } else {
            httpParams.put("chapter_id", "" + getIntent().getExtras().getString("chapter_id"));
        }
        httpParams.put("type", getIntent().getExtras().getString("type"));
        // The parameter name for the sid value is itself taken from the keyName extra.
        httpParams.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        mQuestionbankPresenter.getQuestionData(httpParams);
    }

    /**
     * Loads the selections saved for this sid; an empty stored value means nothing was saved and
     * leaves ids as it is.
     */
    public void getLaybel() {
        if (!"".equals("" + SPUtils.get(mContext, ConfigUtils.questionids + sid, ""))) {
            ids = new Gson().fromJson("" + SPUtils.get(mContext, ConfigUtils.questionids + sid, ""), new TypeToken<List<QuestionTypeBean>>() {
            }.getType());
        }
    }

    /**
     * Maps an outer row position to its index in ids by counting the earlier rows that have at
     * least one option. Example: rows A (3 options), B (0 options), C (2 options); for rowPosition
     * 2, A counts and B does not, so C maps to ids[1]. Negative positions such as RecyclerView's
     * -1 are returned unchanged.
     */
    private int idsIndexOf(int rowPosition) {
        if (rowPosition < 0) {
            return rowPosition;
        }
        int index = 0;
        for (int i = 0; i < rowPosition && i < dataTypeList.size(); i++) {
            if (dataTypeList.get(i).getData() != null && dataTypeList.get(i).getData().size() > 0) {
                index++;
            }
        }
        return index;
    }

    /**
     * Builds the outer adapter; each bind of a row creates a fresh horizontal layout manager and
     * child adapter over that row's option list.
     */
    public void initTypeAdapter() {
        adapterType = new BaseQuickAdapter<QuestionListTypeBean.DataBeanX, BaseViewHolder>(R.layout.activity_question_list_type_item, dataTypeList) {
            @Override
            protected void convert(BaseViewHolder helper, QuestionListTypeBean.DataBeanX items) {
                // Row label is the category text followed by a full-width colon.
                helper.setText(R.id.labeid, "" + items.getType_str() + "：");

                // 横向列表展示该分类下的选项
                RecyclerView datalist = helper.getView(R.id.recychildview);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuestionListActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                datalist.setLayoutManager(linearLayoutManager);
                // The child adapter wraps items.getData() itself, so the isSelected flags changed
                // in the click handler are what the next bind shows.
                BaseQuickAdapter childQuestionListAdapter = new BaseQuickAdapter<QuestionListTypeBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.layout_question_type_item, items.getData()) {
                    @Override
                    protected void convert(BaseViewHolder childhelper, QuestionListTypeBean.DataBeanX.DataBean itemss) {
                        TextView labeltext = childhelper.getView(R.id.labeltext);
                        labeltext.setText("" + itemss.getTitle());
                        labeltext.setSelected(itemss.getIsSelected() == 1);
                        labeltext.setOnClickListener(v -> {
                            try {
                                // Clicks that arrive while the holder has no position, or a
                                // position past the option list, are ignored.
                                if (childhelper.getAdapterPosition() == -1 || items.getData().size() <= childhelper.getAdapterPosition()) {
                                    return;
                                } else {
                                    // Tapping the option that is already selected changes nothing
                                    // and triggers no refilter.
                                    if (items.getData().get(childhelper.getAdapterPosition()).getIsSelected() == 1) {

                                    } else {
                                        //遍历所有child数据，选择状态全部重置为0
                                        for (int i = 0; i < items.getData().size(); i++) {
                                            items.getData().get(i).setIsSelected(0);
                                        }
                                        //当前child 选中状态改为选中
                                        items.getData().get(childhelper.getAdapterPosition()).setIsSelected(1);
                                        // The new ids entry records the row's type, which
                                        // getFilter uses as a field name, plus the option's id and
                                        // title.
                                        QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                        questionTypeBean.setType("" + items.getType());
                                        questionTypeBean.setId("" + items.getData().get(childhelper.getAdapterPosition()).getId());
                                        questionTypeBean.setName(items.getData().get(childhelper.getAdapterPosition()).getTitle());
                                        // The new choice is written to the ids entry of the outer
                                        // row (rows without options have no entry) and saved as
                                        // JSON under questionids + sid. If ids holds fewer entries
                                        // than that index, set throws,
                                        // and the catch below shows a toast instead.
                                        ids.set(idsIndexOf(helper.getAdapterPosition()), questionTypeBean);
                                        // Every change is saved at once, so reopening the screen
                                        // for the same sid restores it through getLaybel.
                                        SPUtils.put(mContext, ConfigUtils.questionids + sid, new Gson().toJson(ids).toString());
                                        // This notifyDataSetChanged belongs to the child adapter,
                                        // so only this row's options are redrawn.
                                        notifyDataSetChanged();
                                        setOpenText();
                                        // A choice in a row of type "pattern" is recorded and
                                        // shown in the summary but does not refilter the list.
                                        if ("pattern".equals(items.getType())) {
                                            return;
                                        }
                                        // Passing false refilters and posts the list without
                                        // collapsing the app bar again.
                                        mChangeData(false);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in the click path, including the one noted above,
                                // ends in this toast instead of a crash.
                                ToastUtil.toastShortMessage("操作异常，请重新选择！");
                            }
                        });
                    }
                };
                datalist.setAdapter(childQuestionListAdapter);
                // 滚动到当前选中的选项
                int scrollOffset = 0;
                for (int i = 0; i < items.getData().size(); i++) {
                    if (items.getData().get(i).getIsSelected() == 1) {
                        scrollOffset = i;
                        break;
                    }
                }
                // Scrolls to the first selected option, or to option 0 when none is selected.
                datalist.smoothScrollToPosition(scrollOffset);
            }
        };
        recycleview.setAdapter(adapterType);
        // 加载动画
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom);
        // The layout animation set here is replayed by scheduleLayoutAnimation after each data
        // load.
        recycleview.setLayoutAnimation(controller);
    }


    public void shrink(int duration) {
        // The guard stops the slide-in from replaying on every offset callback while the bar stays
        // fully collapsed.
        if (isrepate) {
            return;
        }
        //    設置動畫
        openrel.setVisibility(View.VISIBLE);
        // Slides the summary bar up from 40dp below its resting place to 0, overshooting slightly
        // before settling.
        ObjectAnimator translationRow = ObjectAnimator.ofFloat(openrel, "translationY", Utils.dp2px(this, 40), 0f);
        translationRow.setDuration(duration);
        // 设置插值器
        translationRow.setInterpolator(new OvershootInterpolator());
        translationRow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Marked only at the end, so offset callbacks during the animation can start it
                // again; they are ignored afterwards.
                isrepate = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationRow.start();
    }

    public void clearnDialog() {
        //        重做
        String notename;
        // The confirmation text depends on type; any type other than note, collection or error
        // gets the generic message.
        if (getIntent().getExtras().getString("type").equals("note")) {
            notename = "是否确定重做本章节下所有的题目";
        } else if (getIntent().getExtras().getString("type").equals("collection")) {
            notename = "是否确定重做本章节下所有收藏的题目";
        } else if (getIntent().getExtras().getString("type").equals("error")) {
            notename = "是否确定重做本章节下所有的错题";
        } else {
            notename = "是否确定重做章节下所有题";
        }
        CenterPopWindow centerPopWindow = new CenterPopWindow(QuestionListActivity.this, notename);
        new XPopup.Builder(QuestionListActivity.this)
                .moveUpToKeyboard(false)
                .asCustom(centerPopWindow).show();
        // Confirming calls clearAnswered; cancelling does nothing and the dialog closes.
        centerPopWindow.setmDialogListener(new DialogListener() {
            @Override
            public void okClick() {
                clearAnswered();
            }

            @Override
            public void cancleClick() {

            }
        });
    }


    public void clearAnswered() {
        // Sends the same scope parameters as getQuestionListData; the reply arrives in
        // onQuestionActionSuccess under the name "clearQuestionList".
        HttpParams httpParams = new HttpParams();
        if ("null".equals(getIntent().getExtras().getString("chapter_id"))) {
            if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                httpParams.put("question_type", "" + getIntent().getExtras().getString("question_type"));
            } else {
                httpParams.put("year", "" + getIntent().getExtras().getString("subName"));
                if (!"".equals(getIntent().getExtras().getString("id"))) {
                    httpParams.put("year_type", "" + getIntent().getExtras().getString("id"));
                }
            }
        } else {
            httpParams.put("chapter_id", "" + getIntent().getExtras().getString("chapter_id"));
        }
        httpParams.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        httpParams.put("type", "" + getIntent().getExtras().getString("type"));
        mQuestionbankActionPresenter.clearAnswered(httpParams);
    }

    @Override
    public void initData() {
        // The fragment is added only when findFragment finds none, so a repeat call does not stack
        // a second copy.
        if (findFragment(QuestionListFragment.class) == null) {
            QuestionListFragment questionListFragment = new QuestionListFragment();
            Bundle args = new Bundle();
            // modeltype, keyName and type are the same three extras that mNotifiData joins into
            // the event key the list is posted on.
            args.putString("modeltype", getIntent().getExtras().getString("modeltype"));
            args.putString("keyName", getIntent().getExtras().getString("keyName"));
            args.putString("type", getIntent().getExtras().getString("type"));
            args.putString("sid", getIntent().getExtras().getString("sid"));
            questionListFragment.setArguments(args);
            loadRootFragment(R.id.frdid, questionListFragment);
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are added to one MultiplePresenter, and each is also kept in a field so
        // requests can go to it directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        mQuestionbankPresenter = new QuestionbankPresenter();
        mQuestionbankActionPresenter = new QuestionbankActionPresenter();
        multiplePresenter.addPresenter(mQuestionbankPresenter);
        multiplePresenter.addPresenter(mQuestionbankActionPresenter);
        return multiplePresenter;
    }

    @Override
    public void onQuestionbankSuccess(String o) {
        try {
            // A response carries a "name" that says which request it answers and a "value" with
            // the payload; only "questionlist" is handled here.
            JSONObject jsonObject = JSONObject.parseObject(o);
            if (jsonObject.getString("name").equals("questionlist")) {//题目列表
                view_gun.setVisibility(View.VISIBLE);
                // 找到题目信息
                if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                    // In queSet mode the value is kept as-is as questionList, with no filter rows.
                    questionList = JSONObject.parseObject(o).getString("value");
                } else {
                    // Otherwise the value holds data.searchWhere, the filter rows, and data.list,
                    // the questions.
                    JSONObject object = JSONObject.parseObject(JSONObject.parseObject(o).getString("value"));
                    dataTypeList.clear();
                    List<QuestionListTypeBean.DataBeanX> questionListTypeBean = new ArrayList<>();
                    questionListTypeBean = JSONObject.parseArray(object.getJSONObject("data").getString("searchWhere"), QuestionListTypeBean.DataBeanX.class);
                    if (questionListTypeBean != null && questionListTypeBean.size() > 0) {
                        //                给默认选中赋值
                        for (int i = 0; i < questionListTypeBean.size(); i++) {
                            if (questionListTypeBean.get(i).getData() != null && questionListTypeBean.get(i).getData().size() > 0) {
                                questionListTypeBean.get(i).getData().get(0).setIsSelected(1);
                            }
                        }
                        /**
                         *     存在本地题目title
                         * **/
                        if (ids != null && ids.size() > 0) {
                            // 本地存在
                            if (ids.size() == questionListTypeBean.size()) {
                                int isfind = 1000;
                                //                    长度一致，将ids复制到接口返回的值上，ids数据放在questionListTypeBean
                                for (int i = 0; i < ids.size(); i++) {
                                    if (ids.get(i).getType().equals(questionListTypeBean.get(i).getType()) && questionListTypeBean.get(i).getData() != null && questionListTypeBean.get(i).getData().size() > 0) {
                                        //                        type 相同
                                        for (int j = 0; j < questionListTypeBean.get(i).getData().size(); j++) {
                                            if (ids.get(i).getId().equals("" + questionListTypeBean.get(i).getData().get(j).getId())) {
                                                //                            id 相同
                                                isfind = 1000;
                                                questionListTypeBean.get(i).getData().get(0).setIsSelected(0);
                                                questionListTypeBean.get(i).getData().get(j).setIsSelected(1);
                                                break;
                                            }
                                            // isfind is set to the row index after each option
                                            // that does not match and back to 1000 on a match.
                                            // Example: options with ids 7 and 8 and a saved id "8"
                                            // end at 1000 with 8 selected; a saved id "9" leaves
                                            // isfind at i, so entry i is reset to option 7.
                                            isfind = i;
                                        }
                                        // 本地选中项已不存在，重置为默认项
                                        if (isfind < 1000) {
                                            QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                            questionTypeBean.setType("" + questionListTypeBean.get(i).getType());
                                            questionTypeBean.setId("" + questionListTypeBean.get(i).getData().get(0).getId());
                                            questionTypeBean.setName(questionListTypeBean.get(i).getData().get(0).getTitle());
                                            ids.set(isfind, questionTypeBean);
                                        }
                                    }
                                }


                            } else {
                                //                     长度不一致，将 ids = questionListTypeBean默认种类
                                ids = new ArrayList<>();
                                for (int i = 0; i < questionListTypeBean.size(); i++) {
                                    if (questionListTypeBean.get(i).getData() != null && questionListTypeBean.get(i).getData().size() > 0) {
                                        questionListTypeBean.get(i).getData().get(0).setIsSelected(1);
                                        QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                        questionTypeBean.setType("" + questionListTypeBean.get(i).getType());
                                        questionTypeBean.setId("" + questionListTypeBean.get(i).getData().get(0).getId());
                                        questionTypeBean.setName(questionListTypeBean.get(i).getData().get(0).getTitle());
                                        ids.add(questionTypeBean);
                                    }
                                }

                            }

                        } else {
                            // 不存在，将questionTypeBean里面的默认赋值给本地ids
                            for (int i = 0; i < questionListTypeBean.size(); i++) {
                                if (questionListTypeBean.get(i).getData() != null && questionListTypeBean.get(i).getData().size() > 0) {
                                    questionListTypeBean.get(i).getData().get(0).setIsSelected(1);
                                    QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                    questionTypeBean.setType("" + questionListTypeBean.get(i).getType());
                                    questionTypeBean.setId("" + questionListTypeBean.get(i).getData().get(0).getId());
                                    questionTypeBean.setName(questionListTypeBean.get(i).getData().get(0).getTitle());
                                    ids.add(questionTypeBean);
                                }
                            }
                        }


                    }
                    // Rows are added in place and the list redrawn; the layout animation is
                    // replayed only above API 22 (LOLLIPOP_MR1).
                    dataTypeList.addAll(questionListTypeBean);
                    adapterType.notifyDataSetChanged();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        recycleview.scheduleLayoutAnimation();
                    }
                    // The questions are wrapped as {"data": [...]}, the shape that mChangeData,
                    // mClearData, mRefreshallData and mbackData read.
                    JSONObject objectnew = new JSONObject();
                    objectnew.put("data", object.getJSONObject("data").getJSONArray("list"));
                    questionList = objectnew.toString();
                }
            }
            // Called for any response name, not only "questionlist"; true makes it collapse the
            // app bar one second after the first post.
            mChangeData(true);
        } catch (Exception e) {
            // Parse failures are only printed; the list and filters stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
    }

    @Override
    public void onQuestionActionSuccess(String o) {
        try {
            // Handles two replies: "qlabel", whose value parses into a QuestionListTypeBean with
            // the filter rows in getData(), and "clearQuestionList", sent after a redo.
            JSONObject jsonObject = JSONObject.parseObject(o);
            if (jsonObject.getString("name").equals("qlabel")) {
                QuestionListTypeBean questionListTypeBean = JSONObject.parseObject(JSONObject.parseObject(o).getString("value"), QuestionListTypeBean.class);
                dataTypeList.clear();
                // The rows get the same default and saved-selection matching as in
                // onQuestionbankSuccess, only reading the rows from getData().
                if (questionListTypeBean.getData() != null && questionListTypeBean.getData().size() > 0) {
                    //                给默认选中赋值
                    for (int i = 0; i < questionListTypeBean.getData().size(); i++) {
                        if (questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                            questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(1);
                        }
                    }
                    /**
                     *     存在本地题目title
                     * **/
                    if (ids != null && ids.size() > 0) {
                        // 本地存在
                        if (ids.size() == questionListTypeBean.getData().size()) {
                            int isfind = 1000;
                            //                    长度一致，将ids复制到接口返回的值上，ids数据放在questionListTypeBean
                            for (int i = 0; i < ids.size(); i++) {
                                if (ids.get(i).getType().equals(questionListTypeBean.getData().get(i).getType()) && questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                                    //                        type 相同
                                    for (int j = 0; j < questionListTypeBean.getData().get(i).getData().size(); j++) {
                                        if (ids.get(i).getId().equals("" + questionListTypeBean.getData().get(i).getData().get(j).getId())) {
                                            //                            id 相同
                                            isfind = 1000;
                                            questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(0);
                                            questionListTypeBean.getData().get(i).getData().get(j).setIsSelected(1);
                                            break;
                                        }
                                        isfind = i;
                                    }
                                    // 本地选中项已不存在，重置为默认项
                                    if (isfind < 1000) {
                                        QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                        questionTypeBean.setType("" + questionListTypeBean.getData().get(i).getType());
                                        questionTypeBean.setId("" + questionListTypeBean.getData().get(i).getData().get(0).getId());
                                        questionTypeBean.setName(questionListTypeBean.getData().get(i).getData().get(0).getTitle());
                                        ids.set(isfind, questionTypeBean);
                                    }
                                }
                            }


                        } else {
                            //                     长度不一致，将 ids = questionListTypeBean默认种类
                            ids = new ArrayList<>();
                            for (int i = 0; i < questionListTypeBean.getData().size(); i++) {
                                if (questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                                    questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(1);
                                    QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                    questionTypeBean.setType("" + questionListTypeBean.getData().get(i).getType());
                                    questionTypeBean.setId("" + questionListTypeBean.getData().get(i).getData().get(0).getId());
                                    questionTypeBean.setName(questionListTypeBean.getData().get(i).getData().get(0).getTitle());
                                    ids.add(questionTypeBean);
                                }
                            }

                        }

                    } else {
                        // 不存在，将questionTypeBean里面的默认赋值给本地ids
                        for (int i = 0; i < questionListTypeBean.getData().size(); i++) {
                            if (questionListTypeBean.getData().get(i).getData() != null && questionListTypeBean.getData().get(i).getData().size() > 0) {
                                questionListTypeBean.getData().get(i).getData().get(0).setIsSelected(1);
                                QuestionTypeBean questionTypeBean = new QuestionTypeBean();
                                questionTypeBean.setType("" + questionListTypeBean.getData().get(i).getType());
                                questionTypeBean.setId("" + questionListTypeBean.getData().get(i).getData().get(0).getId());
                                questionTypeBean.setName(questionListTypeBean.getData().get(i).getData().get(0).getTitle());
                                ids.add(questionTypeBean);
                            }
                        }
                    }


                }
                // Unlike the question list reply, this branch only rebuilds the filter rows; it
                // does not change questionList or refilter.
                dataTypeList.addAll(questionListTypeBean.getData());
                adapterType.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    recycleview.scheduleLayoutAnimation();
                }
            } else if ("clearQuestionList".equals(JSONObject.parseObject(o).getString("name"))) {
                // 清空所有答案
                mClearData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The full questionList is rebuilt into a new list through getFilter and sent to the
     * fragment with type "0". When questionList is still null the parse yields null and nothing is
     * emitted.
     */
    public void mChangeData(boolean is) {
        Observable.create(new ObservableOnSubscribe<List<QuestionNewListBean.QuestionBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QuestionNewListBean.QuestionBean>> emitter) throws Exception {
                List<QuestionNewListBean.QuestionBean> newList = new ArrayList<>();
                // Runs on each call against the current questionList, so earlier filter results
                // are never filtered again.
                JSONObject jsonObject = JSONObject.parseObject(questionList);
                if (jsonObject != null) {
                    for (Object object : jsonObject.getJSONArray("data")) {
                        // Each raw question object is tested by getFilter before it is converted
                        // into a QuestionBean.
                        if (getFilter((JSONObject) object)) {
                            QuestionNewListBean.QuestionBean questionBean = JSONObject.parseObject(object.toString(), QuestionNewListBean.QuestionBean.class);
                            newList.add(questionBean);
                        }
                    }
                    emitter.onNext(newList);
                }
            }
        }).compose(RxScheduler.Obs_io_main()).as(bindAutoDispose()).subscribe(new Consumer<List<QuestionNewListBean.QuestionBean>>() {
            @Override
            public void accept(List<QuestionNewListBean.QuestionBean> questionBeans) throws Exception {
                // Type "0" marks a full list replacement for the receiver.
                mNotifiData(questionBeans, "0");
                if (is) {
                    // The one-second delay lets the fragment show the list before the summary text
                    // is set and the app bar collapses.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setOpenText();
                            if (appBarLayout != null) {
                                appBarLayout.setExpanded(false, true);
                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    public void setOpenText() {
        // Joins the selected names with "-", leaving out entries named "全部". Example: names A, 全部,
        // B give "A-B"; if every name is "全部", the text is just "全部".
        if (ids != null && ids.size() > 0 && opentxt != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < ids.size(); i++) {
                if (TextUtils.equals(ids.get(i).getName(), "全部")) {

                } else {
                    stringBuffer.append(ids.get(i).getName());
                    stringBuffer.append("-");
                }
            }
            if (stringBuffer.toString().equals("")) {
                opentxt.setText("全部");
            } else {
                // Drops the trailing dash that the loop appends after the last name.
                opentxt.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
            }

        }
    }

    /**
     * Each ids entry's type names a field in the question JSON; a question fails when that field
     * exists and differs from the selected id, unless the selected id is "-1". Example: selection
     * year=3 rejects {"year":"5"}, keeps {"year":"3"}, and keeps a question with no year field. An
     * empty ids keeps every question.
     */
    public boolean getFilter(JSONObject questionBean) {
        for (QuestionTypeBean questionTypeBean : ids) {
            if (questionBean.getString(questionTypeBean.getType()) != null) {
                if (!questionBean.getString(questionTypeBean.getType()).equals("" + questionTypeBean.getId()) && !"-1".equals(questionTypeBean.getId())) {
                    return false;
                }
            }
        }
        return true;
    }


    public void mClearData() {
        // Replaces every question's user_answer with an empty UserAnswerBean and stores the result
        // back into questionList.
        JSONObject jsonObject = JSONObject.parseObject(questionList);
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        for (int i = 0; i < jsonArray.size(); i++) {
            jsonArray.getJSONObject(i).put("user_answer", new QuestionNewListBean.QuestionBean.UserAnswerBean());
        }
        questionList = jsonObject.toString();
        // Receivers on subListQuestionListKey get "all"; for types other than "all", a second
        // event goes on a key built from "clearall", modeltype and sid.
        LiveEventBus.get(LiveDataConfiguration.subListQuestionListKey).post("all");
        if (!"all".equals(getIntent().getExtras().getString("type"))) {
            LiveEventBus.get("clearall" + getIntent().getExtras().getString("modeltype") + getIntent().getExtras().getString("sid")).post("");
        }
    }

    /**
     * 刷新数据
     */
    public void mRefreshData() {
        // Observes with this activity as lifecycle owner, so events are delivered only while it is
        // active and the observer is removed on destroy.
        LiveEventBus.get(LiveDataConfiguration.QuestionListRefresh, EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(EventThing messageType) {
                List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>();
                // The message is cast to a question list; null or empty lists are ignored.
                questionList = (List<QuestionNewListBean.QuestionBean>) messageType.getOnEventMessage();
                if (questionList != null && questionList.size() > 0) {
                    mRefreshallData(questionList);
                    // After a refresh, isrepate blocks the summary bar's slide-in until the app
                    // bar is moved.
                    isrepate = true;
                }

            }
        });
    }


    /**
     * Copies each incoming question's answer into the stored question with the same question_id,
     * stopping at the first match; a null answer becomes an empty UserAnswerBean. Questions with
     * no match are skipped, and no new questions are added.
     */
    public void mRefreshallData(List<QuestionNewListBean.QuestionBean> questionBeans) {
        JSONObject join = JSONObject.parseObject(questionList);
        JSONArray data = join.getJSONArray("data");
        for (int i = 0; i < questionBeans.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                JSONObject jsonObject = data.getJSONObject(j);
                if (jsonObject.getInteger("question_id") == questionBeans.get(i).getQuestion_id()) {
                    QuestionNewListBean.QuestionBean.UserAnswerBean user_answer = questionBeans.get(i).getUser_answer();
                    if (user_answer != null) {
                        jsonObject.put("user_answer", user_answer);
                    } else {
                        jsonObject.put("user_answer", new QuestionNewListBean.QuestionBean.UserAnswerBean());
                    }
                    break;
                }
            }

        }
        // Only questionList is updated; nothing is reposted, so the filtered list is rebuilt from
        // these answers on the next mChangeData call.
        questionList = join.toString();
    }

    public void mNotifiData(List<QuestionNewListBean.QuestionBean> questionBeans, String type) {
        // Packs the list with its type tag and a QuestionEventBean that carries subName,
        // childName, type and sid.
        EventThing EventThing = new EventThing<>();
        EventThing.setOnEventStr(type);
        EventThing.setOnEventMessage(questionBeans);

        QuestionEventBean questionEventBean = new QuestionEventBean();
        questionEventBean.setName("" + getIntent().getExtras().getString("subName"));
        questionEventBean.setChildName("" + getIntent().getExtras().getString("childName"));
        questionEventBean.setType(getIntent().getExtras().getString("type"));
        questionEventBean.setSid(getIntent().getExtras().getString("sid"));
        EventThing.setmQuestionEventBean(questionEventBean);
        // The key joins modeltype, keyName and type, the same three extras passed to the fragment
        // in initData.
        LiveEventBus
                .get(getIntent().getExtras().getString("modeltype") + getIntent().getExtras().getString("keyName") + getIntent().getExtras().getString("type"), EventThing.class)
                .post(EventThing);
    }

    public void mbackData() {
        // Statistics are posted only for type "all"; every other type returns at once.
        if (!"all".equals(getIntent().getExtras().getString("type"))) {
            return;
        }
        try {
            // The stored JSON is read back through Gson as a QuestionNewListBean so the answers
            // can be counted.
            List<QuestionNewListBean.QuestionBean> questionBeans = new Gson().fromJson(questionList, QuestionNewListBean.class).getData();
            //        回显数据统计
            if (questionBeans != null && questionBeans.size() > 0) {
                // A question counts as answered when it has a user_answer whose answer is not "",
                // and as right when is_right is "1", otherwise wrong. Example: three answered with
                // is_right 1, 0, 1 plus one blank gives 3-2-1 after the two positions.
                int readyanwser = 0, wronganwser = 0, rightanwser = 0;
                for (int k = 0; k < questionBeans.size(); k++) {
                    if (questionBeans.get(k).getUser_answer() != null && !"".equals(questionBeans.get(k).getUser_answer().getAnswer())) {
                        readyanwser++;
                        if ("1".equals(questionBeans.get(k).getUser_answer().getIs_right())) {
                            rightanwser++;
                        } else {
                            wronganwser++;
                        }
                    }
                }
                // queSet mode posts the counts on a key ending in "0".
                if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                    LiveEventBus.get("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + "0").post(gposition + "-" + cposition + "-" + readyanwser + "-" + rightanwser + "-" + wronganwser);
                } else {
                    String iszj = "0", ismn = "0";
                    // Otherwise a chapter_id of "null" sets iszj to "1" and ismn to "0", and any
                    // real chapter swaps them; the counts go on the key ending in iszj and an
                    // empty string on the key ending in ismn.
                    if ("null".equals(getIntent().getExtras().getString("chapter_id"))) {
                        iszj = "1";
                        ismn = "0";
                    } else {
                        iszj = "0";
                        ismn = "1";
                    }
                    LiveEventBus.get("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + iszj).post(gposition + "-" + cposition + "-" + readyanwser + "-" + rightanwser + "-" + wronganwser);
                    LiveEventBus.get("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + ismn).post("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressedSupport() {
        // The parent handles the back action first, then the statistics are posted; the back arrow
        // uses the reverse order, posting and then finishing.
        super.onBackPressedSupport();
        mbackData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_list;

    }
}
