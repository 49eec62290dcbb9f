package com.telnenix.legal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.telnenix.legal.R;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.AnswerDataBean;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A list page: a RecyclerView of header rows and item rows ({@link HeaderFooterAdapter}) inside a
 * pull-down refresh / pull-up load-more layout, with an image for an empty list. The subclass
 * registers its providers, loads its header, and fetches pages: a refresh starts again at page 1,
 * a load-more asks for the next page. By default the page refreshes once when it is shown, and
 * neither pull is enabled. While it exists the page is subscribed to the app's EventBus.
 */
public abstract class BaseHeaderFragment<P extends BasePresenter> extends BaseMvpFragment<P> {
    protected RefreshLayout mRefresh;
    protected RecyclerView mRecycleView;
    protected HeaderFooterAdapter mAdapter;
    protected ImageView emptydataimg;
    /** the page last asked for: 1 after a refresh, one more at each load-more */
    protected int page = 1;
    private boolean autoRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean event) {
    }

    /** A list page has no presenter unless the subclass makes one. */
    @Override
    protected P createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_header;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        mRefresh = holder.get(R.id.refreshLayout);
        mRecycleView = holder.get(R.id.recyclerView);
        emptydataimg = holder.get(R.id.emptydataimg);
        mRecycleView.setLayoutManager(getRecyclerViewLayoutManager());
        mAdapter = new HeaderFooterAdapter();
        setAdapterRegister(mContext, mRecycleView, mAdapter);
        mRecycleView.setAdapter(mAdapter);
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableLoadMore(false);
        mRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            onRefreshData();
        });
        mRefresh.setOnLoadMoreListener(refreshLayout -> onLoadMoreData(++page));
        onLoadHeader();
        initData(mAdapter);
        if (autoRefresh) {
            mRefresh.autoRefresh();
        }
    }

    public void setPullDownRefresh(boolean enabled) {
        mRefresh.setEnableRefresh(enabled);
    }

    public void setPullUpRefresh(boolean enabled) {
        mRefresh.setEnableLoadMore(enabled);
    }

    /** Whether the page refreshes by itself once it is shown (called from initData). */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** A failed request: says why and stops the refresh and load-more indicators. */
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    /** Rebinds (and so animates) the rows appended after the first startPos items. */
    protected void mAnimorAddSize(int startPos) {
        int added = mAdapter.getDatas().size() - startPos;
        if (added > 0) {
            mAdapter.notifyItemRangeChanged(mAdapter.getItemCount() - added, added);
        }
    }

    protected abstract RecyclerView.LayoutManager getRecyclerViewLayoutManager();

    /** Registers the providers of the rows with the adapter. */
    protected abstract void setAdapterRegister(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter);

    /** Puts the header rows in place; the subclass calls it again when the header's data change. */
    protected abstract void onLoadHeader();

    public abstract void initData(HeaderFooterAdapter adapter);

    protected abstract void onRefreshData();

    protected abstract void onLoadMoreData(int page);
}
