// A stand-in for the Umeng share SDK, written for this project from its callers (the SDK is not
// served by any registry). Sharing goes to other apps, and none is installed here: a share reports
// to its listener that the target app is missing, and nothing is sent anywhere.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share of a web link to a platform. {@link #share()} calls the listener's onStart and then
 * onError, as the SDK does when the platform's app is not installed: no such app exists here.
 */
public class ShareAction {

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String name = platform == null ? "the share target" : platform.getName();
        listener.onError(platform, new Throwable(name + " is not installed, nothing was shared"));
    }
}
