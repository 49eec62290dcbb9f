package com.telnenix.legal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, all in one SharedPreferences file. The key names are in
 * {@link ConfigUtils}. A value is stored with the type it has; get returns it with the type of
 * the default given (String, Integer, Boolean, Float or Long).
 */
public class SPUtils {

    /** the one preferences file of the app */
    public static final String FILE_NAME = "share_data";

    /** The keys of the signed-in user; clearUserData removes them on logout. */
    private static final String[] USER_KEYS = {
            ConfigUtils.user_id, ConfigUtils.avatar, ConfigUtils.nickname, ConfigUtils.user_uuid,
            ConfigUtils.sex, ConfigUtils.str_sex, ConfigUtils.token, ConfigUtils.secret,
            ConfigUtils.identity, ConfigUtils.identityDescription, ConfigUtils.admin, ConfigUtils.ban,
            ConfigUtils.phone, ConfigUtils.password
    };

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under the key. A String, Integer, Boolean, Float or Long keeps its type;
     * anything else is stored as its toString(). A null value removes the key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value under the key with the type of defaultObject, or returns defaultObject when
     * the key is absent. A value stored with another type also gives defaultObject.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (!sp.contains(key)) {
            return defaultObject;
        }
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            return sp.getAll().get(key);
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }

    /**
     * Logout: removes the signed-in user's data (id, profile, token and secret, phone, password)
     * and keeps the rest (chosen exam, settings, agreements).
     */
    public static void clearUserData(Context context) {
        SharedPreferences.Editor editor = getSp(context).edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** Removes every stored value. */
    public static void clear(Context context) {
        getSp(context).edit().clear().apply();
    }
}
