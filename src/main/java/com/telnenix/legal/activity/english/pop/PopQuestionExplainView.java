package com.telnenix.legal.activity.english.pop;

import android.content.Context;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.telnenix.legal.R;

/**
 * The passage's "题目说明" drop-down: how the question is answered, shown under the header of the
 * passage page (QuestionAnswerDescFragment), which toggles it.
 */
public class PopQuestionExplainView extends PartShadowPopupView {

    public PopQuestionExplainView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_question_explain;
    }
}
