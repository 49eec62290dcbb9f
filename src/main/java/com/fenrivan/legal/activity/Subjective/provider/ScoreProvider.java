/*
 * Binds each string item as plain text into the score view of the evaluate child row layout;
 * tapping a row does nothing.
 */
package com.fenrivan.legal.activity.Subjective.provider;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

public class ScoreProvider extends ItemProvider<String> {
    public ScoreProvider(@NonNull Context context) {
        super(context, R.layout.layout_evaluate_child_provider_law);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, String item, int position) {

    }

    @Override
    public void convert(RecyclerViewHolder holder, String item, int position) {
        TextView score = (TextView) holder.getView(R.id.score);
        score.setText(item);
    }
}
