/*
 * Shows system messages as a paged list with pull-to-refresh and load-more. createPresenter wraps
 * a UserPresenter in a MultiplePresenter and keeps it in mPresenterUtils. The refresh and
 * load-more hooks use it to request a page of messages. Results come back in onSuccess, which
 * checks the shared page field to choose between replacing the list and appending to it. Rows of
 * notifityBean.DataBean are drawn by NotifityProvider.
 */
package com.telnenix.legal.activity.mymessage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.AnswerDataBean;
import com.telnenix.legal.bean.notifityBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.fragment.BaseHeaderFragment;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.provider.NotifityProvider;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.legal.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//系统消息
public class NotifityFragment extends BaseHeaderFragment<BasePresenter> implements ContractUtils.View<notifityBean> {
    /**
     * Assigned only as a side effect of createPresenter, so the fetch calls below need that to
     * have run first.
     */
    private UserPresenter mPresenterUtils;

    @Override
    public void initData(HeaderFooterAdapter adapter) {
        setPullDownRefresh(true);
        setPullUpRefresh(true);
        mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupcolor));
        // Tapping the empty-state image starts a refresh, which reloads from page 1.
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefresh.autoRefresh();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        MultiplePresenter mMultiplePresenter = new MultiplePresenter(this);
        mMultiplePresenter.addPresenter(mPresenterUtils = new UserPresenter());
        return mMultiplePresenter;
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView recycleView, HeaderFooterAdapter adapter) {
        // Only DataBean items have a provider, which matches the items added from ts.getData().
        adapter.register(notifityBean.DataBean.class, new NotifityProvider(mContext));
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    protected void onLoadHeader() {

    }

    @Override
    protected void onRefreshData() {
        // Resetting to 1 makes onSuccess treat the next response as a fresh first page.
        page = 1;
        mPresenterUtils.getSystemMessage(page);
    }

    @Override
    protected void onLoadMoreData(int page) {
        // Requests the page passed in, while onSuccess still branches on the page field.
        mPresenterUtils.getSystemMessage(page);

    }

    @Override
    public void onSuccess(notifityBean ts) {
        // Hidden on every response and shown again only when the first page comes back empty.
        emptydataimg.setVisibility(View.GONE);
        if (page == 1) {
            mAdapter.clearDatas();
            if (ts.getData().size() > 0) {
                mAdapter.addDatas(ts.getData());
            } else {
                // Refreshes the adapter after the clear so old rows disappear even though nothing
                // is added.
                mAdapter.notifyDataSetChanged();
                emptydataimg.setImageResource(R.drawable.emptydataimg);
                emptydataimg.setVisibility(View.VISIBLE);
            }
            mRefresh.finishRefresh();
        } else {
            // An empty later page ends paging with no more data, while a non-empty one is
            // appended.
            if (ts.getData().size() == 0) {
                mRefresh.finishLoadMoreWithNoMoreData();
            } else {
                mAdapter.addDatas(ts.getData());
                mRefresh.finishLoadMore();
            }
        }
    }

    /**
     * The body is empty, so AnswerDataBean events are received but ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean basebean) {
    }
}
