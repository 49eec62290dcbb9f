/*
 * Loads and shows question sets in a pull-to-refresh list, using two presenters bundled into one
 * MultiplePresenter. The entry mode held in `more` decides four things: which request getListData
 * sends, whether load-more is on, whether the popup request runs and whether collect events
 * trigger a refresh. Every reply is a JSON string whose "name" field picks the branch: "qsetlist"
 * replaces the list, "qsetmorelist" pages units into a single DataBean, and "qsetpop" may open an
 * ad dialog. Tapping a unit stores its indexes and ids and starts a share-info request chain; a
 * final "sharesubdata" reply sets that unit's permission to 1.
 */
package com.telnenix.legal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.QuestionSetListBean;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.contract.ShareDataContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.presenter.ShareDataPresenter;
import com.telnenix.legal.provider.QuestionSetHeaderProvider;
import com.telnenix.legal.provider.QuestionSetListProvider;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.interfaceIml.ActivityInfoIml;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.telnenix.legal.widget.dialog.AdMainDialog;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * from 真题演练 听课模块 题库列表
 */
public class QuestionSetListFragment extends
        BaseHeaderFragment<MultiplePresenter> implements
        ActivityInfoIml,
        QuestionbankContract.QuestionbankView<String>,
        QuestionSetListProvider.QuestionSetListener,
        ShareDataContract.ShareData<String>,
        QuestionSetHeaderProvider.QuestionSetSeachListener {
    private QuestionbankPresenter mQuestionbankPresenter;
    private ShareDataPresenter shareDataPresenter;
    /**
     * Group index from the item callback; it is used against getFullDatas(), the same list whose
     * first slot is overwritten with the keyword, so it counts the header slot too.
     */
    private int gPosition;  //记录当前列表的position
    private int cPosition;  //记录当前章节的position
    private String activity_id;
    private String unit_id;
    /**
     * The "" start value is replaced in initData by the "keyvalue" argument, which is null when
     * absent, so later reads check for null.
     */
    private String keywords="";
    //  0 听课入口 1 真题入口 2 搜索入口
    private int more;//判断从哪跳转过来的

    /**
     * Puts only "category_id" in the arguments; initData and getListData call equals on it, so it
     * must be non-null, and "" selects the non-course modes.
     */
    public static QuestionSetListFragment newInstance(String category_id) {
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        QuestionSetListFragment fragment = new QuestionSetListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are added to the MultiplePresenter so they work against this fragment;
        // the fields keep direct references for issuing requests.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        mQuestionbankPresenter = new QuestionbankPresenter();
        shareDataPresenter = new ShareDataPresenter();
        multiplePresenter.addPresenter(shareDataPresenter);
        multiplePresenter.addPresenter(mQuestionbankPresenter);
        return multiplePresenter;

    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        mRefresh.setDragRate(0.4f);
        //通过设置false，禁止下拉刷新,true可以下拉刷新
        setPullDownRefresh(true);
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        // Must be read before the mode is chosen, because mode 2 depends on a non-empty keyword.
        keywords=getArguments().getString("keyvalue");
        mAnimorMethods(true);

        //判断是从听课入口还是真题入口
        if (getArguments().getString("category_id").equals("")) {
            if (keywords != null && !"".equals(keywords)) {
                more = 2;
                //通过设置true，启动加载更多
                setPullUpRefresh(true);
            } else {
                more = 1;
            }
        } else {
            more = 0;
            //通过设置true，启动加载更多
            setPullUpRefresh(true);
        }

        mLiveRefresh();

        // Tapping the empty-state image starts a refresh, which ends in onRefreshData and a new
        // list request.
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefresh.autoRefresh();
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Only mode 1 asks for the popup data, whose reply arrives as "qsetpop".
        if (more == 1)
            getPopData();
    }

    public void getPopData() {
        HttpParams params = new HttpParams();
        mQuestionbankPresenter.qsetpopData(params);
    }

    /**
     * 收藏刷新列表数据
     */
    public void mLiveRefresh() {

        // Observing with this fragment as LifecycleOwner ties the subscription to its lifecycle;
        // the event payload is ignored and only mode 1 reloads.
        LiveEventBus.get(LiveDataConfiguration.QueSheetListCollect, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String activity_id) {
                        if (more == 1)
                            mRefresh.autoRefresh();
                    }
                });
    }

    @Override
    protected void setAdapterRegister(Context mContext, RecyclerView recyclerView, HeaderFooterAdapter mAdapter) {
        // The provider is told whether this is mode 1, so it sees the same mode that gates the
        // popup and collect refresh.
        QuestionSetListProvider questionSetProvider = new QuestionSetListProvider(getActivity(), more == 1);
        questionSetProvider.setmQuestionSetListener(this);
        mAdapter.register(QuestionSetListBean.DataBean.class, questionSetProvider);
    }


    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    /**
     * 加载头部数据
     */
    @Override
    protected void onLoadHeader() {
        //添加头部数据;
        mAdapter.registerHeader(keywords == null ? "" : keywords, new QuestionSetHeaderProvider(getActivity(), more, this));
    }

    /**
     * 刷新数据
     */
    @Override
    protected void onRefreshData() {
        // Refresh and load-more send the same request; the reply handler tells them apart by the
        // inherited page value, replacing on page 1 and appending otherwise.
        getListData();
    }

    /**
     * 加载更多数据
     */
    @Override
    protected void onLoadMoreData(int newPosition) {
        getListData();
    }


    /**
     * 获取列表数据
     */
    public void getListData() {

        if (getArguments().getString("category_id").equals("")) {//真题入口或搜索入口
            // Mode 2 sends keyword, page and size 20; mode 1 sends empty params to the unpaged
            // list, whose reply is "qsetlist".
            if (more == 2) {//判断是否有搜索关键词
                HttpParams moreparmas = new HttpParams();
                moreparmas.put("keyword", keywords);
                moreparmas.put("page", page);
                moreparmas.put("size", "20");
                mQuestionbankPresenter.getQuestionSetMoreListData(moreparmas);
            } else { //无搜索关键词
                HttpParams params = new HttpParams();
                mQuestionbankPresenter.getQuestionSetListData(params);
            }

        } else {//听课-》题库集合
            HttpParams moreparmas = new HttpParams();
            moreparmas.put("category_id", getArguments().getString("category_id"));
            moreparmas.put("page", page);
            // The keyword is added only when it is non-null, non-empty and not the literal text
            // "null".
            if (keywords != null && !keywords.equals("null") && !keywords.equals("")) {
                moreparmas.put("keyword", keywords);
            }
            moreparmas.put("size", "20");
            mQuestionbankPresenter.getQuestionSetMoreListData(moreparmas);
        }

    }


    /**
     * 题库列表一级目录
     *
     * @param response
     */
    @Override
    public void onQuestionbankSuccess(String response) {
        // Hidden first so any reply clears the empty state; the branches below show it again when
        // there is no data.
        emptydataimg.setVisibility(View.GONE);
        try {
            //题库列表一级目录
            if (new JSONObject(response).optString("name").equals("qsetlist")) {
                mRefresh.finishRefresh();
                String value = new JSONObject(response).optString("value");
                QuestionSetListBean questionSetListEntity = new Gson().fromJson(value, QuestionSetListBean.class);
                // A null or empty data list leaves the old rows in place and only shows the empty
                // image.
                if (questionSetListEntity.getData() != null && questionSetListEntity.getData().size() > 0) {
                    mAdapter.clearDatas();
                    mAdapter.addDatas(questionSetListEntity.getData());
                    mRecycleView.scheduleLayoutAnimation();  //设置动画
                } else {
                    //展示加载为空的页面
                    emptydataimg.setVisibility(View.VISIBLE);
                    emptydataimg.setImageResource(R.drawable.emptydataimg);


                }
                //题库列表二级目录
            } else if (new JSONObject(response).optString("name").equals("qsetmorelist")) {
                String value = new JSONObject(response).optString("value");

                String data = new JSONObject(value).optString("data");
                List<QuestionSetListBean.DataBean> dataBeans = new ArrayList<>();
                QuestionSetListBean.DataBean dataBean=new QuestionSetListBean.DataBean();
                // The whole "data" array becomes one DataBean's unit list, so each page is one
                // adapter item rather than one item per unit.
                List<QuestionSetListBean.DataBean.UnitBean> moreEntities = new Gson().fromJson(data, new TypeToken<List<QuestionSetListBean.DataBean.UnitBean>>() {
                }.getType());
                dataBean.setUnit(moreEntities);
                dataBeans.add(dataBean);

                // Refreshes the header slot with the current keyword; this relies on the header
                // being the first entry of the full data list.
                mAdapter.getFullDatas().set(0,keywords == null ? "" : keywords);

                // Example: page 1 with 20 units clears the adapter and adds one DataBean with 20
                // units; page 2 with 20 more appends them to that same DataBean, giving 40,
                // followed by notifyDataSetChanged.
                if (page == 1) {
                    mRefresh.finishRefresh();
                    mAdapter.clearDatas();
                    if (dataBeans.get(0).getUnit() != null && dataBeans.get(0).getUnit().size() > 0) {
                        mRefresh.setEnableLoadMore(true);
                        mAdapter.addDatas(dataBeans);
                        mRecycleView.scheduleLayoutAnimation(); //设置动画
                    } else {
                        // After clearing, the adapter must be notified so stale rows disappear;
                        // load-more is turned off, and the empty image differs for search mode.
                        mAdapter.notifyDataSetChanged();
                        mRefresh.setEnableLoadMore(false);
                        emptydataimg.setVisibility(View.VISIBLE);
                        if (more == 2) {
                            emptydataimg.setImageResource(R.drawable.seachemptyimg);
                        } else {
                            emptydataimg.setImageResource(R.drawable.emptydataimg);
                        }
                    }
                } else {
                    if (moreEntities != null && moreEntities.size() > 0) {
                        mRefresh.finishLoadMore();
                        Log.d("animations", "onQuestionbankSuccess: "+((QuestionSetListBean.DataBean) mAdapter.getDatas().get(0)).getUnit().size());
                        ((QuestionSetListBean.DataBean) mAdapter.getDatas().get(0)).getUnit().addAll(moreEntities);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // An empty later page marks the end, so the footer stops asking for more.
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }

                }
                //题库一级目录弹窗
            }else if ("qsetpop".equals(new JSONObject(response).optString("name"))){
                String value = new JSONObject(response).optString("value");
                JSONObject jsonObject = new JSONObject(value);
                if (!"".equals(jsonObject.optJSONObject("data").optString("url"))) {
                    AdMainDialog dialog = AdMainDialog.newInstance(jsonObject.optJSONObject("data").optString("url"));
                    // Runs pending fragment transactions first so a dialog committed earlier is
                    // found by its tag and not shown twice.
                    getFragmentManager().executePendingTransactions();
                    if (getFragmentManager().findFragmentByTag("QuestionSetListFragment") == null
                            && !dialog.isAdded() && !dialog.isRemoving() && !dialog.isVisible()) {
                        dialog.show(getFragmentManager(), "QuestionSetListFragment");
                    }
                }
            }

        } catch (Exception e) {
            // JSON or cast failures in any branch are printed and dropped, so that reply makes no
            // further UI change.
            e.printStackTrace();
        }

    }


    @Override
    public void mQuestionSetMethods(int ogroupPosition, int ochildPosition, String oactivity_id, String ounit_id) {
        // These values are kept for the later steps of the chain: the ids for the follow-up
        // request, the indexes for the unit to update.
        gPosition = ogroupPosition;
        cPosition = ochildPosition;
        activity_id = oactivity_id;
        unit_id = ounit_id;
        HttpParams params = new HttpParams();
        params.put("activity_id", activity_id + "");
        params.put("unit_id", unit_id + "");

        // The reply comes back to shareDataSuccessful as "shareData".
        shareDataPresenter.mShareDataInfo(params);
    }

    @Override
    public void mActivityInfoListener(String result) {
        HttpParams params = new HttpParams();
        params.put("activity_id", activity_id);
        shareDataPresenter.mSubShareData(params);
    }

    @Override
    public void mQuestionSetSeachIml(String query) {
        // Replaces the keyword and refreshes, so getListData sends it as page 1; the mode stays as
        // set in initData.
        keywords = query;
        mRefresh.autoRefresh();
    }

    /**
     * ShareDataContract.ShareData 实现
     *
     * @param response
     */
    @Override
    public void shareDataSuccessful(String response) {
        try {
            if ("shareData".equals(new JSONObject(response).optString("name"))) {
                String value = new JSONObject(response).optString("value");
                // The stored unit_id goes along with the share value, so the callback can use the
                // tapped unit.
                CommonUtil.mActivityMethod(getActivity(), value, this, unit_id);
            } else if ("sharesubdata".equals(new JSONObject(response).optString("name"))) {
                ((QuestionSetListBean.DataBean) mAdapter.getFullDatas().get(gPosition)).getUnit().get(cPosition).setPermission(1);
                // Marks unit cPosition of the item at gPosition as permitted and redraws the list
                // so the row reflects it.
                mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
