/*
 * Lists the new words from a question's material. Each row has phonetic symbols, a nested list of
 * explanations, an optional example sentence, a collect toggle and a pronunciation button. Collect
 * and play taps are reported through WordListener, and tapping a word inside the example sentence
 * opens a WordPopup for that word. All rows share the single wordPopup field, so at most one popup
 * from this adapter is open at a time.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.activity.english.pop.WordListener;
import com.fenrivan.legal.activity.english.pop.WordPopup;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.utils.DensityUtil;
import com.fenrivan.legal.utils.StringUtil;
import com.fenrivan.legal.view.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OriginalWordAdapter extends BaseQuickAdapter<QuestionNewListBean.MakingsNewWordsDTO, BaseViewHolder> {
    private WordListener listener;
    private WordPopup wordPopup;
    /**
     * Passed to each WordPopup along with the tapped word.
     */
    private String sourceId="";
    public OriginalWordAdapter(@Nullable List<QuestionNewListBean.MakingsNewWordsDTO> data, WordListener listener, String sourceId) {
        super(R.layout.item_original_word_law, data);
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, QuestionNewListBean.MakingsNewWordsDTO item) {

        RecyclerView rv_word_attribute_content = holder.getView(R.id.rv_word_attribute_content);
        ImageView iv_word_collect = holder.getView(R.id.iv_word_collect);
        ImageView iv_word_paly = holder.getView(R.id.iv_word_paly);
        holder.setText(R.id.tv_word, item.getNew_word());
        holder.setText(R.id.tv_word_symbol, item.getSymbols());

        rv_word_attribute_content.setLayoutManager(new LinearLayoutManager(getContext()));
        OriginalWordAttributeAdapter originalWordAttributeAdapter = new OriginalWordAttributeAdapter(item.getExplain());
        rv_word_attribute_content.setAdapter(originalWordAttributeAdapter);
        CustomTextView tv_original_sentence = holder.getView(R.id.tv_original_sentence);
        RelativeLayout rl_original_sentence = holder.getView(R.id.rl_original_sentence);
        // An empty or null example sentence hides the whole sentence block, which also removes the
        // area where words can be tapped.
        if (TextUtils.isEmpty(item.getNew_word_sentence())) {
            holder.setGone(R.id.rl_original_sentence, true);
        } else {
            holder.setGone(R.id.rl_original_sentence, false);
            tv_original_sentence.setText(StringUtil.formatHtml(item.getNew_word_sentence()));
        }

        //是否收藏
        if (1 == item.getIs_collection()) {
            // Only an is_collection of exactly 1 selects the icon; 0 or any other value leaves it
            // unselected.
            iv_word_collect.setSelected(true);
        } else {
            iv_word_collect.setSelected(false);
        }

        // The play icon's drawable must be an AnimationDrawable or this cast fails. Its running
        // state is reset from item.isPlay on every bind, so a recycled row does not keep another
        // word's animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_word_paly.getDrawable();
        if (item.isPlay()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            // setVisible with restart set to true resets the animation to its first frame, so a
            // stopped icon shows its resting image rather than a frame from mid-animation.
            animationDrawable.setVisible(true, true);
        }
        iv_word_paly.setOnClickListener(v -> {
            onPlayClick(animationDrawable, item, v);
        });

        iv_word_collect.setOnClickListener(v -> {
            onCollectClick(iv_word_collect, item, v);
        });

        tv_original_sentence.setOnWordClickListener(new CustomTextView.OnWordClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onWordClick(Map<RectF, String> clickedRectList, String content) {
                Log.e("单词被点击了",clickedRectList+content);
                // A tap while a popup is open only closes it, so a second tap is needed to open
                // the popup for the new word.
                if (wordPopup != null && wordPopup.isShowing()) {
                    wordPopup.dismiss();
                    return;
                }
                // The popup is placed using the sentence view's raw Y and two limits converted
                // from dp to pixels: a fixed top value and the screen height minus a fixed bottom
                // value.
                wordPopup = new WordPopup(getContext(), tv_original_sentence.getRawY(), DensityUtil.dp2px(getContext(), 88), DensityUtil.getScreenHeight(getContext()) - DensityUtil.dp2px(getContext(), 103), new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // On dismiss, the popup is released and the sentence's highlight map is
                        // emptied, so the tapped word no longer shows as clicked.
                        wordPopup.release();
                        tv_original_sentence.setClickedRectList(new HashMap<>());
                    }
                },content,sourceId);
                wordPopup.show(rl_original_sentence);
            }

            @Override
            public void onTextSelected(Map<String, Map<RectF, String>> selectedTextList) {

            }
        });

    }

    /**
     * The icon's selected state, not the item's collection field, decides the action. This method
     * flips that field to match the icon.
     */
    private void onCollectClick(ImageView iv_word_collect, QuestionNewListBean.MakingsNewWordsDTO item, View v) {
        if (iv_word_collect.isSelected()) {
            iv_word_collect.setSelected(false);
            item.setIs_collection(0);
            listener.collectWord(item.getNew_word(), "cancel");
        } else {
            iv_word_collect.setSelected(true);
            item.setIs_collection(1);
            listener.collectWord(item.getNew_word(), "collection");
        }
    }

    private void onPlayClick(AnimationDrawable animationDrawable, QuestionNewListBean.MakingsNewWordsDTO item, View v) {
        // The animation toggles, but pronunciation is requested on every tap, including a tap that
        // stops the animation. item.isPlay is left unchanged here.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.setVisible(true, true);
        } else {
            animationDrawable.start();
        }

        listener.playPronunciation(item.getPronunciation());
    }
}
