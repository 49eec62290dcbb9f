/*
 * Shows a word's explanation lines, splitting each line into a part-of-speech label and its
 * meaning when the line has exactly one dot. The constructor's flag picks one of two colour pairs
 * for the label and the content.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PopWordInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Set only through the two-argument constructor; the one-argument form keeps the non-dark
     * colours.
     */
    boolean darkMode = false;

    public PopWordInfoAdapter(@Nullable List<String> data) {
        super(R.layout.item_pop_word_info_law, data);
    }

    public PopWordInfoAdapter(@Nullable List<String> data, boolean darkMode) {
        super(R.layout.item_pop_word_info_law, data);
        this.darkMode = darkMode;
    }

    @Override
    protected void B(@NotNull BaseViewHolder holder, String s) {
        // The colours are set on every bind because a recycled row may still carry the other
        // scheme; true gives a grey label with black content, false a translucent white label with
        // white content.
        if (darkMode) {
            holder.setTextColor(R.id.tv_word_attribute, Color.parseColor("#898989"));
            holder.setTextColorRes(R.id.tv_word_attribute_content, R.color.black);
        } else {
            holder.setTextColor(R.id.tv_word_attribute, Color.parseColor("#99ffffff"));
            holder.setTextColorRes(R.id.tv_word_attribute_content, R.color.white);
        }
        // "n.meaning" is shown as a part-of-speech label plus its meaning
        String[] two = s.split("\\.");
        // "n.court" splits into ["n", "court"], so the label is "n." and the content is "court";
        // "a.b.c" (three parts) or "word" (one part) falls to the else branch, and so does "n.",
        // because split drops the trailing empty string.
        if (two.length == 2) {
            holder.setText(R.id.tv_word_attribute_content, two[1]);
            // The label is made visible again because a recycled holder may have hidden it for an
            // earlier row.
            holder.setGone(R.id.tv_word_attribute, false);
            holder.setText(R.id.tv_word_attribute, two[0] + ".");
        } else {
            holder.setText(R.id.tv_word_attribute_content, s);
            holder.setGone(R.id.tv_word_attribute, true);
        }
    }
}
