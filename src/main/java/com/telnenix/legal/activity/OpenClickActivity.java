/*
 * Handles a tap on a push notification and then closes itself on every path. It reads a JSON
 * payload from the intent's data URI, or from the "JMessageExtra" extra when the URI is empty, and
 * finishes at once if neither has text. From the payload it reports the open to JPush with the
 * message id and channel code, starts MainActivity as the root of a new task, and passes the
 * n_extras text and its type to App.instance.gotoPushActivity.
 */
package com.telnenix.legal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telnenix.legal.App;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends Activity {
    private static final String TAG = "OpenClickActivity";

    /**
     * Field names read from the notification JSON payload.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
    }

    /**
     * 点击通知后，获取额外字段处理跳转、传递参数等逻辑
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        //json content
        String s = null;
        if (getIntent().getData() != null) {
            s = getIntent().getData().toString();
        }

        // The extra is consulted only when the data URI gave nothing.
        if (TextUtils.isEmpty(s)&& getIntent().getExtras()!=null) {
            s= getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + s);
        if (TextUtils.isEmpty(s)) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            String msg_id = jsonObject.optString(KEY_MSGID);
            // optInt gives 0 when rom_type is missing, which getPushSDKName maps to "jpush".
            byte rom_type = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            // The n_extras object as raw text, or "" when absent; it is handed unchanged to
            // gotoPushActivity.
            String extrasData = jsonObject.optString(KEY_EXTRAS);
            // type is read from the n_extras object; it is 0 when that object is absent.
            int type = jsonObject.optJSONObject("n_extras") != null ? jsonObject.optJSONObject("n_extras").optInt("type") : 0;
            StringBuilder showMsg = new StringBuilder();
            showMsg.append("msgId:" + String.valueOf(msg_id) + "\n")
                    .append("title:" + String.valueOf(title) + "\n")
                    .append("content:" + String.valueOf(content) + "\n")
                    .append("extras:" + String.valueOf(extrasData) + "\n")
                    .append("platform:" + getPushSDKName(rom_type) + "\n")
                    .append("type" + String.valueOf(type));
            //上报点击事件
            JPushInterface.reportNotificationOpened(this, msg_id, rom_type);

            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("onClick",false);
            // Clearing the task makes MainActivity the only activity of a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);




            // Runs after MainActivity is started, with the raw extras text and the parsed type.
            App.instance.gotoPushActivity(this,extrasData,type);
            finish();
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
            finish();
        }

    }


    /**
     * Maps codes 1 to 6 and 8 to a channel name; every other code, including 0 and 7, falls to
     * "jpush".
     */
    private String getPushSDKName(byte rom_type) {
        String name;
        switch (rom_type) {
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
        }
        return name;
    }
}
