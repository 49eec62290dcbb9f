/*
 * Callbacks for a playback's duration changing and for it being reset.
 */
package com.fenrivan.legal.utils.interfaceIml;

/**
 * 播放回调
 */
public interface PlaybackCallback {
    void onDurationChanged(long duration);

    void onReset();
}
