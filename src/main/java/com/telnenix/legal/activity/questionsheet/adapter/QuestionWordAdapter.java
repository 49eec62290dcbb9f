/*
 * Binds each PdfFileBean to one row of the layout given to the constructor and shows only its
 * name; the uid and url are not read here.
 */
package com.telnenix.legal.activity.questionsheet.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.questionsheet.bean.QuestionSheet;

import java.util.List;

/** The Word documents of a question set, by name; a tap opens one (RecdationActivity). */
public class QuestionWordAdapter extends BaseQuickAdapter<QuestionSheet.DataBean.PdfFileBean, BaseViewHolder> {

    /**
     * The row layout must contain answer_word_name, which convert fills.
     */
    public QuestionWordAdapter(int layoutResId, List<QuestionSheet.DataBean.PdfFileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QuestionSheet.DataBean.PdfFileBean file) {
        holder.setText(R.id.answer_word_name, file.getName());
    }
}
