// Stand-in for the JMessage IM service client, written for this project from its callers (the IM
// service is served by no registry, and there is no IM server here).
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM client, as an IM service that is empty: accounts registered during the run are kept in
 * memory and can log in; no message is ever sent or received, so there is no conversation with
 * anything in it, nothing is unread and no event is ever sent to the registered receivers.
 * Results reach the callbacks on the main thread, as the callers update views there.
 */
public class JMessageClient {

    /** The status for a login to an account that was never registered (callers register then). */
    private static final int USER_NOT_REGISTERED = 801003;
    /** The status for any other failure of this stand-in. */
    private static final int FAILED = -1;

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final List<Object> eventReceivers = new ArrayList<>();
    private static Account loggedIn;

    private static class Account {
        final String userName;
        final String password;
        final String nickname;
        File avatar;

        Account(String userName, String password, String nickname) {
            this.userName = userName;
            this.password = password;
            this.nickname = nickname;
        }
    }

    public static int getAllUnReadMsgCount() {
        return 0;
    }

    public static synchronized void register(String userName, String password,
                                             RegisterOptionalUserInfo optionalUserInfo,
                                             BasicCallback callback) {
        if (accounts.containsKey(userName)) {
            reply(callback, FAILED, "user already registered");
            return;
        }
        String nickname = optionalUserInfo == null ? null : optionalUserInfo.getNickname();
        accounts.put(userName, new Account(userName, password, nickname));
        reply(callback, 0, "Success");
    }

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        Account account = accounts.get(userName);
        if (account == null) {
            reply(callback, USER_NOT_REGISTERED, "user not registered");
        } else if (!account.password.equals(password)) {
            reply(callback, FAILED, "wrong password");
        } else {
            loggedIn = account;
            reply(callback, 0, "Success");
        }
    }

    /** The logged-in user, or null when no one is logged in. */
    public static synchronized UserInfo getMyInfo() {
        if (loggedIn == null) {
            return null;
        }
        return new UserInfo(loggedIn.userName, loggedIn.nickname);
    }

    /** Keeps the file as the logged-in user's avatar. */
    public static synchronized void updateUserAvatar(File avatar, BasicCallback callback) {
        if (loggedIn == null) {
            reply(callback, FAILED, "not logged in");
            return;
        }
        loggedIn.avatar = avatar;
        reply(callback, 0, "Success");
    }

    /** Adds a receiver of IM events (none is ever sent here). */
    public static synchronized void registerEventReceiver(Object receiver) {
        if (!eventReceivers.contains(receiver)) {
            eventReceivers.add(receiver);
        }
    }

    /** The conversation with a user: empty, titled with the user's name. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return new Conversation(userName);
    }

    /** The conversation of a group: empty, titled with the group's id. */
    public static Conversation getGroupConversation(long groupId) {
        return new Conversation(String.valueOf(groupId));
    }

    private static void reply(final BasicCallback callback, final int status, final String message) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, message);
            }
        });
    }
}
