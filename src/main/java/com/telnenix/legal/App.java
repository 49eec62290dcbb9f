package com.telnenix.legal;

import android.app.Application;

/**
 * The app's Application: the one instance that the code reaches through {@link #instance} for a
 * Context that lives as long as the process.
 */
public class App extends Application {
    public static App instance;
    /** "1" when the server has unread system messages for the user (comment/redDot). */
    public static String redDotShow;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
