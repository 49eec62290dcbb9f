/*
 * Renders each answer-sheet section as a numbered heading, a question count and a five-column grid
 * of question numbers. AnswerSheetItemAdapter fills the grid from the section's flattened list.
 */
package com.fenrivan.legal.activity.english.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.bean.EnglishQuestionSheetBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnswerSheetAdapter extends BaseQuickAdapter<EnglishQuestionSheetBean, BaseViewHolder> {
    public AnswerSheetAdapter(@Nullable List<EnglishQuestionSheetBean> data) {
        super(R.layout.item_answer_sheet_law, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, EnglishQuestionSheetBean item) {
        // The prefix comes from the holder's adapter position, not from the item. Positions 1 to 5
        // get the numerals one to five, and position 0 or anything past 5 gets no prefix. Position
        // 2 shows the numeral two, a comma, then the title.
        int position = holder.getAdapterPosition();
        String chineseTitle = "";
        switch (position) {
            case 1:
                chineseTitle = "一, ";
                break;
            case 2:
                chineseTitle = "二, ";
                break;
            case 3:
                chineseTitle = "三, ";
                break;
            case 4:
                chineseTitle = "四, ";
                break;
            case 5:
                chineseTitle = "五, ";
                break;
            default:

        }
        holder.setText(R.id.tv_question_classify,chineseTitle+item.getTitle());
        holder.setText(R.id.tv_question_score, item.getTotal() + "题");

        RecyclerView recyclerview_answer_sheet_item = holder.getView(R.id.recyclerview_answer_sheet_item);
        // A new layout manager and inner adapter are set on every bind, because a recycled row may
        // still hold the previous section's grid.
        recyclerview_answer_sheet_item.setLayoutManager(new GridLayoutManager(getContext(), 5));
        AnswerSheetItemAdapter answerSheetItemAdapter = new AnswerSheetItemAdapter(item.getList());
        recyclerview_answer_sheet_item.setAdapter(answerSheetItemAdapter);
    }
}
