/*
 * Every hook that BaseHeaderFragment requires is empty, so this fragment registers and loads
 * nothing, and getRecyclerViewLayoutManager returns null rather than a layout manager.
 */
package com.telnenix.legal.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

public class CourseCommentFragment extends BaseHeaderFragment {
    @Override
    public void initData(HeaderFooterAdapter mAdapter) {

    }

    @Override
    protected void setAdapterRegister(Context context, RecyclerView mRecycleView, HeaderFooterAdapter mAdapter) {

    }

    @Override
    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return null;
    }

    @Override
    protected void onLoadHeader() {

    }

    /*
     * 网络刷新
     * */
    @Override
    protected void onRefreshData() {

    }

    /*
     * 网络请求下拉更多
     * */
    @Override
    protected void onLoadMoreData(int mPage) {

    }
}
