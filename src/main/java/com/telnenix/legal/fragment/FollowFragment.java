/*
 * Shows a paged list of users, with pull-down refresh and pull-up load-more. Both gestures call
 * getFollowList. It sends is_follow and target_uid from the fragment arguments, plus the base
 * class's page counter, through UserActionPresenter. Replies come back to onUserActionSuccess as
 * JSON with "name" and "value". "followlist" either replaces the list on page 1 or appends on
 * later pages, and ends the matching refresh state. A "follow" reply reloads the list.
 * FollowUserProvider draws each row and gets the same presenter, so its requests are answered here
 * too.
 */
package com.telnenix.legal.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.AnswerDataBean;
import com.telnenix.legal.bean.FollowUserBean;
import com.telnenix.legal.contract.UserActionContract;
import com.telnenix.legal.presenter.UserActionPresenter;
import com.telnenix.legal.provider.FollowUserProvider;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseHeaderFragment<UserActionPresenter> implements UserActionContract.UserActionView<String> {
    /**
     * Assigned in createPresenter, then handed to the row provider and used for every list
     * request.
     */
    private UserActionPresenter mUserActionPresenter;

    @Override
    protected void onLoadHeader() {
    }

    @Override
    public void initData(HeaderFooterAdapter adapter) {

        setPullDownRefresh(true);
        setPullUpRefresh(true);
        emptydataimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image starts a refresh, which ends up in onRefreshData.
                mRefresh.autoRefresh();
            }
        });
    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecyclerView, HeaderFooterAdapter adapter) {
        // Rows of type FollowUserBean.DataBean are drawn by FollowUserProvider.
        adapter.register(FollowUserBean.DataBean.class, new FollowUserProvider(getActivity(), mUserActionPresenter));
    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean answerDataBean) {
    }

    @Override
    protected void onRefreshData() {
        getFollowList();
    }

    @Override
    protected void onLoadMoreData(int pageIndex) {
        // The request reads the base class's page field, not pageIndex.
        getFollowList();
    }

    public void getFollowList() {
        HttpParams params = new HttpParams();
        // Needs arguments carrying "is_follow" and "target_user_id". A missing key reaches the
        // server as "null", because null + "" is "null".
        params.put("is_follow", getArguments().getString("is_follow") + "");
        params.put("target_uid", getArguments().getString("target_user_id") + "");
        params.put("page", page + "");
        mUserActionPresenter.getFollowUserList(params);
    }

    @Override
    public void onUserActionSuccess(String event) {
        JSONObject json = JSONObject.parseObject(event);
        if (json.getString("name").equals("followlist")) {
            FollowUserBean bean = JSONObject.parseObject(json.getString("value"), FollowUserBean.class);
            // With data present, page 1 replaces the list or shows the empty state. Later pages
            // append. For example, page 2 returning 0 items appends nothing and marks that there
            // is no more data.
            if (bean.getData() != null) {
                if (page == 1) {
                    // An empty first page clears the list and shows the empty image.
                    if (bean.getData() == null || bean.getData().size() <= 0) {
                        mAdapter.clearDatas();
                        mAdapter.notifyDataSetChanged();
                        emptydataimg.setImageResource(R.drawable.emptydataimg);
                        emptydataimg.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.clearDatas();
                        mAdapter.addDatas(bean.getData());
                        emptydataimg.setVisibility(View.GONE);
                    }
                    // Ends the pull-down state whether page 1 had rows or not.
                    mRefresh.finishRefresh(true);
                } else {
                    mAdapter.addDatas(bean.getData());
                    // A non-empty later page keeps load-more open; an empty one ends it.
                    if (bean.getData().size() > 0) {
                        mRefresh.finishLoadMore(true);
                    } else {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }
            } else if (page == 1) {
                mAdapter.clearDatas();
                mAdapter.notifyDataSetChanged();
                emptydataimg.setImageResource(R.drawable.emptydataimg);
                emptydataimg.setVisibility(View.VISIBLE);
                mRefresh.finishRefresh(true);
            } else {
                mRefresh.finishLoadMoreWithNoMoreData();
            }
        } else if (json.getString("name").equals("follow")) {
            // After a follow action is answered, the list reloads through the refresh path.
            onRefreshData();
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
    }

    @Override
    protected UserActionPresenter createPresenter() {
        mUserActionPresenter = new UserActionPresenter();
        return mUserActionPresenter;
    }
}
