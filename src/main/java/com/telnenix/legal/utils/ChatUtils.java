package com.telnenix.legal.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Customer service reached outside the app: the WeChat Work service opened through its link,
 * in whatever app on the device handles it.
 */
public class ChatUtils {

    /** Opens the WeChat Work customer service of the company corpId at its link. */
    public static void openWechatService(Activity activity, String corpId, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.toastShortMessage("未找到可打开客服的应用");
        }
    }
}
