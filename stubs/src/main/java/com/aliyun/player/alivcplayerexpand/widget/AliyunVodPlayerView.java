// Stand-in for the Aliyun player UI module's alivcplayerexpand.widget.AliyunVodPlayerView, written
// for this project from its callers (the module is served by no registry). No decoding, no
// network, no rendering: the view is a plain dark area.
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.listener.OnStoppedListener;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidSts;

/**
 * A video area holding one AliPlayer. setVidSts() hands the source to the player and prepares it;
 * the prepared and completion listeners are the player's. getmCurrentPosition() is the last
 * position the player reported (or the last seek). onStop() pauses a playing player and
 * onResume() starts it again; onDestroy() stops and releases it.
 */
public class AliyunVodPlayerView extends RelativeLayout {
    private static final int STARTED = 3;

    private AliPlayer mAliyunVodPlayer;
    private int mPlayerState;
    private long mCurrentPosition;
    private boolean mPausedByStop;
    private Theme mCurrentTheme;
    private IPlayer.OnPreparedListener mOutPreparedListener;
    private IPlayer.OnCompletionListener mOutCompletionListener;
    private IPlayer.OnErrorListener mOutErrorListener;
    private IPlayer.OnTrackChangedListener mOutTrackChangedListener;
    private OnStoppedListener mOutStoppedListener;
    private OnNetWorkListtener mOnNetWorkListtener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(context);
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (mOutPreparedListener != null) {
                    mOutPreparedListener.onPrepared();
                }
            }
        });
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
            }
        });
        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    mCurrentPosition = infoBean.getExtraValue();
                }
            }
        });
        mAliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                mPlayerState = newState;
            }
        });
    }

    /** Plays the video that the credentials name (the stand-in fetches nothing). */
    public void setVidSts(VidSts vidSts) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        mCurrentPosition = 0;
        mPausedByStop = false;
        mAliyunVodPlayer.setDataSource(vidSts);
        mAliyunVodPlayer.prepare();
    }

    public void start() {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.start();
        }
    }

    public void pause() {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (mAliyunVodPlayer != null) {
            mCurrentPosition = position;
            mAliyunVodPlayer.seekTo(position, IPlayer.SeekMode.Accurate);
        }
    }

    public long getmCurrentPosition() {
        return mCurrentPosition;
    }

    /** Plays again from the start when the end is reached, or stops there. */
    public void setCirclePlay(boolean circlePlay) {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setLoop(circlePlay);
        }
    }

    /** The theme colours the controls; the stand-in draws none. */
    public void setTheme(Theme theme) {
        mCurrentTheme = theme;
    }

    /** The stand-in has no native player whose log could be turned on. */
    public void enableNativeLog() {
    }

    /** Would offer to play again after the end; the stand-in draws no tip. */
    public void showReplay() {
    }

    /** Pauses a playing player while the screen is away. */
    public void onStop() {
        if (mAliyunVodPlayer != null && mPlayerState == STARTED) {
            mAliyunVodPlayer.pause();
            mPausedByStop = true;
        }
    }

    /** Starts again what onStop() paused. */
    public void onResume() {
        if (mAliyunVodPlayer != null && mPausedByStop) {
            mPausedByStop = false;
            mAliyunVodPlayer.start();
        }
    }

    public void onDestroy() {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
            if (mOutStoppedListener != null) {
                mOutStoppedListener.onStop();
            }
            mAliyunVodPlayer.release();
            mAliyunVodPlayer = null;
        }
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOutPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mOutCompletionListener = listener;
    }

    /** The stand-in plays every source, so this listener is not called. */
    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mOutErrorListener = listener;
    }

    /** The stand-in has one quality per source and switches none, so this listener is not called. */
    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener listener) {
        mOutTrackChangedListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        mOutStoppedListener = listener;
    }

    /** The stand-in watches no network, so this listener is not called. */
    public void setmOnNetWorkListteners(OnNetWorkListtener listener) {
        mOnNetWorkListtener = listener;
    }

    /** Told of network changes: connected or not, and on a mobile network or not. */
    public interface OnNetWorkListtener {
        void onNetWorkLisstener(boolean isConnected);

        void onNetWork2Lisstener(boolean isMobile);
    }
}
