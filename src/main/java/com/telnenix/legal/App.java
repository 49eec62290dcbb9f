package com.telnenix.legal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrivan.legal.utils.interfaceIml.JMessageListener;
import com.lzy.okgo.OkGo;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.activity.mymessage.MessDetailActivity;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.interfaceIml.ActivityProvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * The app's Application: the one instance that the code reaches through {@link #instance} for a
 * Context that lives as long as the process.
 */
public class App extends Application implements ActivityProvider {
    public static App instance;
    /** "1" when the server has unread system messages for the user (comment/redDot). */
    public static String redDotShow;
    /** the questions a list hands to the answering screen it opens (the screen reads them here) */
    public static List<QuestionNewListBean.QuestionBean> qIndfos = new ArrayList<>();
    /** a question set's questions as JSON, handed the same way */
    public static String mUpDataSource;
    /** the share targets, by the share_type a share carries: 0 QQ zone, 1 WeChat moments, 2 QQ, 3 WeChat */
    public static List<SnsPlatform> platforms = new ArrayList<>();
    /** the IM service's events (messages, notification taps), from initCommData on */
    public JMessageListener jMessageListener;
    /** the activity in front, for what arrives outside any screen (the push receiver) */
    private Activity current;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current == activity) current = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
        // once the user has agreed to the privacy policy (SplashActivity asks on the first start),
        // every start initialises at once
        if ((boolean) SPUtils.get(this, ConfigUtils.agree, false)) {
            initCrashReport();
            initCommData();
            initOkHttpManage();
        }
    }

    /**
     * A crash is written, with its time and stack trace, to files/crash.log, then handed on to the
     * handler that was there before (which ends the process).
     */
    public void initCrashReport() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashLog) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashLog(previous));
    }

    private class CrashLog implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashLog(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(getFilesDir(), "crash.log"), true))) {
                out.println(new Date() + " " + thread.getName());
                e.printStackTrace(out);
            } catch (IOException ignored) {
            }
            if (previous != null) previous.uncaughtException(thread, e);
        }
    }

    /** The share targets, and the IM service's event receiver. */
    public void initCommData() {
        if (jMessageListener != null) return;
        platforms = new ArrayList<>();
        for (SHARE_MEDIA media : new SHARE_MEDIA[]{SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN}) {
            SnsPlatform platform = new SnsPlatform();
            platform.mPlatform = media;
            platforms.add(platform);
        }
        jMessageListener = new JMessageListener(this);
    }

    /** The one HTTP client that every request uses (timeouts set by OkGo). */
    public void initOkHttpManage() {
        OkGo.getOkHttpClient();
    }

    /**
     * Opens what a push, a notice or an ad names (json: its target, with url, title and content;
     * type: its jpush_type): the page at its url, in the app's web screen; one without a url, its
     * title and content in the message screen.
     */
    public void gotoPushActivity(Context context, String json, int type) {
        JSONObject target;
        try {
            target = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent(context, TextUtils.isEmpty(target.optString("url")) ? MessDetailActivity.class : WebLongSaveActivity.class);
        intent.putExtra("title", target.optString("title"));
        intent.putExtra("content", target.optString("content"));
        intent.putExtra("web_url", target.optString("url"));
        intent.putExtra("jpush_type", type);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return current;
    }

    /** A user is signed in when a user id is stored. */
    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(SPUtils.get(this, ConfigUtils.user_id, "") + "");
    }

    /** 1 for an administrator (the is_admin the log-in stored), else 0. */
    @Override
    public int getUserType() {
        return "1".equals(SPUtils.get(this, ConfigUtils.admin, "") + "") ? 1 : 0;
    }
}
