package com.telnenix.legal;

import android.app.Application;

/**
 * The app's Application: the one instance that the code reaches through {@link #instance} for a
 * Context that lives as long as the process.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
