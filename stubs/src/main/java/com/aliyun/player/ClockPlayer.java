// Stand-in for the player engine of the Aliyun video player SDK, written for this project from the
// callers of com.aliyun.player.AliPlayer (the SDK is served by no registry). No decoding, no
// network, no rendering.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/**
 * Plays any source as a clock: the position advances with elapsed real time (times the speed)
 * while started, up to the duration, which is DEFAULT_DURATION_MS for every source. prepare()
 * succeeds on the next main-loop turn. While started, OnInfoListener gets InfoCode.CurrentPosition
 * every TICK_MS; at the end the player starts over when looping, else reports completion. Every
 * listener is called on the main thread, posted in the order the events happen; nothing is called
 * after release().
 */
final class ClockPlayer implements AliPlayer {
    static final long DEFAULT_DURATION_MS = 10 * 60 * 1000L;
    private static final long TICK_MS = 500;

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int COMPLETION = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long duration = DEFAULT_DURATION_MS;
    private int state = IDLE;
    private boolean preparing;
    private boolean startWhenPrepared;
    private boolean released;
    private boolean loop;
    private float speed = 1f;
    /** Position in ms at baseTime (the uptime of the last start, seek or speed change). */
    private long basePosition;
    private long baseTime;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;

    private final Runnable finishPrepare = new Runnable() {
        @Override
        public void run() {
            preparing = false;
            basePosition = 0;
            setState(PREPARED);
            // Nothing has to be fetched, so the whole source counts as buffered.
            postInfo(InfoCode.BufferedPosition, duration);
            post(new Runnable() {
                @Override
                public void run() {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared();
                    }
                }
            });
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    /**
     * The URL source is ignored and nothing is opened or read. The real SDK loads the media the
     * source names and takes its length from that media, while here every source runs as the same
     * clock of DEFAULT_DURATION_MS.
     */
    @Override
    public void setDataSource(UrlSource urlSource) {
        resetForSource();
    }

    /**
     * The VidSts credentials are ignored and no video service is contacted, unlike the real SDK,
     * which fetches the video they name before it can prepare.
     */
    @Override
    public void setDataSource(VidSts vidSts) {
        resetForSource();
    }

    private void resetForSource() {
        if (released) {
            return;
        }
        handler.removeCallbacks(tick);
        handler.removeCallbacks(finishPrepare);
        preparing = false;
        startWhenPrepared = false;
        basePosition = 0;
        setState(INITIALIZED);
    }

    @Override
    public void prepare() {
        if (released || preparing || (state != INITIALIZED && state != STOPPED)) {
            return;
        }
        preparing = true;
        handler.post(finishPrepare);
    }

    @Override
    public void start() {
        if (released) {
            return;
        }
        if (preparing) {
            startWhenPrepared = true;
            return;
        }
        if (state == COMPLETION && basePosition >= duration) {
            basePosition = 0;
        }
        if (state == PREPARED || state == PAUSED || state == COMPLETION) {
            baseTime = SystemClock.uptimeMillis();
            setState(STARTED);
            scheduleTick();
        }
    }

    @Override
    public void pause() {
        if (released) {
            return;
        }
        startWhenPrepared = false;
        if (state == STARTED) {
            basePosition = position();
            handler.removeCallbacks(tick);
            setState(PAUSED);
        }
    }

    @Override
    public void stop() {
        if (released) {
            return;
        }
        handler.removeCallbacks(tick);
        handler.removeCallbacks(finishPrepare);
        preparing = false;
        startWhenPrepared = false;
        basePosition = 0;
        if (state != IDLE && state != STOPPED) {
            setState(STOPPED);
        }
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        onPreparedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onStateChangedListener = null;
    }

    @Override
    public void seekTo(long ms, SeekMode mode) {
        if (released || (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETION)) {
            return;
        }
        basePosition = Math.max(0, Math.min(duration, ms));
        baseTime = SystemClock.uptimeMillis();
        if (state == STARTED) {
            handler.removeCallbacks(tick);
            scheduleTick();
        }
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == STARTED) {
            basePosition = position();
            baseTime = SystemClock.uptimeMillis();
            this.speed = speed;
            handler.removeCallbacks(tick);
            scheduleTick();
        } else {
            this.speed = speed;
        }
    }

    @Override
    public long getDuration() {
        return (state == IDLE || state == INITIALIZED) ? 0 : duration;
    }

    /** Nothing is drawn, so the surface is not used. */
    @Override
    public void setSurface(Surface surface) {
    }

    /** Nothing is downloaded, so there is nothing to cache. */
    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /** Nothing is loaded over a network, so loading never begins. */
    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }

    private long position() {
        if (state != STARTED) {
            return basePosition;
        }
        long played = (long) ((SystemClock.uptimeMillis() - baseTime) * speed);
        return Math.min(duration, basePosition + played);
    }

    private void scheduleTick() {
        long toEnd = (long) Math.ceil((duration - position()) / speed);
        handler.postDelayed(tick, Math.max(1, Math.min(TICK_MS, toEnd)));
    }

    private void onTick() {
        if (released || state != STARTED) {
            return;
        }
        long pos = position();
        postInfo(InfoCode.CurrentPosition, pos);
        if (pos < duration) {
            scheduleTick();
        } else if (loop) {
            basePosition = 0;
            baseTime = SystemClock.uptimeMillis();
            scheduleTick();
        } else {
            basePosition = duration;
            setState(COMPLETION);
            post(new Runnable() {
                @Override
                public void run() {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            });
        }
    }

    private void setState(final int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        post(new Runnable() {
            @Override
            public void run() {
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(newState);
                }
            }
        });
    }

    private void postInfo(final InfoCode code, final long value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    InfoBean infoBean = new InfoBean();
                    infoBean.setCode(code);
                    infoBean.setExtraValue(value);
                    onInfoListener.onInfo(infoBean);
                }
            }
        });
    }

    private void post(final Runnable notification) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    notification.run();
                }
            }
        });
    }
}
