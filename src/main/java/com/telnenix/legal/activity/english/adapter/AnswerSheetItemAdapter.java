/*
 * Fills each cell of the answer-sheet grid with one question's sort number; AnswerSheetAdapter
 * creates one of these per section and passes it that section's question list.
 */
package com.telnenix.legal.activity.english.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.EnglishQuestionInfoBean;

import java.util.List;

public class AnswerSheetItemAdapter extends BaseQuickAdapter<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO,
        BaseViewHolder> {

    public AnswerSheetItemAdapter(@Nullable List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> data) {
        super(R.layout.item_answer_sheet_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO item) {
        TextView textView = helper.getView(R.id.tv_answer_sheet);
        // Only the text is set here; no click handler is attached to the cell in this adapter.
        textView.setText(item.getSort_num());
    }
}
