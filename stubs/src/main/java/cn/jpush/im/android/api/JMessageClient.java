package cn.jpush.im.android.api;

/**
 * Stand-in for the JMessage IM service client, written for this project: there is no IM service
 * here, so no conversation and no unread message exists.
 */
public class JMessageClient {

    public static int getAllUnReadMsgCount() {
        return 0;
    }
}
