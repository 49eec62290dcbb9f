/*
 * Shows each string in the list as one row of the word-attribute layout, parsing the string as
 * HTML so that any markup in it appears as styled text.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OriginalWordAttributeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OriginalWordAttributeAdapter(@Nullable List<String> data) {
        super(R.layout.item_original_word_attribute_law, data);
    }


    @Override
    protected void B(@NotNull BaseViewHolder holder, String s) {
        // Html.fromHtml turns tags in s into styled spans; text without tags is shown as it is.
        holder.setText(R.id.tv_word_attribute_content, Html.fromHtml(s));
    }
}
