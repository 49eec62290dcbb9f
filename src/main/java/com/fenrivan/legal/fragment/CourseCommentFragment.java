/*
 * A header-list fragment whose load, refresh, load-more, item-type and setup hooks are empty, and
 * whose layout manager hook returns null.
 */
package com.fenrivan.legal.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivan.legal.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

public class CourseCommentFragment extends BaseHeaderFragment {

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

    }

    @Override
    public void setupRecyclerView(HeaderFooterAdapter adapter) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore(int more) {

    }

}
