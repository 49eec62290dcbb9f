// A stand-in for the Umeng share SDK, written for this project from its callers (the SDK is not
// served by any registry). Sharing goes to other apps, and none is installed here: a share reports
// to its listener that the target app is missing, and nothing is sent anywhere.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Told how a {@link ShareAction#share()} went: it starts, then ends in a result, an error or a
 * cancel.
 */
public interface UMShareListener {

    void onStart(SHARE_MEDIA share_media);

    void onResult(SHARE_MEDIA share_media);

    void onError(SHARE_MEDIA share_media, Throwable throwable);

    void onCancel(SHARE_MEDIA share_media);
}
