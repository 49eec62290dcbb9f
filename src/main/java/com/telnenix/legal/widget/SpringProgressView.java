/*
 * Draws a rounded bar in three layers. A grey track spans the full width, then a red bar reaches
 * the end of the right-plus-wrong share, then a green bar covers the right share, so red shows
 * only between the two ends. setMaxErrRightCount stores the counts and redraws.
 */
package com.telnenix.legal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A chapter's progress bar: of the max questions, the ones answered right (green) and wrong (red)
 * fill the bar from the left, the rest stays grey.
 */
public class SpringProgressView extends View {
    private float max;
    private float err;
    private float right;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxErrRightCount(float max, float err, float right) {
        this.max = max;
        this.err = err;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(Color.parseColor("#E6E6E6"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // With no max only the grey track shows, which also keeps the divisions below from
        // dividing by zero.
        if (max <= 0) return;
        // Example: width 300, max 10, right 4 and err 3 give rightEnd 120 and errEnd 210; right is
        // capped at max and errEnd at the width.
        float rightEnd = w * Math.min(right, max) / max;
        float errEnd = Math.min(w, rightEnd + w * err / max);
        paint.setColor(Color.parseColor("#E5484D"));
        rect.set(0, 0, errEnd, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.parseColor("#2EAD67"));
        rect.set(0, 0, rightEnd, h);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
