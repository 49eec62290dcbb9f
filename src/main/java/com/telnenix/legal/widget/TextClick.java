package com.telnenix.legal.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telnenix.legal.utils.interfaceIml.DomoIml;

public class TextClick extends ClickableSpan {
    public DomoIml mSpannableInterFace;
    public Context mContext;
    public boolean isTrue;

    public TextClick() {
    }

    public TextClick(DomoIml mSpannableInterFace) {

        this.mSpannableInterFace = mSpannableInterFace;
    }

    public TextClick(DomoIml mSpannableInterFace, boolean isTrue) {

        this.mSpannableInterFace = mSpannableInterFace;
        this.isTrue = isTrue;
    }

    @Override
    public void onClick(View widget) {
        mSpannableInterFace.clickToast();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (isTrue) {
            ds.setColor(Color.parseColor("#FF5898F7"));
        } else {
            ds.setColor(Color.parseColor("#ef4d3f"));

        }
    }
}
