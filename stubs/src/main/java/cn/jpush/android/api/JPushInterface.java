// Stand-in for the JPush push service client, written for this project from its callers (the push
// service is served by no registry, and there is no push server here).
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

/**
 * The push client. No push arrives here; a notification the app was shown under an id is taken
 * off the status bar, and a report that a notification was opened is only logged, as there is no
 * push server to receive it.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        Log.d(TAG, "notification opened: msgId=" + msgId + ", sdk=" + whichPushSdk);
    }
}
