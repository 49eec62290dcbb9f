/*
 * Static hooks for a track change's success or failure, given the quality listener, track and
 * error info. Both bodies are empty, so calls have no effect.
 */
package com.fenrivan.legal.utils.interfaceIml;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.telnenix.legal.utils.interfaceIml.MyChangeQualityListener;

public final class TrackChangeHandler {

    public static void onTrackChangeSuccess(MyChangeQualityListener listener, TrackInfo trackInfo) {
    }

    public static void onTrackChangeFail(MyChangeQualityListener listener, TrackInfo trackInfo, ErrorInfo errorInfo) {
    }
}
