/*
 * Base list adapter that inflates every row from one layout id and hands each position's item to a
 * subclass. getView asks ViewHolder.get for a holder built from convertView, parent and layoutId,
 * then calls convert to fill it.
 */
package com.telnenix.legal.activity.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.util.List;

public abstract class CommAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    Context mcontext;
    int layoutId;
    LayoutInflater lInflater ;
    public CommAdapter(List<T> mData, Context mcontext, int layoutId) {
        this.mData = mData;
        this.mcontext = mcontext;
        lInflater = LayoutInflater.from(mcontext);
        this.layoutId = layoutId;
    }
    /**
     * Leaves mData null and layoutId 0, so mData must be assigned before the list calls getCount
     * or getItem.
     */
    public CommAdapter(Context mcontext) {
        this.mcontext = mcontext;
        lInflater = LayoutInflater.from(mcontext);
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mcontext,convertView,parent,layoutId);
        convert(holder,getItem(position),position);
        return holder.getConvertView();
    }
    protected abstract void convert(ViewHolder holder, T item, int position);
}
