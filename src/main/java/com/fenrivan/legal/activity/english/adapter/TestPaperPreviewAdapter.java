/*
 * Lists the question groups of a test paper, one row each, showing a Chinese numeral prefix, the
 * group title and the question count.
 */
package com.fenrivan.legal.activity.english.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.bean.EnglishQuestionInfoBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestPaperPreviewAdapter extends BaseQuickAdapter<EnglishQuestionInfoBean.DataDTO.ListDTO, BaseViewHolder> {


    public TestPaperPreviewAdapter(@Nullable List<EnglishQuestionInfoBean.DataDTO.ListDTO> data) {
        super(R.layout.item_test_paper_preview_law, data);
    }

    @Override
    protected void B(@NotNull BaseViewHolder holder, EnglishQuestionInfoBean.DataDTO.ListDTO item) {
        // The position is read from the holder at bind time, so the prefix follows where the row
        // sits in the adapter.
        int num = holder.getAdapterPosition();
        String prefix = "";
        // Only positions 1 to 5 get a numeral; position 0 and anything above 5 keep the empty
        // prefix, so only the title shows.
        switch (num) {
            case 1:
                prefix = "一, ";
                break;
            case 2:
                prefix = "二, ";
                break;
            case 3:
                prefix = "三, ";
                break;
            case 4:
                prefix = "四, ";
                break;
            case 5:
                prefix = "五, ";
                break;
        }
        // For example, position 2 with title "Reading" becomes "二, Reading".
        prefix = prefix + item.getTitle();
        holder.setText(R.id.tv_question_type, prefix);
        // A total of 20 shows as "20题".
        holder.setText(R.id.tv_question_num, item.getTotal() + "题");

    }
}
