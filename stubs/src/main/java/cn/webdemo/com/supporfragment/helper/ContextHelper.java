/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.helper;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends events from outside any screen (the push receiver names the current activity) to the
 * app-wide default EventBus, where the home screen listens for them.
 */
public class ContextHelper {

    private ContextHelper() {
    }

    public static ContextHelper with(Context context) {
        return new ContextHelper();
    }

    public void send(Object event) {
        EventBus.getDefault().post(event);
    }
}
