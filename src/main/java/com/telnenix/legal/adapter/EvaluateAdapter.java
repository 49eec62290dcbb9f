/*
 * Binds each OptionClick to a text view that shows its score and is selected when onItemClick is
 * 1. A tap passes the row's current adapter position to the OnitemClick listener. The adapter
 * never changes onItemClick itself, so a tap shows no change on screen until the listener updates
 * the options and notifies the adapter.
 */
package com.telnenix.legal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.EvaluateBean;

import java.util.List;

/**
 * The scores one can give a score point, in a row; the picked one (onItemClick 1) is marked. A tap
 * reports its position (EvaluateProvider makes the choice single).
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.Holder> {

    private final Context context;
    /**
     * Held as given and not copied, so changes the caller makes to these options appear on the
     * next bind.
     */
    private final List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> options;
    private OnitemClick onitemClick;

    public EvaluateAdapter(Context context, List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> options) {
        this.context = context;
        this.options = options;
    }

    public void setOnitemClick(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty row instead of failing.
        return options == null ? 0 : options.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_evaluate_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick option = options.get(position);
        holder.score.setText(option.getScore());
        // Set on every bind so a recycled view does not keep the last row's state; any value other
        // than 1, for example 2, shows as unselected.
        holder.score.setSelected(option.getOnItemClick() == 1);
        holder.score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after binding still gets
                // taps; while it is null, taps do nothing.
                if (onitemClick != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after items move; during a removal it can be RecyclerView.NO_POSITION
                    // (-1), which is passed through as is.
                    onitemClick.onItemClick(holder.getBindingAdapterPosition());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView score;

        Holder(View itemView) {
            super(itemView);
            score = itemView.findViewById(R.id.score);
        }
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
}
