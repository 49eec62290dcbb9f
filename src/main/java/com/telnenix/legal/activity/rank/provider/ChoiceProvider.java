/*
 * Binds each ChoiceBean.DataBean into a layout_register_item row whose text shows the entry's
 * name. Tapping that text passes the entry's id and name to the OnClickItem given at construction
 * or later through setListener. onBindRefreshView is empty, so a refresh bind leaves the row as it
 * was.
 */
package com.telnenix.legal.activity.rank.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.rank.bean.ChoiceBean;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class ChoiceProvider extends BaseViewProvider<ChoiceBean.DataBean> {

    /**
     * The click handler reads this field at tap time, not at bind time, so setListener also
     * changes where clicks from already bound rows go. If the field is null when a row is tapped,
     * a NullPointerException follows.
     */
    public OnClickItem listener;

    public ChoiceProvider(@NonNull Context context, OnClickItem listener) {
        super(context, R.layout.layout_register_item);
        this.listener = listener;
    }

    public OnClickItem getListener() {
        return listener;
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ChoiceBean.DataBean data, int position) {

    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final ChoiceBean.DataBean data, int position) {
        TextView tv_register_select = (TextView) holder.get(R.id.tv_register_select);
        tv_register_select.setText(data.getName());
        // Each bind installs a new listener that captures the current data. A recycled view
        // therefore reports the entry it now shows, not the one it showed before.
        tv_register_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickItem(data.getId(), data.getName());
            }
        });
    }

    public void setListener(OnClickItem listener) {
        this.listener = listener;
    }

    /**
     * Receives the id and name of the entry the user tapped.
     */
    public interface OnClickItem{
        void onClickItem(String id, String name);
    }

}
