// Stand-in for the JMessage IM service's notification-tap event, written for this project from its
// callers (the IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * Sent when the user taps the notification of an IM message. No message arrives here, so it is
 * never sent.
 */
public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
