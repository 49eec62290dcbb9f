/*
 * Draws word rows (view type 2) beneath the expandable rows that FirstProvider draws: the word,
 * its symbols, a nested list of meanings, a collect toggle and an animated play button. Play and
 * collect taps go to the WordCollectCallback given to the constructor. Collect taps also update
 * the word entry itself, so the state survives rebinding.
 */
package com.telnenix.legal.activity.english.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.pop.WordCollectCallback;
import com.telnenix.legal.bean.EnglistWordListBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SecondNodeProvider extends BaseNodeProvider {
    /**
     * Used by every row's listeners without a null check.
     */
    private WordCollectCallback wordCollectCallback;
    public SecondNodeProvider(WordCollectCallback wordCollectCallback) {
        this.wordCollectCallback = wordCollectCallback;
    }


    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_english_word_collect;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode data) {
        // The cast assumes only SecondNode items are given view type 2.
        SecondNode entity = (SecondNode) data;
        EnglistWordListBean.DataDTO.WordListDTO wordList=entity.getWordList();

        ImageView iv_collect = helper.getView(R.id.iv_word_collect);
        ImageView iv_play = helper.getView(R.id.iv_word_paly);
        helper.setText(R.id.tv_word_name, wordList.getWord());

        RecyclerView rv_info = helper.getView(R.id.rv_word_info);
        // A new layout manager and PopWordInfoAdapter are built on every bind; passing true
        // selects that adapter's grey-and-black colours for this list.
        rv_info.setLayoutManager(new LinearLayoutManager(getContext()));
        List<String> explain=entity.getWordList().getExplain();
        PopWordInfoAdapter adapter = new PopWordInfoAdapter(explain,true);
        rv_info.setAdapter(adapter);


        helper.setText(R.id.tv_word_symbol,"/"+wordList.getSymbols()+"/");
        if (1 == wordList.getIs_collection()) {
            iv_collect.setSelected(true);
        } else {
            iv_collect.setSelected(false);
        }
        // The cast needs the play icon's drawable to be an AnimationDrawable. The word's play flag
        // decides whether it runs, and after stopping, setVisible(true, true) rewinds it to the
        // first frame.
        AnimationDrawable mAnimation = (AnimationDrawable) iv_play.getDrawable();
        if (entity.getWordList().isPlay()) {
            mAnimation.start();
        } else {
            mAnimation.stop();
            mAnimation.setVisible(true, true);
        }
        iv_play.setOnClickListener(v -> {
            // Unlike OriginalWordAdapter, this sends clickPlay only when the animation starts;
            // tapping a running animation just stops it.
            if (mAnimation.isRunning()) {
                mAnimation.stop();
                mAnimation.setVisible(true, true);
            } else {
                mAnimation.start();
                wordCollectCallback.clickPlay(entity.getWordList().getPronunciation());

            }
        });
        // The view's selected state and the word's is_collection are flipped. The callback gets
        // "cancel" when unselecting and "collection" when selecting.
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_collect.isSelected()) {
                    iv_collect.setSelected(false);
                    entity.getWordList().setIs_collection(0);
                    wordCollectCallback.clickCollect(entity.getWordList().getWord(), "cancel");
                } else {
                    iv_collect.setSelected(true);
                    entity.getWordList().setIs_collection(1);
                    wordCollectCallback.clickCollect(entity.getWordList().getWord(), "collection");
                }
            }
        });
    }
}
