package com.telnenix.legal.utils.recyclerview.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView adapter with one row layout. The list given is used as it is (not copied),
 * so a caller that changes it and calls notifyDataSetChanged() sees the change.
 */
public abstract class CommAdapter<T> extends BaseAdapter {
    // Named apart from the fields of the classes that create anonymous subclasses (mContext ...):
    // javac resolves a simple name in such a body to a superclass field even when it is private.
    private final Context mAdapterContext;
    private final List<T> mAdapterDatas;
    private final int mItemLayoutId;

    /**
     * No rows and no row layout.
     */
    public CommAdapter(Context context) {
        this(new ArrayList<T>(), context, 0);
    }

    public CommAdapter(List<T> datas, Context context, int layoutId) {
        mAdapterDatas = datas;
        mAdapterContext = context;
        mItemLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mAdapterDatas == null ? 0 : mAdapterDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mAdapterDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mAdapterContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Binds the item at position to the row held by holder.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);
}
