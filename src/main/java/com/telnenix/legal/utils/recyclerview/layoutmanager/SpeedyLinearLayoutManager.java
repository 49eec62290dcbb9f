/*
 * Plugs a LinearSmoothScroller with a fixed time per inch into smoothScrollToPosition; the
 * scroller finds the target and animates there.
 */
package com.telnenix.legal.utils.recyclerview.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager whose smoothScrollToPosition runs at its own speed.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Time to scroll one inch, in milliseconds (LinearSmoothScroller's own is 25).
     */
    private static final float MILLISECONDS_PER_INCH = 10f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 420 dpi, 10 / 420 is about 0.024 ms, so 1000 px take
                // about 24 ms, 2.5 times faster than the default.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // A new scroller is made per call; startSmoothScroll stops any scroll still running.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
