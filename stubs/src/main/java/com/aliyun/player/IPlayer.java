// Stand-in for the Aliyun video player SDK's com.aliyun.player.IPlayer, written for this project
// from its callers (the SDK is served by no registry). No decoding, no network, no rendering.
package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.TrackInfo;

/**
 * A player's controls and the listeners it calls back on the main thread. The states reported to
 * OnStateChangedListener are 0 idle, 1 initialized (a data source set), 2 prepared, 3 started,
 * 4 paused, 5 stopped and 6 completion.
 */
public interface IPlayer {

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    /** Moves the position to ms milliseconds (held within 0 and the duration). */
    void seekTo(long ms, SeekMode mode);

    void setLoop(boolean loop);

    /** Playback rate: 1 is normal speed. */
    void setSpeed(float speed);

    /** Length of the source in milliseconds once prepared, 0 before. */
    long getDuration();

    void setSurface(Surface surface);

    void setCacheConfig(CacheConfig cacheConfig);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    enum SeekMode {
        Accurate
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }
}
