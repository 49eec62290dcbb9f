package com.telnenix.legal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * App and device facts sent with requests: version, a device id and the device name.
 */
public class AndroidBaseUtils {

    /** own preferences file for the device id, so that clearing the app's settings keeps it */
    private static final String ID_FILE = "device_id";
    private static final String ID_KEY = "uuid";

    /** The app's versionCode. */
    public static int getAPPVersionCode(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.versionCode;
    }

    /** The app's versionName. */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
    }

    /**
     * A stable id of this install (the app reads no real IMEI): Settings.Secure.ANDROID_ID, or,
     * where the system gives none, a random UUID made once and kept.
     */
    public static synchronized String getIMEI(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(ID_FILE, Context.MODE_PRIVATE);
        String id = sp.getString(ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(ID_KEY, id).apply();
        }
        return id;
    }

    /** Maker and model, e.g. "Google Pixel 6". */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
