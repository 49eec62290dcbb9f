/*
 * Shows a paged list of published comments for one object, either a course (module_type 7) or a
 * shop item (module_type 9 with a filter type). initData builds the request and sends it through
 * ShopPresenter. It is started by pull-down, pull-up or LiveEventBus events. The presenter hands
 * back a JSON string to onShopSuccess, which fills the adapter and posts the comment count. The
 * inherited page counter is shared by both sides: it goes into the request and decides whether a
 * result replaces the list or extends it.
 */
package com.telnenix.legal.activity.purchase.fragment;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.beans.CommentPublishBean;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.fragment.BaseHeaderFragment;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.provider.CommentPublicProvider;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentPulibFragment extends BaseHeaderFragment<ShopPresenter> implements shopContract.ShowViewContract<String> {
    /**
     * Set in createPresenter, so initData can only send requests after the base class has created
     * the presenter.
     */
    private ShopPresenter mShopPresenter;
    /**
     * Filter sent only with shop requests. It starts empty and is replaced by each
     * ShopCommentListKey event.
     */
    private String type = "";
    private CommentPublishBean dataBean;
    private List<CommentPublishBean.DataBean.TimeLineBean> time_line = new ArrayList<>();

    @Override
    protected void onLoadHeader() {

    }

    @Override
    public void onShopSuccess(String result) {
        try {
            // Results whose name is not publishComment are ignored without touching the refresh
            // state.
            if ("publishComment".equals(new JSONObject(result).optString("name"))) {
                String data = new JSONObject(result).optString("value");
                // The value field holds a second JSON document, which Gson decodes into the bean.
                dataBean = new Gson().fromJson(data, CommentPublishBean.class);
                List<CommentPublishBean.DataBean.TimeLineBean> list = dataBean.getData().getTime_line();
                // Page 1 is a refresh, so the adapter is cleared and refilled. Any other page
                // appends to the existing items.
                if (page == 1) {
                    mRefresh.finishRefresh();
                    if (list != null && list.size() > 0) {
                        mRefresh.setEnableAutoLoadMore(true);
                        emptydataimg.setVisibility(View.GONE);

                        mAdapter.clearDatas();
                        mAdapter.addDatas(list);
                        CommentPublishBean.DataBean.CountBean countBean = dataBean.getData().getCount();
                        if (countBean != null) {
                            // The count is posted only when the first page has items, so an empty
                            // first page leaves listeners with their last count.
                            LiveEventBus.get(LiveDataConfiguration.ShopCommentPublicCountKey).post(countBean);
                        }
                    } else {
                        // An empty first page turns off auto load-more and shows the empty image
                        // instead of the list.
                        mRefresh.setEnableAutoLoadMore(false);

                        mAdapter.clearDatas();
                        mAdapter.notifyDataSetChanged();

                        emptydataimg.setImageResource(R.drawable.emptydataimg);
                        emptydataimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        mAdapter.addDatas(list);
                        mRefresh.finishLoadMore();
                    } else {
                        // An empty later page marks the end of the data so no further load-more is
                        // attempted.
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure still stops whichever spinner matches the current page, so the view
            // is not left loading.
            if (page == 1) {
                mRefresh.finishRefresh();
            } else {
                mRefresh.finishLoadMore();
            }
        }
    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        mRecycleView.setBackgroundResource(R.color.white);

        setPullUpRefresh(true);
        setPullDownRefresh(true);
        initDataListener();
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Items of type TimeLineBean added to the adapter are drawn by CommentPublicProvider.
        mAdapter.register(CommentPublishBean.DataBean.TimeLineBean.class, new CommentPublicProvider(getActivity()));
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getActivity());
    }

    @Override
    protected void onRefreshData() {
        initData();
    }

    /**
     * The page argument is not read. initData uses the inherited page field instead.
     */
    @Override
    protected void onLoadMoreData(int page) {
        initData();
    }

    public void initDataListener() {

        // A shop filter event stores its type before requesting a refresh, so the next shop
        // request carries the new filter.
        LiveEventBus.get(LiveDataConfiguration.ShopCommentListKey, String.class).<String>observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                CommentPulibFragment.this.type = type;
                mRefresh.autoRefresh();
            }
        });
        // A course event only requests a refresh, and the stored type is left unchanged.
        LiveEventBus.get(LiveDataConfiguration.CourseCommentListKey, String.class).<String>observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                mRefresh.autoRefresh();
            }
        });
    }

    public void initData() {
        // The fragment's arguments must be present. A type of coursedetail sends no type filter.
        if ("coursedetail".equals(getArguments().getString("type"))) {
            HttpParams params = new HttpParams();
            // Appending an empty string turns a missing obj_id into the text null rather than
            // leaving it out.
            params.put("obj_id", getArguments().getString("obj_id") + "");
            params.put("module_type", "7");
            params.put("page", page + "");
            mShopPresenter.getpublishComment(params);
        } else {
            HttpParams params = new HttpParams();
            params.put("obj_id", getArguments().getString("obj_id") + "");
            params.put("type", type + "");
            params.put("module_type", "9");
            params.put("page", page + "");
            mShopPresenter.getpublishComment(params);
        }
    }

    @Override
    protected ShopPresenter createPresenter() {
        mShopPresenter = new ShopPresenter();
        return mShopPresenter;
    }
}
