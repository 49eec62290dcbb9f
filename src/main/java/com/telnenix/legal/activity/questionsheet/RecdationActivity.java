/*
 * Shows one question sheet with a header built from intent extras, a collapsing app bar and two
 * panels. The tv_word and tv_database tabs switch between a list of the sheet's files and a
 * SubjectAssignFragment. initView wires the views and starts a pull-to-refresh whose callback asks
 * QuestionbankPresenter for the question list. Replies arrive in onQuestionbankSuccess, which
 * branches on the JSON "name" field, fills mQuestionSheet and forwards chapters and questions to
 * the fragment over LiveEventBus keys. Buttons open WNCQuestionActivity, CommentListActivity or
 * RecdationDetailActivity, toggle collection, or clear answers through
 * QuestionbankActionPresenter. The starting intent must carry extras, because getExtras() is read
 * without a null check.
 */
package com.telnenix.legal.activity.questionsheet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.WNCQuestionActivity;
import com.telnenix.legal.activity.questionsheet.adapter.QuestionWordAdapter;
import com.telnenix.legal.activity.questionsheet.bean.QuestionSheet;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.ChapterNewBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.contract.QuestionbankActionContract;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.event.QuestionEventBean;
import com.telnenix.legal.fragment.SubjectAssignFragment;
import com.telnenix.legal.popwondow.CenterPopWindow;
import com.telnenix.legal.popwondow.SelectModePop;
import com.telnenix.legal.presenter.QuestionbankActionPresenter;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.glideUtil.transformation.BlurTransformation;
import com.telnenix.legal.utils.interfaceIml.DialogListener;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the view for both the question bank contract and the question action contract, with
 * String payloads. Each payload is a JSON text whose "name" field says which request produced it.
 * Also handles every click in the layout through the one onClick switch.
 */
