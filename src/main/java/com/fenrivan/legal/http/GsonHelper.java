/*
 * Converts objects to and from JSON through one shared Gson instance, and pretty-prints JSON
 * through the formatting Gson that FormatGsonHolder returns. Every fromJson and toJson method
 * hands its arguments straight to the shared instance. The formatJson methods parse text into a
 * JsonElement and print it again with the formatting Gson. The private holder class delays
 * creating the shared instance until getGson is first called.
 */
package com.fenrivan.legal.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonHelper {

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * The object is serialized with the shared Gson, then reparsed and printed with the formatting
     * one. If any step throws, the exception message is returned in place of JSON, so the result
     * is a String in both cases.
     */
    public static String formatJson(Object object) {
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(toJson3(object));
            return FormatGsonHolder.getGson().toJson(je);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    public static String formatJson(String json) {
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(json);
            // The parameter is reused to carry the result, so the single return at the end covers
            // both the formatted and the unchanged case.
            json = FormatGsonHolder.getGson().toJson(je);
            return json;
        } catch (Exception e) {
            // not valid JSON: the text is returned unchanged
        }
        return json;
    }

    public static <T> T fromJson6(JsonReader reader, Type type)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, type);
    }

    public static <T> T fromJson5(Reader reader, Class<T> classOfT)
            throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(reader, classOfT);
    }

    public static <T> T fromJson4(Reader json, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson3(String json, Class<T> classOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson2(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson3(Object src) {
        return getGson().toJson(src);
    }

    public static String toJson2(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

    /**
     * Java initializes this nested class only when gson is first read, so the shared Gson is built
     * once, on the first getGson call, with no explicit locking.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

}
