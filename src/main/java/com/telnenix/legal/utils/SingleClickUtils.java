package com.telnenix.legal.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Drops repeated taps: a second tap on the same view within the interval counts as a double
 * click.
 */
public class SingleClickUtils {

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;
    private static WeakReference<View> lastView = new WeakReference<>(null);

    /**
     * True when this view was last tapped less than intervalMillis ago (the caller then ignores
     * the tap); otherwise records this tap and returns false.
     */
    public static synchronized boolean isFastDoubleClicks(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        int viewId = view == null ? View.NO_ID : view.getId();
        boolean sameView = view == lastView.get() || (viewId != View.NO_ID && viewId == lastViewId);
        if (sameView && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        lastViewId = viewId;
        lastView = new WeakReference<>(view);
        return false;
    }
}
