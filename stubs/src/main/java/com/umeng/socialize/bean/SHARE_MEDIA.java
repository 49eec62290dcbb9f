// A stand-in for the Umeng share SDK, written for this project from its callers (the SDK is not
// served by any registry). Sharing goes to other apps, and none is installed here: a share reports
// to its listener that the target app is missing, and nothing is sent anywhere.
package com.umeng.socialize.bean;

/**
 * The share targets of the app's share board (QQ, QQ zone, WeChat chat and WeChat moments), with
 * the name shown to the user while a share starts.
 */
public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
