/*
 * Row view provider for a multi-type RecyclerView adapter that shows each String item as text in
 * the layout's score TextView.
 */
package com.telnenix.legal.activity.Subjective.provider;

import android.content.Context;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class EvaluateChildProvider extends BaseViewProvider<String> {

    public EvaluateChildProvider(Context context) {
        super(context, R.layout.layout_evaluate_child_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, String o, int position) {
        TextView score = (TextView) holder.get(R.id.score);
        score.setText(o);
    }

    /**
     * Left empty, so a refresh bind keeps the text set by onBindView.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, String o, int position) {

    }
}
