// A stand-in for the Umeng share SDK, written for this project from its callers (the SDK is not
// served by any registry). Sharing goes to other apps, and none is installed here: a share reports
// to its listener that the target app is missing, and nothing is sent anywhere.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** An entry of a share board: the platform it shares to. */
public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
