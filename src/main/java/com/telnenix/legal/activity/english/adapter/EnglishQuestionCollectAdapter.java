/*
 * Inflates the collect-item layout once for each string in the list but binds nothing, since
 * convert is empty, so every view keeps what the layout defines and the strings never reach the
 * screen.
 */
package com.telnenix.legal.activity.english.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

public class EnglishQuestionCollectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EnglishQuestionCollectAdapter( @Nullable List<String> data) {
        super(R.layout.item_english_question_collect, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
