/*
 * Binds one scoring point of a mock-test evaluation: its title and a horizontal row of answer
 * options drawn by EvaluateAdapter. Tapping an option calls EvaClickListener, then marks the
 * tapped option as the only selected one on the beans and redraws the row. Because the selection
 * is stored on the option beans, a rebind shows the same choice.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.R;
import com.telnenix.legal.adapter.EvaluateAdapter;
import com.telnenix.legal.bean.EvaluateBean;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

/***
 * 模拟测试三级
 */
public class EvaluateProvider extends BaseViewProvider<EvaluateBean.DataBean.ScorePointsBean.PointsBean> {
    /**
     * Notified on every tap of a non-empty option list, before the selection flags change. It is
     * not null-checked.
     */
    public EvaClickListener mEvaClickListeners;

    public EvaluateProvider(Context context, EvaClickListener mEvaClickListeners) {
        super(context, R.layout.layout_evaluate_provider);
        this.mEvaClickListeners=mEvaClickListeners;
    }
    @Override
    public void onBindView(final RecyclerViewHolder helper, final EvaluateBean.DataBean.ScorePointsBean.PointsBean data, int position) {
        TextView mctitle=(TextView)helper.get(R.id.title);
        RecyclerView mrecyviewid=(RecyclerView)helper.get(R.id.recyleid);
        mctitle.setText(data.getTitle());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mrecyviewid.setLayoutManager(layoutManager);
        // A new adapter and layout manager are created on each bind. The adapter draws from the
        // bean's option list, so the flags written below drive what it shows.
        final EvaluateAdapter evaluateAdapter=new EvaluateAdapter(mContext,data.getOptionClicks());
        mrecyviewid.setAdapter(evaluateAdapter);
        evaluateAdapter.setOnitemClick(new EvaluateAdapter.OnitemClick() {
            @Override
            public void onItemClick(int position) {
                // With a null or empty option list the tap is ignored and the listener is not
                // called.
                if (data.getOptionClicks()!=null&&data.getOptionClicks().size()>0){
                    mEvaClickListeners.onEvaClickListener();
                    // Single choice: with three options, tapping position 1 sets the flags to 0,
                    // 1, 0.
                    for (int i=0;i<data.getOptionClicks().size();i++){
                        if (i==position){
                            data.getOptionClicks().get(i).setOnItemClick(1);
                        }else{
                            data.getOptionClicks().get(i).setOnItemClick(0);
                        }
                    }
                    evaluateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBindRefreshView(final RecyclerViewHolder helper, final EvaluateBean.DataBean.ScorePointsBean.PointsBean data, int position) {
    }


    public static interface EvaClickListener{
        void onEvaClickListener();
    }


}
