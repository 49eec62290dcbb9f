/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.greenrobot.eventbus.EventBus;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

/**
 * Sends events on the EventBus of the activity behind the given context (the one
 * EventBusActivityScope gives).
 */
public class ActionNotifier {

    private final EventBus bus;

    private ActionNotifier(EventBus bus) {
        this.bus = bus;
    }

    public static ActionNotifier getInstance(Context context) {
        Context c = context;
        while (!(c instanceof Activity)) {
            if (!(c instanceof ContextWrapper)) {
                throw new IllegalArgumentException("no activity behind " + context);
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return new ActionNotifier(EventBusActivityScope.getDefault((Activity) c));
    }

    public void send(Object event) {
        bus.post(event);
    }
}
