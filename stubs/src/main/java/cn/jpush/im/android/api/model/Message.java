// Stand-in for the JMessage IM service's message, written for this project from its callers (the
// IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.ConversationType;

/**
 * An IM message: where it was sent (a user's name or a group's id, and the kind of target) and the
 * app key of its sender. No message ever arrives here, since there is no IM server.
 */
public class Message {

    private final String targetId;
    private final String fromAppKey;
    private final ConversationType targetType;

    public Message(String targetId, String fromAppKey, ConversationType targetType) {
        this.targetId = targetId;
        this.fromAppKey = fromAppKey;
        this.targetType = targetType;
    }

    public String getTargetID() {
        return targetId;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public ConversationType getTargetType() {
        return targetType;
    }
}
