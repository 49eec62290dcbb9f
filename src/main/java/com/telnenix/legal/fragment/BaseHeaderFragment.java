package com.telnenix.legal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.telnenix.legal.R;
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
    /** A round button over the list (hidden unless the page shows it), e.g. to write a post. */
    protected View floatButton;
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
        floatButton = holder.get(R.id.floatButton);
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

    /** A request failed: the pull in progress stops. A page that says more overrides this. */
    public void onError(String message) {
        mRefresh.finishRefresh(false);
        mRefresh.finishLoadMore(false);
    }

    /**
     * Rows fade in, one after another, when the list is laid out again (scheduleLayoutAnimation);
     * reverse: from the last row up.
     */
    protected void mAnimorMethods(boolean reverse) {
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in), 0.1f);
        controller.setOrder(reverse ? LayoutAnimationController.ORDER_REVERSE : LayoutAnimationController.ORDER_NORMAL);
        mRecycleView.setLayoutAnimation(controller);
    }

    /** After a load-more: scrolls the list to the first of the rows added at position start. */
    protected void mAnimorAddSize(int start) {
        mRecycleView.smoothScrollToPosition(start);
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
