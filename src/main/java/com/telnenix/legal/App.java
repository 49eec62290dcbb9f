package com.telnenix.legal;

import android.app.Application;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: the one instance that the code reaches through {@link #instance} for a
 * Context that lives as long as the process.
 */
public class App extends Application {
    public static App instance;
    /** "1" when the server has unread system messages for the user (comment/redDot). */
    public static String redDotShow;
    /** The share targets by share_type: 1 WeChat moments, 2 QQ, 3 WeChat, 4 QQ zone. */
    public static final Map<Integer, SnsPlatform> platforms = sharePlatforms();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private static Map<Integer, SnsPlatform> sharePlatforms() {
        Map<Integer, SnsPlatform> map = new HashMap<>();
        SHARE_MEDIA[] targets = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE};
        for (int i = 0; i < targets.length; i++) {
            SnsPlatform platform = new SnsPlatform();
            platform.mPlatform = targets[i];
            map.put(i + 1, platform);
        }
        return map;
    }
}
