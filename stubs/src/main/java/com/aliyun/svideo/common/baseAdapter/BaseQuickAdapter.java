// Stand-in for the Aliyun short-video SDK's common.baseAdapter.BaseQuickAdapter, written for this
// project from its callers (the SDK is served by no registry). It hands on to
// BaseRecyclerViewAdapterHelper's adapter (item layout, convert, setNewData, setEmptyView).
package com.aliyun.svideo.common.baseAdapter;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/** A list adapter that inflates one item layout and lets convert() fill each row. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder>
        extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null
                : new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter,
                                            @NonNull View view, int position) {
                        listener.onItemClick(BaseQuickAdapter.this, view, position);
                    }
                });
    }

    /** Told which row was tapped. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
