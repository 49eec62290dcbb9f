/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.event;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

/**
 * Posts events on the activity's own EventBus (the one EventBusActivityScope gives).
 */
public class EventDispatcher {

    private final EventBus bus;

    private EventDispatcher(EventBus bus) {
        this.bus = bus;
    }

    public static EventDispatcher getInstance(Activity activity) {
        return new EventDispatcher(EventBusActivityScope.getDefault(activity));
    }

    public void post(Object event) {
        bus.post(event);
    }

    /** Same as post. */
    public void dispatch(Object event) {
        bus.post(event);
    }
}
