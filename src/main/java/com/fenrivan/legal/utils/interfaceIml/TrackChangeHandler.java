package com.fenrivan.legal.utils.interfaceIml;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;

public final class TrackChangeHandler {

    /**
     * Both methods have empty bodies and leave the listener and track info untouched.
     */
    public static void onTrackChangeSuccess(TrackChangedListener listener, TrackInfo trackInfo) {
    }

    public static void onTrackChangeFail(TrackChangedListener listener, TrackInfo trackInfo, ErrorInfo errorInfo) {
    }
}