public class RecdationActivity extends BaseMvpActivity<MultiplePresenter> implements QuestionbankContract.QuestionbankView<String>
        , QuestionbankActionContract.QuestionActionView<String>
        , View.OnClickListener {
    private RecyclerView recycleviewWord;
    private QuestionbankPresenter mQuestionbankPresenter;
    private QuestionbankActionPresenter mQuestionbankActionPresenter;
    private TextView tv_word;
    private TextView tv_database;
    private FrameLayout fid;
    /**
     * Null until the first "quesheet" reply is parsed. getWCNData returns early while it is null,
     * and the desc click catches the resulting exception.
     */
    private QuestionSheet mQuestionSheet;
    private LinearLayout ll_top_info;
    private RoundedImageView headermin;
    private GlideImageView headerimg;
    private RelativeLayout pinglunrel;
    private TextView tv_title;
    private GlideImageView icon_left_back;
    private TextView tv_question_cuoti;
    private TextView tv_question_shoucang;
    private TextView pinglun;
    private TextView dianzan;
    private TextView tv_question_biji;
    private GlideImageView qiehuan;
    private TextView unreadnum;
    private GlideImageView chongzuoid;
    private TextView title;
    private TextView timrs;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView desc;
    private LinearLayout llay_top_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent after the base onCreate. That is why initRefreshView
        // and initDataView later add status-bar-height margins to the header and toolbar.
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both sub-presenters are kept in fields as well as registered with the composite. The
        // request methods below call them directly instead of going through MultiplePresenter.
        MultiplePresenter presenter = new MultiplePresenter(this);
        mQuestionbankPresenter = new QuestionbankPresenter();
        mQuestionbankActionPresenter = new QuestionbankActionPresenter();
        presenter.addPresenter(mQuestionbankPresenter);
        presenter.addPresenter(mQuestionbankActionPresenter);
        return presenter;
    }

    /**
     * Shared by the refresh callback, the clear-answers observer and both reply handlers. Each
     * reply path calls finishRefresh so the spinner stops whether the request succeeds or fails.
     */
    public RefreshLayout mRefresh;

    public void initRefreshView() {
        mRefresh = findViewById(R.id.refreshLayout);
        // Pushes the header down by the status bar height so it is not drawn under the translucent
        // bar. It then asks for light status bar icons.
        StatusBarUtil.setMargin(this, findViewById(R.id.header));
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        // Only pull-down refresh is used, because the whole sheet is reloaded at once and there is
        // no paging.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableRefresh(true);
        // Starts a refresh right away, so the sheet loads on entry without a user gesture. Each
        // refresh, automatic or pulled, runs getQuestionList through the listener set next.
        mRefresh.autoRefresh();
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getQuestionList();
            }
        });
    }

    //初始化数据view
    public void initDataView() {
        recycleviewWord = findViewById(R.id.recycleview_word);
        fid = findViewById(R.id.fid);
        ll_top_info = findViewById(R.id.ll_top_info);
        headermin = findViewById(R.id.headermin);
        headerimg = findViewById(R.id.headerimg);
        pinglunrel = findViewById(R.id.pinglunrel);
        tv_title = findViewById(R.id.tv_title);
        icon_left_back = findViewById(R.id.icon_left_back);
        tv_question_cuoti = findViewById(R.id.tv_question_cuoti);
        tv_question_shoucang = findViewById(R.id.tv_question_shoucang);
        pinglun = findViewById(R.id.pinglun);
        dianzan = findViewById(R.id.dianzan);
        tv_question_biji = findViewById(R.id.tv_question_biji);
        qiehuan = findViewById(R.id.qiehuan);
        unreadnum = findViewById(R.id.unreadnum);
        chongzuoid = findViewById(R.id.chongzuoid);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        timrs = findViewById(R.id.timrs);
        appBarLayout = findViewById(R.id.appBarLayout);
        toolbar = findViewById(R.id.toolbar);
        llay_top_one = findViewById(R.id.llay_top_one);
        tv_word = findViewById(R.id.tv_word);
        tv_database = findViewById(R.id.tv_database);
        // Starts with the file tab selected. onQuestionbankSuccess later reads these selection
        // flags to decide which panel to show, so their state matters before any click.
        tv_word.setSelected(true);
        tv_database.setSelected(false);
        tv_word.setOnClickListener(this);
        tv_database.setOnClickListener(this);
        // Converts 5 dp to pixels for the small cover's corner radius, so the rounding looks the
        // same on every screen density.
        headermin.setCornerRadius(ScreenUtil.getPxByDp(this, 5));
        // The small cover is loaded at its original size from the "imgurl" extra. The default
        // sheet drawable is used both while loading and on error.
        GlideApp.with(this)
                .load(getIntent().getExtras().getString("imgurl"))
                .placeholder(R.drawable.qsetdefault)
                .error(R.drawable.qsetdefault)
                .override(Target.SIZE_ORIGINAL)
                .into(headermin);
        // The same image is drawn blurred behind the header as a backdrop.
        headerimg.fitCenter().load(getIntent().getExtras().getString("imgurl"), R.drawable.qsetdefault, new BlurTransformation(this, 25, 3));
        title.setText(getIntent().getExtras().getString("title"));
        // Above KitKat the toolbar gets a top margin equal to the status bar height and is pinned.
        // This keeps it below the translucent status bar and fixed in place while the app bar
        // collapses.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int status_height = StatusBarUtil.getStatusBarHeight(mContext);
            CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(toolbar.getLayoutParams());
            params.setMargins(0, status_height, 0, 0);
            params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbar.setLayoutParams(params);
        }
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        // Every title slot is emptied and its colors set to transparent, so neither the toolbar
        // nor the collapsing layout draws its own title over the custom header views.
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        collapsingToolbarLayout.setTitle("");
        collapsingToolbarLayout.setExpandedTitleColor(
                getResources().getColor(R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(
                getResources().getColor(R.color.transparent));
        desc.setOnClickListener(this);
        pinglunrel.setOnClickListener(this);
        // setCompoundDrawables draws nothing unless the drawable has bounds. Each icon is
        // therefore given its intrinsic minimum size before being placed above its label.
        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.worngtd);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_question_cuoti.setCompoundDrawables(null, nav_up, null, null);
        Drawable nav_up1 = mContext.getResources().getDrawable(R.drawable.collecttd);
        nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
        tv_question_shoucang.setCompoundDrawables(null, nav_up1, null, null);
        Drawable nav_up2 = mContext.getResources().getDrawable(R.drawable.commingtd);
        nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
        pinglun.setCompoundDrawables(null, nav_up2, null, null);
        Drawable nav_up3 = mContext.getResources().getDrawable(R.drawable.zantd);
        nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());
        dianzan.setCompoundDrawables(null, nav_up3, null, null);
        Drawable nav_up4 = mContext.getResources().getDrawable(R.drawable.notetd);
        nav_up4.setBounds(0, 0, nav_up4.getMinimumWidth(), nav_up4.getMinimumHeight());
        tv_question_biji.setCompoundDrawables(null, nav_up4, null, null);
        qiehuan.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the top info block as the bar collapses, using alpha = 1 - |offset /
                // range|. With a scroll range of 300 px, an offset of -150 gives 0.5, and the
                // fully collapsed offset of -300 gives 0.
                ll_top_info.setAlpha(1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()));
            }
        });
        tv_question_cuoti.setOnClickListener(this);
        tv_question_shoucang.setOnClickListener(this);
        pinglun.setOnClickListener(this);
        dianzan.setOnClickListener(this);
        tv_question_biji.setOnClickListener(this);
        icon_left_back.setOnClickListener(this);
        timrs.setOnClickListener(this);
        chongzuoid.setOnClickListener(this);
    }

    /**
     * Opens WNCQuestionActivity in "queSet" mode for one filter type such as "error" or "note". It
     * passes the "series" int and the unit id as "sid". It does nothing until the sheet has
     * loaded.
     */
    public void getWCNData(String type) {
        if (mQuestionSheet == null) return;
        Intent intent = new Intent(this, WNCQuestionActivity.class);
        intent.putExtra("modeltype", "queSet");
        intent.putExtra("series", getIntent().getExtras().getInt("series"));
        // Concatenating with an empty string turns a null type into the text "null" rather than
        // storing a null extra. The same pattern is used for unit_id throughout.
        intent.putExtra("type", "" + type);
        intent.putExtra("sid", "" + getIntent().getExtras().getString("unit_id"));
        startActivity(intent);
    }

    //收藏
    public void putCollectData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        mQuestionbankPresenter.getQuestionCollectList(httpParams);
    }

    /**
     * Called from each refresh. Asks for every question type ("all") of this unit, and the result
     * comes back in onQuestionbankSuccess.
     */
    public void getQuestionList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        httpParams.put("type", "all");
        mQuestionbankPresenter.getQuestionList(httpParams);

    }

    /**
     * Sends the same parameters as getQuestionList but to the presenter's getQuestionData request.
     */
    public void getQuestionDataList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        httpParams.put("type", "all");
        mQuestionbankPresenter.getQuestionData(httpParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recdation;
    }

    @Override
    public void initView() {
        // The views must be bound before the refresh starts, because the refresh reply writes into
        // them. The clear observer is added last, once mRefresh exists.
        initDataView();
        initRefreshView();
        setmRefreshData();
    }

    public void setmRefreshData() {
        // Listens on a key made from "clearallqueSet" plus this unit id, so only posts for this
        // sheet reach it. Because it observes with the activity as owner, it stops when the
        // activity is destroyed. Any post reloads the sheet through autoRefresh.
        LiveEventBus
                .get("clearallqueSet" + getIntent().getExtras().getString("unit_id"), String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        mRefresh.autoRefresh();
                    }
                });
    }

    /**
     * Asks for confirmation before clearing all answers. The listener is attached after show() but
     * before the user can tap. Only okClick acts; cancel simply dismisses.
     */
    public void clearnDialog() {
        CenterPopWindow centerPopWindow = new CenterPopWindow(this, "是否确定重做所有的题目");
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(centerPopWindow).show();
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

    /**
     * Clears all answered questions of this unit on the server. The "clearQuestionList" reply is
     * handled in onQuestionActionSuccess.
     */
    public void clearAnswered() {
        HttpParams params = new HttpParams();
        params.put("unit_id", "" + getIntent().getExtras().getString("unit_id"));
        params.put("type", "all");
        mQuestionbankActionPresenter.clearAnswered(params);
    }

    @Override
    public void initData() {
        // The fragment gets the same mode, unit id and type as the requests above, so it shows the
        // same set of questions that the refresh loads.
        Bundle bundle = new Bundle();
        bundle.putString("modeltype", "queSet");
        bundle.putString("sid", "" + getIntent().getExtras().getString("unit_id"));
        bundle.putString("type", "all");
        // On recreation the fragment already exists and keeps its arguments. The check stops a
        // second copy from being added into R.id.fid.
        SubjectAssignFragment fragment = findFragment(SubjectAssignFragment.class);
        if (fragment == null) {
            fragment = new SubjectAssignFragment();
            fragment.setArguments(bundle);
            loadRootFragment(R.id.fid, fragment);
        }

    }

    protected void setStatusBarTranslucent() {
        StatusBarUtil.setStatusBarTranslucent(this, false);
    }

    @Override
    public void onQuestionbankSuccess(String data) {
        // The refresh is finished before parsing, so the spinner stops even if the reply cannot be
        // parsed and the catch below swallows the error.
        mRefresh.finishRefresh();
        try {
            // The outer JSON names the request that produced the reply, and "value" holds the body
            // as a string. That string is parsed again with fastjson into the matching bean.
            if (new JSONObject(data).optString("name").equals("quesheet")) {
                mQuestionSheet = com.alibaba.fastjson.JSONObject
                        .parseObject(new JSONObject(data).optString("value"), QuestionSheet.class);
                desc.setText(mQuestionSheet.getData().getDescription());
                unreadnum.setText("" + mQuestionSheet.getData().getComment_count());
                unreadnum.setVisibility(View.VISIBLE);
                // An is_collection of 1 means the sheet is collected. Any other value shows the
                // uncollected label.
                if (mQuestionSheet.getData().getIs_collection() == 1) {
                    timrs.setSelected(true);
                    timrs.setText("已收藏");
                } else {
                    timrs.setSelected(false);
                    timrs.setText("收藏题单");
                }
                timrs.setVisibility(View.VISIBLE);
                // A series of 0 selects type_list and any other value selects chapter. The chosen
                // list fills the fragment and also decides whether the tv_database tab is shown.
                if (mQuestionSheet.getData().getSeries() == 0) {
                    mSubList(mQuestionSheet.getData().getType_list());
                } else {
                    mSubList(mQuestionSheet.getData().getChapter());
                }
                // With at least one file, the panel shown depends on the selection that mSubList
                // just set. For example, with 2 files and a non-empty chapter list, tv_database is
                // selected, so the fragment panel is shown and the file list is hidden.
                if (mQuestionSheet.getData().getPdfFile().size() > 0) {
                    if (tv_database.isSelected()) {
                        recycleviewWord.setVisibility(View.GONE);
                        fid.setVisibility(View.VISIBLE);
                        llay_top_one.setVisibility(View.VISIBLE);
                    } else {
                        recycleviewWord.setVisibility(View.VISIBLE);
                        fid.setVisibility(View.GONE);
                        llay_top_one.setVisibility(View.GONE);
                    }
                    tv_word.setVisibility(View.VISIBLE);
                    tv_word.setClickable(true);
                    tv_word.setSelected(true);
                    tv_database.setSelected(false);
                    // A new layout manager and adapter are created on each reply, so a refresh
                    // replaces the file list instead of adding to it.
                    recycleviewWord.setLayoutManager(new LinearLayoutManager(mContext));
                    QuestionWordAdapter adapterWord = new QuestionWordAdapter(R.layout.item_question_word, mQuestionSheet.getData().getPdfFile());
                    recycleviewWord.setAdapter(adapterWord);
                    adapterWord.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Bundle bundle = new Bundle();
                            // Reads the clicked file from mQuestionSheet at click time, so the
                            // position always indexes the list from the latest reply.
                            bundle.putString("wordUrl", mQuestionSheet.getData().getPdfFile().get(position).getUrl());
                            bundle.putString("wordName", mQuestionSheet.getData().getPdfFile().get(position).getName());
                            bundle.putString("wordId", mQuestionSheet.getData().getPdfFile().get(position).getUid());
                            WordLookActivity.open(RecdationActivity.this, bundle);
                        }
                    });
                } else {
                    // With no files, the file tab and list are hidden and both tabs stop taking
                    // clicks. Only the fragment panel stays visible.
                    recycleviewWord.setVisibility(View.GONE);
                    tv_word.setVisibility(View.GONE);
                    tv_database.setVisibility(View.VISIBLE);
                    tv_word.setClickable(false);
                    tv_database.setClickable(false);
                    fid.setVisibility(View.VISIBLE);
                    llay_top_one.setVisibility(View.VISIBLE);
                }
            } else if (new JSONObject(data).optString("name").equals("quesheetcollect")) {
                // Posts an empty string only as a signal, so screens that list collected sheets
                // reload.
                LiveEventBus.get(LiveDataConfiguration.QueSheetListCollect).post("");
            } else if (new JSONObject(data).optString("name").equals("questionlist")) {
                // Passes the parsed questions on with the position string "0".
                mNotifiData(com.alibaba.fastjson.JSONObject.parseObject(new JSONObject(data).optString("value"), QuestionNewListBean.class).getData(), "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mSubList(List<ChapterNewBean.DataBean> dataBeanList) {
        // A non-empty list shows tv_database and selects it. onQuestionbankSuccess reads that
        // selection right after this returns.
        if (dataBeanList.size() > 0) {
            tv_database.setVisibility(View.VISIBLE);
            tv_database.setClickable(true);
            tv_database.setSelected(true);
        } else {
            tv_database.setVisibility(View.GONE);
            tv_database.setClickable(false);
        }
        // The list is posted to "queSetall" even when it is empty, so the fragment is cleared
        // rather than left with old chapters.
        EventThing eventThing = new EventThing();
        eventThing.setOnEventMessage(dataBeanList);
        LiveEventBus.get("queSetall", EventThing.class).post(eventThing);
    }

    public void mNotifiData(List<QuestionNewListBean.QuestionBean> questionList, String postion) {
        EventThing eventThing = new EventThing();
        // Bundles the question list with the position, the sheet title taken from the title view,
        // type "all" and the unit id. Receivers of "queSetunit_idall" get both the list and the
        // context for it in one event.
        eventThing.setOnEventStr(postion);
        eventThing.setOnEventMessage(questionList);
        QuestionEventBean questionEventBean = new QuestionEventBean();
        questionEventBean.setName(title.getText().toString());
        questionEventBean.setChildName("");
        questionEventBean.setType("all");
        questionEventBean.setSid("" + getIntent().getExtras().getString("unit_id"));
        eventThing.setmQuestionEventBean(questionEventBean);
        LiveEventBus
                .get("queSetunit_idall", EventThing.class)
                .post(eventThing);
    }

    @Override
    public void onError(String error) {
        ToastUtil.toastShortMessage(error);
        // Passing false ends the refresh in its failed state, after the error text is shown.
        mRefresh.finishRefresh(false);
    }

    //点击
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_word:
                // The two tab cases are exact mirrors of each other. Only one of the file list and
                // the fragment panel with its top bar is visible at a time.
                tv_word.setSelected(true);
                tv_database.setSelected(false);
                recycleviewWord.setVisibility(View.VISIBLE);
                fid.setVisibility(View.GONE);
                llay_top_one.setVisibility(View.GONE);
                break;
            case R.id.tv_database:
                tv_word.setSelected(false);
                tv_database.setSelected(true);
                recycleviewWord.setVisibility(View.GONE);
                fid.setVisibility(View.VISIBLE);
                llay_top_one.setVisibility(View.VISIBLE);
                break;
            case R.id.pinglunrel:
                Intent intent = new Intent(this, CommentListActivity.class);
                // The unit id falls back to "0" only when the key is missing from the extras.
                intent.putExtra("obj_id", "" + getIntent().getExtras().getString("unit_id", "0"));
                intent.putExtra("module_type", "13");
                intent.putExtra("titleLabel", "" + getIntent().getExtras().getString("title"));
                intent.putExtra("flag", 10);
                startActivity(intent);
                break;
            case R.id.desc:
                // Every detail field comes from mQuestionSheet. Before the first reply it is null,
                // and the caught exception just means nothing opens.
                try {
                    Intent onintent = new Intent(this, RecdationDetailActivity.class);
                    onintent.putExtra("title", "" + mQuestionSheet.getData().getTitle());
                    onintent.putExtra("description", "" + mQuestionSheet.getData().getDescription());
                    onintent.putExtra("cover_img", "" + mQuestionSheet.getData().getCover_img());
                    // An empty update time means the sheet was never updated, so the creation time
                    // is shown with its own label instead.
                    if (TextUtils.isEmpty(mQuestionSheet.getData().getUtime())) {
                        onintent.putExtra("times", "创建时间: " + mQuestionSheet.getData().getCtime());
                    } else {
                        onintent.putExtra("times", "更新时间: " + mQuestionSheet.getData().getUtime());
                    }
                    onintent.putStringArrayListExtra("imglist", mQuestionSheet.getData().getDescription_img());
                    startActivity(onintent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.icon_left_back:
                finish();
                break;
            case R.id.tv_question_cuoti:
                getWCNData("error");
                break;
            case R.id.tv_question_shoucang:
                getWCNData("collection");
                break;
            case R.id.pinglun:
                getWCNData("comment");
                break;
            case R.id.dianzan:
                getWCNData("praise");
                break;
            case R.id.tv_question_biji:
                getWCNData("note");
                break;
            case R.id.qiehuan:
                SelectModePop selectModePop = new SelectModePop(mActivity);
                new XPopup.Builder(mActivity).moveUpToKeyboard(false).asCustom(selectModePop).show();
                break;
            case R.id.timrs:
                // Flips the stored flag and the button at once, before the server answers, so the
                // next tap toggles from the new state. onError does not revert the flag.
                if (mQuestionSheet.getData().getIs_collection() == 1) {
                    mQuestionSheet.getData().setIs_collection(0);
                    timrs.setSelected(false);
                    timrs.setText("收藏题单");
                    ToastUtil.toastShortMessage("取消收藏成功");
                } else {
                    mQuestionSheet.getData().setIs_collection(1);
                    timrs.setSelected(true);
                    timrs.setText("已收藏");
                    ToastUtil.toastShortMessage("收藏成功");
                }
                putCollectData();
                break;
            case R.id.chongzuoid:
                clearnDialog();
                break;
        }
    }

    @Override
    public void onQuestionActionSuccess(String data) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
            String name = jsonObject.getString("name");
            if ("clearQuestionList".equals(name)) {
                // Tells the question lists to reload with type "all". Screens showing this unit's
                // answers then pick up the cleared state.
                LiveEventBus
                        .get(LiveDataConfiguration.subListQuestionListKey)
                        .post("all");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
