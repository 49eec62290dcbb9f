/*
 * Shows answer-explanation paragraphs in CustomTextViews whose words can be tapped; a tap opens a
 * PopWord card for that word, anchored to the text view. All rows share one popup field, so only
 * one card is tracked at a time. Dismissing it releases its player and clears the view's
 * highlighted word areas.
 */
package com.telnenix.legal.activity.english.adapter;

import android.graphics.RectF;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.pop.PopWord;
import com.telnenix.legal.bean.ClickedTextBean;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.StringUtil;
import com.telnenix.legal.widget.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuestionAnswerDescAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Null until the first word tap; each later tap that opens a card replaces it with a new one.
     */
    private PopWord mPopWordCard;
    public QuestionAnswerDescAdapter(@Nullable List<String> data) {
        super(R.layout.item_question_answer_desc, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        CustomTextView customTextView=helper.getView(R.id.customtextview);
        customTextView.setText(StringUtil.replaceCharacter(item));
        customTextView.setOnWordClickListener(new CustomTextView.OnWordClickListener() {
            // Nothing is done with the layout data the view reports about its text.
            @Override
            public void onDataInitListener(Map<String, ClickedTextBean> dataInitMap, Set<RectF> clickedRectList, Map<String, Map<RectF, String>> linesInfoMap) {

            }

            @Override
            public void onWordClickListener(Map<RectF, String> showSpanRect, String clickedWord) {
                Log.e("单词被点击了", showSpanRect + clickedWord);
                // A tap while a card is showing only closes it; the next tap opens a new one.
                if (mPopWordCard != null&&mPopWordCard.isShow()) {
                    mPopWordCard.dismiss();
                    return ;
                }

                // The card receives the view's raw Y position, 88 dp in pixels, and the real
                // screen height less 103 dp in pixels.
                mPopWordCard = new PopWord(getContext(),customTextView.getRawY(),  ScreenUtil.getPxByDp(getContext(),88), ScreenUtil.getRealScreenHeight(getContext()) - ScreenUtil.getPxByDp(getContext(),103), new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mPopWordCard.releasePlayer();
                        customTextView.setClickedRectList(new HashMap<>());
                    }
                },clickedWord);
                mPopWordCard.show(customTextView);

            }
        });
    }
}
