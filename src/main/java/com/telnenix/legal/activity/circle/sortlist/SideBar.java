/*
 * Maps touch height to one of 28 equal-height cells and draws each label in its own cell.
 * onTouchEvent and onDraw share the chosen index: a touch sets it, and each redraw colors that
 * label blue and the rest grey. The listener and the big-letter text view are optional and are set
 * through setters; while either is null, that part is skipped. The labels run in the order
 * PinyinComparator sorts contacts, so "↑" sits on top and "#" at the bottom.
 */
package com.telnenix.legal.activity.circle.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside a contact list: touching a letter tells the listener and shows the letter
 * big in the given text view while the finger is down.
 */
public class SideBar extends View {
    /**
     * onTouchEvent indexes straight into this array, so cell i on screen is always LETTERS[i].
     */
    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no label is highlighted, since no array index in onDraw matches it.
     */
    private int chosen = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a bar 560 px high gives 560 / 28 = 20 px per cell.
        float cell = (float) getHeight() / LETTERS.length;
        // The text takes 80% of the cell, capped at 12 sp in pixels; a 20 px cell gives 16 px,
        // below a 36 px cap at scaledDensity 3.
        paint.setTextSize(Math.min(cell * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#2B6DE5") : Color.parseColor("#666666"));
            // The baseline sits at 80% of cell i, keeping each glyph inside its own cell; x is the
            // middle because the constructor set center alignment.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 560 and y 100 give 100 / 560 * 28 = 5, which is "E"; a finger below the
        // bar gives 28 or more, which the range check drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling clears the highlight and hides the big letter wherever the finger
        // is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
        } else if (index != chosen && index >= 0 && index < LETTERS.length) {
            // The listener fires only when the cell changes, so dragging within one cell reports
            // it once.
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(VISIBLE);
            }
        }
        // Redrawing after every event keeps the highlight on the finger's cell.
        invalidate();
        // Consuming the gesture keeps the move and up events coming to this view.
        return true;
    }
}
