/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One EventBus per activity instance: what is posted on an activity's bus reaches only the
 * subscribers registered on that same activity's bus (the activity itself, its fragments, its
 * views). The bus is dropped when the activity is destroyed.
 */
public class EventBusActivityScope {

    private static final Map<Activity, EventBus> BUSES = new WeakHashMap<>();
    /** Applications whose activities are watched for destruction. */
    private static final Map<Application, Boolean> WATCHED = new WeakHashMap<>();

    private EventBusActivityScope() {
    }

    public static synchronized EventBus getDefault(Activity activity) {
        EventBus bus = BUSES.get(activity);
        if (bus != null) {
            return bus;
        }
        bus = new EventBus();
        if (activity.isDestroyed()) {
            // Late calls (a fragment unregistering in its onDestroy) get a bus that nothing keeps.
            return bus;
        }
        watch(activity.getApplication());
        BUSES.put(activity, bus);
        return bus;
    }

    private static void watch(Application application) {
        if (application == null || WATCHED.containsKey(application)) {
            return;
        }
        WATCHED.put(application, Boolean.TRUE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (EventBusActivityScope.class) {
                    BUSES.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
