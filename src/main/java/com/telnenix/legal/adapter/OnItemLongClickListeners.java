package com.telnenix.legal.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** A long press on a picture of GridImageAdapter (the screens start a drag with it). */
public interface OnItemLongClickListeners {
    void onItemLongClicks(BaseViewHolder holder, int viewType, View view);
}
