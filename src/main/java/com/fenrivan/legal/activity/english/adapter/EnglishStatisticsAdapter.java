/*
 * Shows one statistics row per EnglishStatisticsBean: a bold title, the correct count and score
 * side by side, and a ReportAnswerStatusView drawn from the bean's list.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.bean.EnglishStatisticsBean;
import com.fenrivan.legal.view.ReportAnswerStatusView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnglishStatisticsAdapter extends BaseQuickAdapter<EnglishStatisticsBean, BaseViewHolder> {
    public EnglishStatisticsAdapter(@Nullable List<EnglishStatisticsBean> data) {
        super(R.layout.item_english_statistics_law, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, EnglishStatisticsBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        // Fake bold is set on the paint, so the title renders bold whatever weights the font
        // itself has.
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setText(item.getTitle());
        TextView tv_score = helper.getView(R.id.tv_score);
        // The fixed run of spaces is the only separator between the correct count and the score,
        // since both share one TextView.
        tv_score.setText(item.getCorrect()+"          "+item.getScore());
        ReportAnswerStatusView rastv_state = helper.getView(R.id.rastv_state);
        rastv_state.setData(item.getList());
    }
}
