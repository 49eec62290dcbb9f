package com.telnenix.legal.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Enters a live lesson's room with the room's credentials (decoded by the caller): app id, app
 * secret, the viewer's user id and the room (channel) number. A room without all four is refused.
 * The live client that would log in and play the room (PolyV's SDK) is served by no registry and
 * is not part of this build: entering a room reports that live watching is unavailable here.
 * onDestroy drops an entry still pending when the page closes.
 */
public class PolyvLiveloginView {
    private Activity activity;

    public PolyvLiveloginView(Activity activity, String appId, String appSecret, String userId, String channelId) {
        this.activity = activity;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId)) {
            ToastUtil.toastShortMessage("直播间信息有误，请稍后再试");
            return;
        }
        activity.getWindow().getDecorView().post(() -> {
            if (this.activity != null && !this.activity.isFinishing()) {
                ToastUtil.toastShortMessage("直播间" + channelId + "：本机暂不支持观看直播");
            }
        });
    }

    public void onDestroy() {
        activity = null;
    }
}
