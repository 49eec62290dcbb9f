package com.telnenix.legal.activity.circle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telnenix.legal.R;

/**
 * The question page's font dialog: a slider of five steps (0 to 4, 2 the normal size); each step
 * tells the callback the text size it stands for and the step.
 */
public class DialogAttrShare extends Dialog {
    /** Text sizes (sp) of the five steps. */
    private static final float[] SIZES = {12f, 14f, 16f, 18f, 20f};

    public interface callBack {
        void setFontSize(float size, int progress);
    }

    private callBack callback;

    public DialogAttrShare(Context context) {
        super(context);
        setContentView(R.layout.answer_dialog_font);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        SeekBar slider = findViewById(R.id.answer_font_slider);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (callback != null) {
                    callback.setFontSize(SIZES[progress], progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setCallback(callBack callback) {
        this.callback = callback;
    }
}
