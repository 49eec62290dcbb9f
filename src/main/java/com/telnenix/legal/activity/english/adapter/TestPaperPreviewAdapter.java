/*
 * Lists the sections of a test paper, each row showing a Chinese ordinal prefix with the section
 * title, followed by the section's question count.
 */
package com.telnenix.legal.activity.english.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.EnglishQuestionInfoBean;

import java.util.List;

public class TestPaperPreviewAdapter extends BaseQuickAdapter<EnglishQuestionInfoBean.DataDTO.ListDTO, BaseViewHolder> {

    public TestPaperPreviewAdapter(@Nullable List<EnglishQuestionInfoBean.DataDTO.ListDTO> data) {
        super(R.layout.item_test_paper_preview, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EnglishQuestionInfoBean.DataDTO.ListDTO item) {
        // Positions 1 to 5 map to the numerals one to five followed by a comma, so position 3 with
        // the title "Reading" shows "三, Reading". Position 0 and any position past 5 keep the
        // empty prefix.
        int adapterPosition = helper.getAdapterPosition();
        String question_type = "";
        String first = "一, ";
        String second = "二, ";
        String third = "三, ";
        String fourth = "四, ";
        String fifth = "五, ";
        switch (adapterPosition) {
            case 1:
                question_type = first;
                break;
            case 2:
                question_type = second;
                break;
            case 3:
                question_type = third;
                break;
            case 4:
                question_type = fourth;
                break;
            case 5:
                question_type = fifth;
                break;
        }
        helper.setText(R.id.tv_question_type, question_type + item.getTitle());
        // The count is followed by the character for questions, so 20 shows as "20题".
        helper.setText(R.id.tv_question_num, item.getTotal() + "题");
    }
}
