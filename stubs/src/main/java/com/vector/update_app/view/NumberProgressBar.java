// A stand-in for the update_app library, written for this project (the library is not served by
// any registry): only the members the app uses; no update UI or service is rebuilt.
package com.vector.update_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar (0..100) with the percentage written at its right end.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // In this stub, values outside 0..100 are clamped to the nearest end, unlike the library's
        // bar, which ignores a value outside 0..max and keeps its old progress.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - textWidth - 8;
        float centerY = getHeight() / 2f;
        float barHeight = 4 * getResources().getDisplayMetrics().density;
        float reached = left + (right - left) * progress / 100f;
        paint.setColor(Color.rgb(255, 102, 51));
        canvas.drawRect(left, centerY - barHeight / 2, reached, centerY + barHeight / 2, paint);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawRect(reached, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        paint.setColor(Color.rgb(255, 102, 51));
        canvas.drawText(text, right + 8, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
