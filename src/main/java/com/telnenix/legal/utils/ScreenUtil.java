package com.telnenix.legal.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and unit conversions. getPxByDp and getDpByPx both take a size in dp and give it
 * in pixels (getDpByPx(ctx, 120) is 360 at density 3).
 */
public class ScreenUtil {

    /** dp to pixels, rounded. */
    public static int getPxByDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels, rounded: the same as getPxByDp. */
    public static int getDpByPx(Context context, float dp) {
        return getPxByDp(context, dp);
    }

    /** sp to pixels, rounded. */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Width of the app's display area in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Full height of the display in pixels, system bars included. */
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
