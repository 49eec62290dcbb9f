// Stand-in for the JMessage IM service's user details, written for this project from its callers
// (the IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.model;

/**
 * An IM user as the stand-in client knows it: the account name and the nickname given when it was
 * registered.
 */
public class UserInfo {

    private final String userName;
    private final String nickname;

    public UserInfo(String userName, String nickname) {
        this.userName = userName;
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "UserInfo{userName=" + userName + ", nickname=" + nickname + "}";
    }
}
