package com.telnenix.legal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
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
    /** A round button over the list (hidden unless the page shows it), e.g. to write a post. */
    protected View floatButton;
    /** the page's root (the statistics pages clear its background) */
    protected View rl_main;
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
        rl_main = holder.get(R.id.rl_main);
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

    /**
     * Gives the list the animation its rows come in with when the page schedules it
     * (mRecycleView.scheduleLayoutAnimation()): from the right when fromRight, else from below.
     */
    public void mAnimorMethods(boolean fromRight) {
        TranslateAnimation slide = fromRight
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(300);
        LayoutAnimationController controller = new LayoutAnimationController(slide, 0.1f);
        mRecycleView.setLayoutAnimation(controller);
    }

    /**
     * A failed request: its message is shown and the pull that asked for it ends; a failed
     * load-more takes its page back, so the next pull asks for it again.
     */
    public void onError(String message) {
        if (mRefresh.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        ToastUtil.toastShortMessage(message);
        mRefresh.finishRefresh(false);
        mRefresh.finishLoadMore(false);
    }
}
