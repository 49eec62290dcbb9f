package com.fenrivan.legal.activity.rank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.fenrivan.legal.activity.rank.bean.ChoiceBean;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

/**
 * Renders each ChoiceBean.DataBean as one tappable text row and reports the tapped item to the
 * listener.
 */
public class ChoiceAdapter extends ItemProvider<ChoiceBean.DataBean> {

    public OnChoiceListener listener;

    public ChoiceAdapter(@NonNull Context context, OnChoiceListener listener) {
        super(context, R.layout.layout_register_item_law);
        this.listener = listener;
    }

    public OnChoiceListener getListener() {
        return listener;
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, ChoiceBean.DataBean data, int position) {

    }

    @Override
    public void convert(RecyclerViewHolder holder, final ChoiceBean.DataBean data, int position) {
        TextView tv_register_select = (TextView) holder.getView(R.id.tv_register_select);
        tv_register_select.setText(data.getName());
        // A new click listener is set on every bind, so a recycled view always reports the item it
        // currently shows.
        tv_register_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, not when it is bound, so a listener
                // set later with setListener also gets taps on rows already shown.
                listener.onChoiceSelected(data.getId(), data.getName());
            }
        });
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped item's id and name exactly as stored in the bean.
     */
    public interface OnChoiceListener{
        void onChoiceSelected(String id, String name);
    }

}
