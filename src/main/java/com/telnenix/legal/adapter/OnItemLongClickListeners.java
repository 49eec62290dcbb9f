package com.telnenix.legal.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A long press on an image of a GridImageAdapter: its holder (to start dragging it), its position
 * and view.
 */
public interface OnItemLongClickListeners {
    void onItemLongClicks(BaseViewHolder holder, int pos, View view);
}
