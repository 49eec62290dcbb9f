package com.telnenix.legal.utils;

import android.os.CountDownTimer;

import com.telnenix.legal.utils.interfaceIml.TimeCountIml;

/**
 * A countdown (for example the verification-code button or the splash timer) that passes each
 * tick and the end on to its {@link TimeCountIml}.
 */
public class TimeCount extends CountDownTimer {

    private TimeCountIml mTimeCountIml;

    /**
     * @param millisInFuture    total time in milliseconds
     * @param countDownInterval time between ticks in milliseconds
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setmTimeCountIml(TimeCountIml mTimeCountIml) {
        this.mTimeCountIml = mTimeCountIml;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTimeCountIml != null) {
            mTimeCountIml.onstartCount(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mTimeCountIml != null) {
            mTimeCountIml.stopCount();
        }
    }
}
