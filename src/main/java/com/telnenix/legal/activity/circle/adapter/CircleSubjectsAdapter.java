/*
 * Shows theme titles in the item_my_column row layout and swaps the text background by selection
 * state. A getSelected() value of 1 uses the f8d930_5 drawable, and any other value uses f6f6f6_5.
 * The background is set in both cases so recycled rows always reflect the current item.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.bean.CircleThemeBean;

import java.util.ArrayList;

public class CircleSubjectsAdapter extends
        BaseQuickAdapter<CircleThemeBean, BaseViewHolder> {

    public CircleSubjectsAdapter(@Nullable ArrayList<CircleThemeBean> data) {
        super(R.layout.item_my_column, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CircleThemeBean item) {
        TextView textView = helper.getView(R.id.tv_content);
        textView.setText(item.getTitle());
        if (1 == item.getSelected()) {
            textView.setBackgroundResource(R.drawable.f8d930_5);
        } else {
            textView.setBackgroundResource(R.drawable.f6f6f6_5);
        }
    }
}
