/*
 * Shows a paged feed of circle posts in a pull-to-refresh list, narrowed by the id, toUserId or
 * keyword values taken from the fragment arguments. A refresh resets the page and the time marker,
 * and a load-more takes its page number from the base class; both then call getData, which builds
 * the request parameters and passes them to the presenter. Results arrive in onCircleBlockSuccess,
 * which replaces the list on page 1 and appends on later pages. The times field links these steps:
 * it stays empty until a page 1 reply with items, and from then until the next refresh every
 * request sends that reply's time instead of the current clock.
 */
package com.telnenix.legal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.CirclePushActivity;
import com.telnenix.legal.bean.CircleListBean;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.provider.CircleListDataProvider;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

/**
 * 圈子 发现Fragments
 */

public class CircleListNewFragment extends BaseHeaderFragment<CircleBlockPresenter> implements CircleBlockContract.CircleBlockView<CircleListBean> {
    /**
     * Same object that createPresenter returns, kept so getData can call it directly.
     */
    private CircleBlockPresenter mCircleBlockPresenter;

    /**
     * The bundle should not be null, because initData reads id, toUserId and keyword from
     * getArguments() without a null check.
     */
    public static CircleListNewFragment newInstance(Bundle bundle) {
        CircleListNewFragment circleListFragment = new CircleListNewFragment();
        circleListFragment.setArguments(bundle);
        return circleListFragment;
    }

    /**
     * Page sent to the server; the value 1 tells onCircleBlockSuccess to replace the list rather
     * than extend it.
     */
    private int page = 1;
    private String id;
    private String toUserId;//TA的主页 - 被关注人的id
    private String times;//分页请求的时间标识
    private String keyword;//搜索请求内容

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        setPullDownRefresh(true);//开启刷新
        setPullUpRefresh(true);//开启加载

        id = getArguments().getString("id");
        toUserId = getArguments().getString("toUserId");//TA的主页 - 被关注人的id
        keyword = getArguments().getString("keyword");//搜索请求内容

        // The publish button shows only on the general feed; when a toUserId or a search keyword
        // is given it is hidden.
        if (TextUtils.isEmpty(toUserId) && TextUtils.isEmpty(keyword)) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }

        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor opens with empty content and title, and only when
                // CommonUtil.isLoginUser returns true.
                if (CommonUtil.isLoginUser(getActivity())) {
                    Intent intent = new Intent(mContext, CirclePushActivity.class);
                    intent.putExtra("htmlContent", "");
                    intent.putExtra("htmlTitle", "");
                    startActivity(intent);
                }
            }
        });
        mAnimorMethods(false);
        // onRefresh only subscribes to the refresh event here; it does not request any data
        // itself.
        onRefresh();
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state picture starts a refresh again.
                mRefresh.autoRefresh();
            }
        });
    }

    /*
     * 收到刷新事件时自动刷新列表
     */
    public void onRefresh() {
        // The fragment is the lifecycle owner, so the subscription follows its lifecycle, and any
        // string posted under Refreshcircle triggers autoRefresh.
        LiveEventBus.get("Refreshcircle", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String stringBean) {
                mRefresh.autoRefresh();
            }
        });
    }


    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecycleView, HeaderFooterAdapter mAdapter) {
        // Each CircleListBean.DataBean item is drawn by CircleListDataProvider, which is also
        // handed the search keyword.
        mAdapter.register(CircleListBean.DataBean.class, new CircleListDataProvider(mContext, keyword));
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    /*
     * 网络刷新
     * */
    @Override
    protected void onRefreshData() {
        // Resetting both paging keys makes the next request page 1 with the current clock, and its
        // reply replaces the list.
        page = 1;
        times = "";
        getData();
    }

    /*
     * 网络请求下拉更多
     * */
    @Override
    protected void onLoadMoreData(int page) {
        // Only the page changes here; times is kept, so later pages reuse the server time saved
        // from page 1.
        this.page = page;
        getData();
    }

    @Override
    protected void onLoadHeader() {

    }

    /*
     * 请求数据
     *
     * */
    public void getData() {
        HttpParams httpParams = new HttpParams();
        if (!TextUtils.isEmpty(id)) {  //cid话题id,不传默认0
            httpParams.put("cid", "" + id);
        } else {
            httpParams.put("cid", "0");
        }
        if (!TextUtils.isEmpty(toUserId)) {    //TA的主页 - 被关注人的id
            httpParams.put("to_user_id", "" + toUserId);
        }
        if (!TextUtils.isEmpty(keyword)) {    //搜索请求内容
            httpParams.put("keyword", "" + keyword);
        }
        httpParams.put("page", "" + page);
        httpParams.put("limit", "20");
        // The stored theme id, or the empty default given here, is turned into text by string
        // concatenation.
        Object cThemeId = SPUtils.get(mContext, "cThemeId", "");

        httpParams.put("theme_id", "" + cThemeId);
        // With no saved marker, the current Unix time in whole seconds is sent (milliseconds
        // divided by 1000).
        if (TextUtils.isEmpty(times)) {//time
            long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
            httpParams.put("time", "" + time);
        } else {
            httpParams.put("time", "" + times);
        }
        mCircleBlockPresenter.getCircleListData(httpParams);
    }

    @Override
    public void onCircleBlockSuccess(CircleListBean circleListBean) {
        // Page 1 is a refresh: stop the refresh indicator and clear the adapter before filling it
        // again.
        if (page == 1) {
            mRefresh.finishRefresh();
            mAdapter.clearDatas();
            if (circleListBean.getData() != null && circleListBean.getData().size() > 0) {//有数据
                emptydataimg.setVisibility(View.GONE);
                mAdapter.addDatas(circleListBean.getData());
                // The reply's time becomes the time sent by every load-more until the next refresh
                // clears it.
                times = circleListBean.getTime().toString();
            } else {//数据为空
                // Redraw the emptied list and pick the empty picture, a search-specific one when a
                // keyword is set.
                mAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(keyword)) {
                    emptydataimg.setImageResource(R.drawable.seachemptyimg);
                } else {
                    emptydataimg.setImageResource(R.drawable.emptydataimg);
                }
                emptydataimg.setVisibility(View.VISIBLE);
            }
            mRecycleView.scheduleLayoutAnimation();
        } else {
            // Later pages append items; the old size is the index where the new items start, e.g.
            // 20 existing rows plus 20 new gives mAnimorAddSize(20). An empty or null page ends
            // paging with finishLoadMoreWithNoMoreData.
            if (circleListBean.getData() != null && circleListBean.getData().size() > 0) {
                mRefresh.finishLoadMore();
                int size = mAdapter.getDatas().size();
                mAdapter.addDatas(circleListBean.getData());
                mRecycleView.scheduleLayoutAnimation();
                mAnimorAddSize(size);
            } else {
                mRefresh.finishLoadMoreWithNoMoreData();
            }
        }

    }


    @Override
    protected CircleBlockPresenter createPresenter() {
        // Stores the presenter as well as returning it, because getData calls
        // mCircleBlockPresenter and depends on this having run.
        mCircleBlockPresenter = new CircleBlockPresenter();
        return mCircleBlockPresenter;
    }

}
