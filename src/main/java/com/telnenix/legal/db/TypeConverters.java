package com.telnenix.legal.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * The conversions that MinorTopicDao_Impl applies to the minortopic table's imgs column: the
 * picked media of an answer are stored as one JSON string.
 */
public class TypeConverters {
    private static final Gson GSON = new Gson();

    @androidx.room.TypeConverter
    public static String fromMediaArrayList(ArrayList<LocalMedia> imgs) {
        return imgs == null ? null : GSON.toJson(imgs);
    }

    @androidx.room.TypeConverter
    public static ArrayList<LocalMedia> fromMediaString(String value) {
        return value == null ? null : GSON.fromJson(value, new TypeToken<ArrayList<LocalMedia>>() { }.getType());
    }
}
