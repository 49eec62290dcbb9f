/*
 * Binds vocabulary cards for a passage: the word, its phonetic symbols, an HTML-rendered
 * explanation, an optional example sentence, a collect toggle and a play button with a frame
 * animation. User actions are not handled here. They go to the WordCollectCallback given to the
 * constructor, which receives the pronunciation on play, and the word with "collection" or
 * "cancel" when collect is toggled.
 */
package com.telnenix.legal.activity.english.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.pop.WordCollectCallback;
import com.telnenix.legal.bean.QuestionNewListBean;

import java.util.List;

public class OriginalWordAdapter extends BaseQuickAdapter<QuestionNewListBean.MakingsNewWordsDTO, BaseViewHolder> {
    /**
     * Shared by every row, and both click listeners call it without a null check.
     */
    private WordCollectCallback wordCollectCallback;

    public OriginalWordAdapter(List<QuestionNewListBean.MakingsNewWordsDTO> makingsNewWords, WordCollectCallback wordCollectCallback) {
        super(R.layout.item_original_word, makingsNewWords);
        this.wordCollectCallback = wordCollectCallback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionNewListBean.MakingsNewWordsDTO item) {
        ImageView iv_collect = helper.getView(R.id.iv_word_collect);
        ImageView iv_play = helper.getView(R.id.iv_word_paly);
        helper.setText(R.id.tv_word, item.getNew_word());
        helper.setText(R.id.tv_word_symbol,"/"+item.getSymbols()+"/");
        helper.setText(R.id.tv_word_attribute_content, Html.fromHtml(item.getExplain()));
        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole
        // example-sentence block.
        if (TextUtils.isEmpty(item.getNew_word_sentence())) {
            helper.setGone(R.id.ll_original_sentence, true);
        } else {
            helper.setGone(R.id.ll_original_sentence, false);
            helper.setText(R.id.tv_original_sentence, Html.fromHtml(item.getNew_word_sentence()));
        }
        if (1 == item.getIs_collection()) {
            iv_collect.setSelected(true);
        } else {
            iv_collect.setSelected(false);
        }
        // The play icon's drawable must be an AnimationDrawable or this cast fails. The item's
        // play flag decides whether it runs. Stopping is followed by setVisible(true, true), which
        // rewinds the animation to its first frame so a recycled row is not left on a
        // mid-animation frame.
        AnimationDrawable mAnimation = (AnimationDrawable) iv_play.getDrawable();
        if (item.isPlay()) {
            mAnimation.start();
        } else {
            mAnimation.stop();
            mAnimation.setVisible(true, true);
        }
        // Each tap flips the animation, and clickPlay is called in both cases, so stopping also
        // sends the pronunciation.
        iv_play.setOnClickListener(v -> {
            if (mAnimation.isRunning()) {
                mAnimation.stop();
                mAnimation.setVisible(true, true);
            } else {
                mAnimation.start();
            }
            wordCollectCallback.clickPlay(item.getPronunciation());
        });
        // The view's selected state and the item's is_collection are flipped here. The callback
        // gets "cancel" when unselecting and "collection" when selecting.
        iv_collect.setOnClickListener(v -> {
            if (iv_collect.isSelected()) {
                iv_collect.setSelected(false);
                item.setIs_collection(0);
                wordCollectCallback.clickCollect(item.getNew_word(), "cancel");
            } else {
                iv_collect.setSelected(true);
                item.setIs_collection(1);
                wordCollectCallback.clickCollect(item.getNew_word(), "collection");
            }
        });
    }
}
