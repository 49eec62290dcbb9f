/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line along the bottom edge under the current title. While the pager scrolls it moves to the
 * next title, its start and end edges each following their own interpolator, and its colour
 * blends from the one title's colour to the other's.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line is lineWidth wide, centred under the title. In other modes it spans the title. */
    public static final int MODE_EXACTLY = 2;

    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private int[] mColors = new int[]{Color.BLACK};
    private int[] mTitleLefts = new int[0];
    private int[] mTitleRights = new int[0];
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /** Paces the line's start edge between two titles. */
    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
        invalidate();
    }

    /** Paces the line's end edge between two titles. */
    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
        invalidate();
    }

    /** The line's colour under title i is colors[i % colors.length]. */
    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors.clone();
            invalidate();
        }
    }

    @Override
    public void onTitlesLaidOut(int[] lefts, int[] rights) {
        mTitleLefts = lefts;
        mTitleRights = rights;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitleLefts.length;
        if (count == 0) {
            return;
        }
        int from = Math.max(0, Math.min(mPosition, count - 1));
        int to = Math.max(0, Math.min(mPosition + 1, count - 1));
        float startFrom = lineStart(from);
        float endFrom = lineEnd(from);
        float start = startFrom + (lineStart(to) - startFrom) * mStartInterpolator.getInterpolation(mPositionOffset);
        float end = endFrom + (lineEnd(to) - endFrom) * mEndInterpolator.getInterpolation(mPositionOffset);
        mPaint.setColor((Integer) mArgbEvaluator.evaluate(mPositionOffset,
                mColors[from % mColors.length], mColors[to % mColors.length]));
        float bottom = getHeight();
        mLineRect.set(start, bottom - mLineHeight, end, bottom);
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineStart(int index) {
        if (mMode == MODE_EXACTLY) {
            return (mTitleLefts[index] + mTitleRights[index]) / 2f - mLineWidth / 2f;
        }
        return mTitleLefts[index];
    }

    private float lineEnd(int index) {
        if (mMode == MODE_EXACTLY) {
            return (mTitleLefts[index] + mTitleRights[index]) / 2f + mLineWidth / 2f;
        }
        return mTitleRights[index];
    }
}
