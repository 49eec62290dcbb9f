package com.telnenix.legal.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to the main (UI) thread, for example from a WebView's JavaScript bridge thread.
 */
public class BackgroundTasks {

    private static BackgroundTasks instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundTasks() {
    }

    public static synchronized BackgroundTasks getInstance() {
        if (instance == null) {
            instance = new BackgroundTasks();
        }
        return instance;
    }

    /** Runs the task on the UI thread: at once when called there, else posted to it. */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
