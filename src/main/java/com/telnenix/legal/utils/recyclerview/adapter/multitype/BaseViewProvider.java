package com.telnenix.legal.utils.recyclerview.adapter.multitype;

import android.content.Context;

import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;

/**
 * One row kind of a {@link HeaderFooterAdapter}: the row layout and how an item of type T is bound
 * to it.
 */
public abstract class BaseViewProvider<T> {
    protected Context mContext;
    final int mLayoutId;

    public BaseViewProvider(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Full bind of bean to the row. position is the adapter position (headers counted).
     */
    public abstract void onBindView(RecyclerViewHolder holder, T bean, int position);

    /**
     * Partial rebind, for a notifyItemChanged(position, payload) with a payload.
     */
    public abstract void onBindRefreshView(RecyclerViewHolder holder, T bean, int position);
}
