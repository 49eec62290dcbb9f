/*
 * Binds one scoring point in an evaluation form: its title and a horizontal RecyclerView of
 * options backed by EvaluateAdapter. Tapping an option first notifies the host through
 * OptionSelectListener. It then marks exactly that option as chosen and every other option in the
 * same point as not chosen, and redraws the options.
 */
package com.fenrivan.legal.http.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.fenrivan.legal.adapter.EvaluateAdapter;
import com.fenrivan.legal.bean.EvaluateBean;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

public class EvaluateProvider extends ItemProvider<EvaluateBean.DataBean.ScorePointsBean.PointsBean> {

    public OptionSelectListener listener;

    public EvaluateProvider(@NonNull Context context, OptionSelectListener listener) {
        super(context, R.layout.layout_evaluate_provider_law);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean.DataBean.ScorePointsBean.PointsBean item, int position) {

        TextView question = (TextView) holder.getView(butterknife.R.id.title);
        RecyclerView recyleview = (RecyclerView) holder.getView(R.id.recyleid);

        question.setText(item.getTitle());

        // A fresh horizontal layout manager and adapter are set on every bind over the point's own
        // option list, so the options always reflect the flags stored in the bean.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyleview.setLayoutManager(manager);

        EvaluateAdapter adapter = new EvaluateAdapter(context, item.getOptionClicks());
        recyleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new EvaluateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With a null or empty option list a tap does nothing, not even the reset
                // callback.
                if (item.getOptionClicks() != null && item.getOptionClicks().size() > 0) {
                    // The host is told before the flags change. Here position is the tapped
                    // option's index, shadowing convert's row position. For example, with three
                    // options and a tap on index 1, the flags become 0, 1, 0.
                    listener.onOptionsReset();

                    for (int i = 0; i < item.getOptionClicks().size(); i++) {
                        if (i == position) {
                            ((EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick) item.getOptionClicks().get(i)).setOnItemClick(1);
                        } else {
                            ((EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick) item.getOptionClicks().get(i)).setOnItemClick(0);
                        }
                    }
                    // Only this point's options are redrawn.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public void onViewRecycled(RecyclerViewHolder holder, EvaluateBean.DataBean.ScorePointsBean.PointsBean t, int position) {

    }

    /**
     * Called once per option tap, before this point's selection flags are rewritten.
     */
    public interface OptionSelectListener {
        void onOptionsReset();
    }

}
