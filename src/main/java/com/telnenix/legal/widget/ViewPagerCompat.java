/*
 * Reports a swipe past the last page. When the finger lifts on the final page after moving left by
 * more than the touch slop, the listener is called with 1. The event still goes on to the
 * ViewPager.
 */
package com.telnenix.legal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.telnenix.legal.utils.interfaceIml.OptimizationSlipIml;

/**
 * The question pager: a ViewPager that tells its listener 1 when the user swipes on past the last
 * page (the screens then say it is the last question).
 */
public class ViewPagerCompat extends ViewPager {
    private OptimizationSlipIml listener;
    private float downX;
    private final int touchSlop;

    public ViewPagerCompat(Context context) {
        this(context, null);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OptimizationSlipIml listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is also taken here because, when a child view consumes the down,
        // onTouchEvent may not see it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1 && downX - ev.getX() > touchSlop) {
            listener.onclickIntBack(1);
        }
        return super.onTouchEvent(ev);
    }
}
