/*
 * Shows one part-of-speech entry per row of a word card, splitting each string into a label and
 * its meaning. The isCollect flag, false unless the two-argument constructor sets it, chooses the
 * colour pair: grey and black for collected-word lists, semi-transparent white and white
 * otherwise.
 */
package com.telnenix.legal.activity.english.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

/**
 * 单词卡里的词性adapter
 */
public class PopWordInfoAdapter extends BaseQuickAdapter<String,BaseViewHolder > {
    public PopWordInfoAdapter( @Nullable List<String> data) {
        super(R.layout.item_pop_word_info, data);
    }
    boolean isCollect=false;

    public PopWordInfoAdapter(List<String> expand, boolean isCollect) {
        super(R.layout.item_pop_word_info, expand);
        this.isCollect=isCollect;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

        if (isCollect) {
            helper.setTextColor(R.id.tv_word_attribute, Color.parseColor("#898989"));
            helper.setTextColorRes(R.id.tv_word_attribute_content,R.color.black);
        } else {
            helper.setTextColor(R.id.tv_word_attribute, Color.parseColor("#99ffffff"));
            helper.setTextColorRes(R.id.tv_word_attribute_content,R.color.white);

        }

        // The string is split on a literal dot. "n.apple" gives "n" and "apple", shown as "n." and
        // "apple". "n." yields one part because trailing empties are dropped, and "a.b.c" yields
        // three, so both of those show the whole string with the label hidden.
        String[] split = item.split("\\.");
        if ( split.length == 2) {
            helper.setText(R.id.tv_word_attribute_content, split[1]);
            helper.setGone(R.id.tv_word_attribute, false);
            helper.setText(R.id.tv_word_attribute, split[0] + ".");
        } else {
            helper.setText(R.id.tv_word_attribute_content, item);
            helper.setGone(R.id.tv_word_attribute, true);
        }
    }
}
