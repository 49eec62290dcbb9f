/*
 * Fills one cell of the answer-sheet grid per question with that question's sort number, using the
 * item_answer_sheet_info_law layout.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.bean.EnglishQuestionInfoBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnswerSheetItemAdapter extends BaseQuickAdapter<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO, BaseViewHolder> {
    public AnswerSheetItemAdapter(@Nullable List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> data) {
        super(R.layout.item_answer_sheet_info_law, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO item) {
        TextView tv_answer_sheet = holder.getView(R.id.tv_answer_sheet);
        // The cell shows the item's own sort number rather than the cell's position in the grid.
        tv_answer_sheet.setText(item.getSort_num());
    }
}
