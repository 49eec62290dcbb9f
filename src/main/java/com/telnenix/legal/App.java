package com.telnenix.legal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnenix.legal.bean.QuestionNewListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Application: the one instance that the code reaches through {@link #instance} for a
 * Context that lives as long as the process.
 */
public class App extends Application {
    /** the web screen (title, web_url) that LoginActivity and the pop-ups open */
    private static final String WEB_ACTIVITY = "com.telnenix.legal.activity.circle.WebLongSaveActivity";
    public static App instance;
    /** "1" when the server has unread system messages for the user (comment/redDot). */
    public static String redDotShow;
    /** the questions a list hands to the answering screen it opens (the screen reads them here) */
    public static List<QuestionNewListBean.QuestionBean> qIndfos = new ArrayList<>();
    /** a question set's questions as JSON, handed the same way */
    public static String mUpDataSource;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Opens what a push, a notice or an ad names (json: its target, with url and title; type: its
     * jpush_type): the page at its url, in the app's web screen. A payload without a url opens nothing.
     */
    public void gotoPushActivity(Context context, String json, int type) {
        JSONObject target;
        try {
            target = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        if (TextUtils.isEmpty(target.optString("url"))) return;
        Intent intent = new Intent().setClassName(context, WEB_ACTIVITY);
        intent.putExtra("title", target.optString("title"));
        intent.putExtra("web_url", target.optString("url"));
        intent.putExtra("jpush_type", type);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
