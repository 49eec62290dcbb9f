/*
 * Bottom popup offering three actions: error correction, font, and cancel. Each tap closes the
 * popup and passes the tapped view to the listener the caller gave, which tells the actions apart
 * by view id.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.utils.ScreenUtil;
import com.lxj.xpopup.core.BottomPopupView;

public class PopQuestionAnswerSet extends BottomPopupView implements View.OnClickListener {

    /**
     * Called with no null check on every tap, so the constructor must receive a listener.
     */
    private View.OnClickListener onClickListener;
    private TextView tv_error_correction;
    private TextView tv_font;
    private TextView tv_cancel;

    public PopQuestionAnswerSet(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_error_correction = findViewById(R.id.tv_error_correction);
        tv_font = findViewById(R.id.tv_font);
        tv_cancel = findViewById(R.id.tv_cancel);

        // setCompoundDrawables does not size the drawable itself, so the bounds are set to a 24 dp
        // square that sits above the text.
        Drawable draw_error_correction = getContext().getResources().getDrawable(R.mipmap.icon_error_correction);
        draw_error_correction.setBounds(0, 0, ScreenUtil.getPxByDp(getContext(), 24), ScreenUtil.getPxByDp(getContext(), 24));
        tv_error_correction.setCompoundDrawables(null, draw_error_correction, null, null);

        Drawable draw_font = getContext().getResources().getDrawable(R.mipmap.icon_font);
        draw_font.setBounds(0, 0, ScreenUtil.getPxByDp(getContext(), 24), ScreenUtil.getPxByDp(getContext(), 24));
        tv_font.setCompoundDrawables(null, draw_font, null, null);

        tv_error_correction.setOnClickListener(this);
        tv_font.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The popup closes first, and cancel is also forwarded to the listener.
        dismiss();
        onClickListener.onClick(view);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_question_answer_set;
    }

}
