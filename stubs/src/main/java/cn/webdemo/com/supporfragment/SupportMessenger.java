/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.greenrobot.eventbus.EventBus;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

/**
 * Sends events on the EventBus of the activity behind the given context (the one
 * EventBusActivityScope gives). Reached as SupportMessenger.Companion.getInstance(context), from
 * Kotlin as from Java: Companion is a plain nested class here, so getInstance is static on it
 * (Kotlin reads a Java class's nested Companion as a class, not as a companion object).
 */
public final class SupportMessenger {

    private final EventBus bus;

    private SupportMessenger(EventBus bus) {
        this.bus = bus;
    }

    public void send(Object event) {
        bus.post(event);
    }

    public static final class Companion {

        private Companion() {
        }

        public static SupportMessenger getInstance(Context context) {
            Context c = context;
            while (!(c instanceof Activity)) {
                if (!(c instanceof ContextWrapper)) {
                    throw new IllegalArgumentException("no activity behind " + context);
                }
                c = ((ContextWrapper) c).getBaseContext();
            }
            return new SupportMessenger(EventBusActivityScope.getDefault((Activity) c));
        }
    }
}
