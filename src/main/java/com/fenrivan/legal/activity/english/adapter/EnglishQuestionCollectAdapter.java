/*
 * Binds a plain list of strings to rows built from the item_english_question_collect_law layout.
 * BaseQuickAdapter inflates one row per string and calls convert for each row it binds.
 */
package com.fenrivan.legal.activity.english.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnglishQuestionCollectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EnglishQuestionCollectAdapter(@Nullable List<String> data) {
        super(R.layout.item_english_question_collect_law, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {

    }
}
