/*
 * Handles JPush broadcasts: onReceive logs the intent's extras and branches on its action. A
 * received notification goes to handleNotification, which reads the "type" field of the EXTRA
 * JSON. That type either shows a blocking logout popup or sends the red-dot signal through
 * ContextHelper, in both cases only for a logged-in user. An opened notification goes to
 * dispatchMessage, which passes a JSON extra to App.gotoPushActivity or otherwise opens
 * PrivateLetterActivity. The ActivityProvider in appContext is set from App.instance before
 * handleNotification uses it.
 */
package com.telnenix.legal.utils.interfaceIml;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.webdemo.com.supporfragment.helper.ContextHelper;

import com.telnenix.legal.App;
import com.telnenix.legal.activity.PrivateLetterActivity;
import com.telnenix.legal.utils.ConfigUtils;
import com.lxj.xpopup.XPopup;
import com.telnenix.legal.popwondow.ExitLoginPopWindow;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPsuhReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JPushNewLogs";

    private ActivityProvider appContext;

    /**
     * Builds one log line per extra: the notification id as an int, the connection flag as a
     * boolean, each key of the EXTRA JSON on its own line, and any other key through getString.
     * Example: an EXTRA of {"type":2} adds "key:cn.jpush.android.EXTRA, value: [type - 2]".
     */
    @SuppressLint("NewApi")
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));

            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));

            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA is logged and skipped, because an empty string would fail to
                // parse as a JSON object.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed EXTRA is logged and dropped, and the remaining keys are still
                    // appended.
                    Log.e(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                try {
                    // Exceptions from this key are swallowed, so one bad value does not stop the
                    // remaining keys from being appended.
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                } catch (Exception e) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * 系统消息弹窗
     */
    private void handleNotification(Context context, Bundle bundle) {
        // App.instance serves as the ActivityProvider for the login state and the current
        // activity.
        appContext = App.instance;

        String message = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optInt yields 0 when type is missing or not numeric, and 0 matches no case, so
            // nothing happens.
            int type = jsonObject.optInt("type");
            switch (type){
                // Types 8, 2, 3 and 13 all send ConfigUtils.SYStem_Red_Dot, and only when a user is
                // logged in.
                case 8:
                    if (appContext.isLoggedIn()){
                        ContextHelper.with(appContext.getActivity()).send(ConfigUtils.SYStem_Red_Dot);
                    }
                    break;

                // Type 1 removes the system notification by its id, then shows ExitLoginPopWindow
                // over the current activity. The popup ignores back presses and outside touches,
                // and the keyboard does not move it.
                case 1:
                    if (appContext.isLoggedIn()) { //没有登录不显示
                        //将通知栏的该通知清除掉
                        JPushInterface.clearNotificationById(context, bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                        String ms = bundle.getString("cn.jpush.android.ALERT");
                        //弹窗提示
                        ExitLoginPopWindow mLoginOutWindow = new ExitLoginPopWindow(appContext.getActivity());
                        new XPopup.Builder(appContext.getActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                .moveUpToKeyboard(false).asCustom(mLoginOutWindow).show();
                    }
                    break;
                case 2:
                case 3:
                case 13:
                    if (appContext.isLoggedIn()) {
                        ContextHelper.with(appContext.getActivity()).send(ConfigUtils.SYStem_Red_Dot);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure, including a missing or malformed EXTRA, is printed, and the
            // notification is otherwise ignored.
            e.printStackTrace();
        }
    }
    /**
     * 极光JPush 点击消息跳转
     */
    public void dispatchMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.EXTRA");
        // Only a non-empty EXTRA other than "{}" goes to App.gotoPushActivity, with type 0 when that
        // field is missing.
        if (!TextUtils.isEmpty(message) && !message.equals("{}")) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                int type = jsonObject.optInt("type");
                // The raw JSON string, not the parsed object, is passed on with its type.
                App.instance.gotoPushActivity(context, message, type);
                Log.e(LOG_TAG, "mPutIntentData: " + message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            String title = bundle.getString("cn.jpush.android.ALERT");
            String content = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String extras = bundle.getString("cn.jpush.android.MSG_ID");

            // Without a usable EXTRA, the private-letter screen opens only when alert, content
            // title and message id are all non-empty. Otherwise the tap does nothing here.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(extras)) {
                //跳到常规的消息管理窗口
                Intent toMessage = new Intent(context, PrivateLetterActivity.class);
                toMessage.putExtra("flag", "message");
                // NEW_TASK is required to start an activity from a receiver's context, which is
                // not an Activity.
                toMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toMessage);
            }
        }

    }
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // bundleToString runs for every broadcast, so each action's extras are logged before
        // branching.
        Log.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));


        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the id extra is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            handleNotification(context,bundle); //处理推送消息


        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
            appContext = App.instance;
            dispatchMessage(context,bundle);


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A missing connection extra is read as disconnected (false).
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
