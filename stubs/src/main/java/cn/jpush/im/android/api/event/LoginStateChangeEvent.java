// Stand-in for the JMessage IM service's login-state event, written for this project from its
// callers (the IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Sent when the IM server ends the user's session. There is no IM server here, so it is never
 * sent.
 */
public class LoginStateChangeEvent {

    /** Why the session ended. */
    public enum Reason {
        user_logout
    }

    private final Reason reason;
    private final UserInfo myInfo;

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) {
        this.reason = reason;
        this.myInfo = myInfo;
    }

    public Reason getReason() {
        return reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}
