/*
 * Binds one collected word row: its name, its phonetic symbols, an explanation list, a collect
 * toggle and a pronunciation button with a frame animation. Both buttons change state on the word
 * bean and call the WordActionPopup passed to the constructor: collectWord with "cancel" or
 * "collection", and playAudio with the pronunciation value. The animation's running state at bind
 * time comes from the bean's isPlay flag, so whatever sets that flag and rebinds the row controls
 * whether the icon keeps animating.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.e.d.b;
import com.chad.library.adapter.base.provider.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.activity.english.pop.WordActionPopup;
import com.fenrivan.legal.bean.EnglistWordListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WordCollectItemProvider extends a {

    /**
     * Receives collect and play requests from every row this provider binds.
     */
    private WordActionPopup listener;

    public WordCollectItemProvider(WordActionPopup listener) {
        this.listener = listener;
    }

    @Override
    public void c(@NotNull BaseViewHolder holder, @NotNull b data) {
        WordCollectItem wordCollectItem = (WordCollectItem) data;
        EnglistWordListBean.DataDTO.WordListDTO word = wordCollectItem.getWordInfo();
        ImageView collect = holder.getView(R.id.iv_word_collect);
        ImageView pronunciation = holder.getView(R.id.iv_word_paly);
        holder.setText(R.id.tv_word_name, word.getWord());
        RecyclerView rvWordInfo = holder.getView(R.id.rv_word_info);
        // A new layout manager and a new PopWordInfoAdapter in its true-flag colours are created
        // on every bind, so the nested list always shows this word's explain lines.
        rvWordInfo.setLayoutManager(new LinearLayoutManager(i()));
        List<String> wordExplain = wordCollectItem.getWordInfo().getExplain();
        rvWordInfo.setAdapter(new PopWordInfoAdapter(wordExplain, true));
        // Symbols "abc" display as "/abc/".
        holder.setText(R.id.tv_word_symbol, "/" + word.getSymbols() + "/");
        // Only the value 1 marks the word as collected; any other value leaves the icon
        // unselected.
        if (1 == word.getIs_collection()) {
            collect.setSelected(true);
        } else {
            collect.setSelected(false);
        }
        // The cast requires the layout's play icon to hold an AnimationDrawable; any other
        // drawable throws ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) pronunciation.getDrawable();
        if (wordCollectItem.getWordInfo().isPlay()) {
            drawable.start();
        } else {
            // setVisible(true, true) restarts the drawable, so the stopped icon shows its first
            // frame rather than the frame where it stopped.
            drawable.stop();
            drawable.setVisible(true, true);
        }
        // The drawable is captured per bind, so each click acts on this row's current icon.
        pronunciation.setOnClickListener(v -> playPronunciation(drawable, wordCollectItem, v));

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state decides the direction, and the bean is updated before
                // the listener is called, so a rebind shows the same state.
                if (collect.isSelected()) {
                    collect.setSelected(false);
                    wordCollectItem.getWordInfo().setIs_collection(0);
                    listener.collectWord(wordCollectItem.getWordInfo().getWord(), "cancel");
                } else {
                    collect.setSelected(true);
                    wordCollectItem.getWordInfo().setIs_collection(1);
                    listener.collectWord(wordCollectItem.getWordInfo().getWord(), "collection");
                }

            }
        });

    }

    /**
     * A click on a running animation only stops it and resets it; playAudio is called only when
     * the animation starts.
     */
    private void playPronunciation(AnimationDrawable drawable, WordCollectItem wordCollectItem, View v) {
        if (drawable.isRunning()) {
            drawable.stop();
            drawable.setVisible(true, true);

        } else {
            drawable.start();
            listener.playAudio(wordCollectItem.getWordInfo().getPronunciation());
        }
    }

    @Override
    public int j() {
        // Returns 2, which differs from the 1 returned by WordCollectGroupProvider.j().
        return 2;
    }

    @Override
    public int k() {
        return R.layout.item_english_word_collect_law;
    }
}
