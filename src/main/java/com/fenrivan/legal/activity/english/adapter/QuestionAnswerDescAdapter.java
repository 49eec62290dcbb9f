/*
 * Lists answer-explanation paragraphs, each in a CustomTextView that reports clicked words. A
 * click opens a WordPopup for that word, built with the answer string given to the constructor.
 * The single popup field is shared by all rows, so at most one popup is tracked at a time: while
 * it shows, the next click on any row only closes it.
 */
package com.fenrivan.legal.activity.english.adapter;

import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.activity.english.pop.WordPopup;
import com.fenrivan.legal.utils.StringUtil;
import com.fenrivan.legal.utils.DensityUtil;
import com.fenrivan.legal.view.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QuestionAnswerDescAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds the most recently created popup and is replaced on each open; it stays non-null after
     * the popup is dismissed.
     */
    private WordPopup wordPopup;
    /**
     * Passed unchanged to every WordPopup this adapter creates.
     */
    private String  answer;


    public QuestionAnswerDescAdapter(@Nullable List<String> data,String answer) {
        super(R.layout.item_question_answer_desc_law, data);
        this.answer=answer;
    }

    @Override
    protected void B(@NotNull BaseViewHolder holder, String s) {
        CustomTextView textView = holder.getView(R.id.customtextview);
        // StringUtil.formatText prepares the paragraph before it is shown; a new listener is set
        // on each bind so that it captures this row's text view.
        textView.setText(StringUtil.formatText(s));
        textView.setOnWordClickListener(new CustomTextView.OnWordClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onWordClick(Map<RectF, String> map, String word) {
                Log.e("单词被点击了", map + word);
                // a click while the popup is open only closes it
                if (wordPopup != null && wordPopup.isShowing()) {
                    wordPopup.dismiss();
                } else {
                    // The popup gets the text view's raw Y, 88dp in pixels, and the screen height
                    // less 103dp in pixels, along with the clicked word and the answer.
                    wordPopup = new WordPopup(K(),
                            textView.getRawY(),
                            DensityUtil.dp2px(K(), 88),
                            DensityUtil.getScreenHeight(K()) -
                                    DensityUtil.dp2px(K(), 103),
                            new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Lets the popup run its own cleanup first, then clears the
                                    // text view's clicked-word rectangles with an empty map.
                                    wordPopup.onDismissed();
                                    textView.setClickedRectList(new HashMap<>());

                                }
                            }, word,answer);
                    wordPopup.show(textView);
                }

            }

            // No action is taken when the set of clicked words changes.
            @Override
            public void onClickedWordsChanged(Map<String, Map<RectF, String>> clickedWordListMap) {

            }
        });

    }
}
