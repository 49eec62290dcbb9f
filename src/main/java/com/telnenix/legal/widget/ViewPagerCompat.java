package com.telnenix.legal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.telnenix.legal.utils.interfaceIml.OptimizationSlipIml;

/**
 * The question pager: a ViewPager that tells its listener (setListener) code 1 when the user swipes
 * on past the last page.
 */
public class ViewPagerCompat extends ViewPager {

    private OptimizationSlipIml listener;
    private float downX;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OptimizationSlipIml listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1 && downX - ev.getX() > getWidth() / 5f) {
            listener.onclickIntBack(1);
        }
        return super.dispatchTouchEvent(ev);
    }
}
