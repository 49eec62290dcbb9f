/*
 * Restates Umeng's share listener, so implementers receive a share's start, result, error with its
 * Throwable, and cancel, each tagged with the target platform.
 */
package com.telnenix.legal.utils.interfaceIml;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListenerIml extends UMShareListener {
    @Override
    void onStart(SHARE_MEDIA share_media);

    @Override
    void onResult(SHARE_MEDIA share_media);

    @Override
    void onError(SHARE_MEDIA share_media, Throwable throwable);

    @Override
    void onCancel(SHARE_MEDIA share_media);

}
