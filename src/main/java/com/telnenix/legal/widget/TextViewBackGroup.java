package com.telnenix.legal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnenix.legal.R;

public class TextViewBackGroup extends TextView {
    private Paint borderPaint;
    private int borderCol;
    private final static int STROKE_WIDTH = 2;

    public TextViewBackGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewBorder, 0, 0);
        try {
            borderCol = ta.getInteger(R.styleable.TextViewBorder_borderColor, 0);
        } finally {
            ta.recycle();
        }
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setStrokeWidth(STROKE_WIDTH);
        borderPaint.setAntiAlias(true);
    }

    public TextViewBackGroup(Context context) {
        this(context, null);
    }

    protected void onDraw(Canvas canvas) {
        if (this.getText().toString().length() == 0) {
            return;// 没有字符
        }
        borderPaint.setColor(borderCol);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        RectF rectf = new RectF(STROKE_WIDTH, STROKE_WIDTH, width - STROKE_WIDTH, height - STROKE_WIDTH);
        canvas.drawRoundRect(rectf, 5, 5, borderPaint);
        super.onDraw(canvas);
    }

    public int getBordderColor() {
        return borderCol;
    }


    public void setBorderColor(int borderCol) {
        this.borderCol = borderCol;
        invalidate();
        requestLayout();
    }


}
