package com.telnenix.legal.utils.glideUtil.util;

import android.content.Context;

import com.telnenix.legal.utils.ScreenUtil;

public class Utils {

    /**
     * dp to px at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        return ScreenUtil.getPxByDp(context, dpValue);
    }
}
