// Stand-in for the JMessage IM service's optional registration details, written for this project
// from its callers (the IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.options;

/**
 * Details given along with a new IM account: its nickname.
 */
public class RegisterOptionalUserInfo {

    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** Read by the stand-in client when it keeps the account. */
    public String getNickname() {
        return nickname;
    }
}
