/*
 * Binds one answer-sheet section per row: a heading built from a Chinese ordinal prefix plus the
 * section title, a question count, and a nested five-column grid whose cells
 * AnswerSheetItemAdapter draws from the section's question list. Each bind builds a new grid
 * layout manager and adapter, so the grid always shows the item's current list.
 */
package com.telnenix.legal.activity.english.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.EnglishQuestionSheetBean;

import java.util.List;

public class AnswerSheetAdapter extends BaseQuickAdapter<EnglishQuestionSheetBean, BaseViewHolder> {

    public AnswerSheetAdapter(@Nullable List<EnglishQuestionSheetBean> data) {
        super(R.layout.item_answer_sheet, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EnglishQuestionSheetBean item) {
        // The adapter position picks the ordinal. Positions 1 to 5 get the Chinese numerals one to
        // five followed by a comma, so position 2 puts "二, " before the title. Position 0 and any
        // position past 5 fall through the switch and get an empty prefix.
        int adapterPosition = helper.getAdapterPosition();
        String question_classify = "";
        String first = "一, ";
        String second = "二, ";
        String third = "三, ";
        String fourth = "四, ";
        String fifth = "五, ";
        switch (adapterPosition) {
            case 1:
                question_classify = first;
                break;
            case 2:
                question_classify = second;
                break;
            case 3:
                question_classify = third;
                break;
            case 4:
                question_classify = fourth;
                break;
            case 5:
                question_classify = fifth;
                break;
        }
        helper.setText(R.id.tv_question_classify, question_classify+item.getTitle());
        helper.setText(R.id.tv_question_score,item.getTotal()+"题");

        RecyclerView recyclerView = helper.getView(R.id.recyclerview_answer_sheet_item);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        AnswerSheetItemAdapter answerSheetItemAdapter = new AnswerSheetItemAdapter(item.getList());
        recyclerView.setAdapter(answerSheetItemAdapter);

    }
}
