/*
 * Shows each string of its list in the tvtext view of a one-row layout, relying on the
 * quick-adapter base class to inflate rows and cache views.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

public class CircleColumnEmptyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CircleColumnEmptyAdapter(@Nullable List<String> data) {
        super(R.layout.layout_column_empty_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tvtext);
        textView.setText(item);
    }
}
