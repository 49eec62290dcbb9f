/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.scope;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

/**
 * The activity's own EventBus, the same one EventBusActivityScope gives.
 */
public class ActivityEventBus {

    private ActivityEventBus() {
    }

    public static EventBus getDefault(Activity activity) {
        return EventBusActivityScope.getDefault(activity);
    }
}
