/*
 * Wraps one shared Gson instance in static helpers for parsing and writing JSON, and adds two
 * helpers that re-render JSON through JsonConvertor. Every fromJson and toJson overload gets the
 * shared instance from create(), which reads a field of the nested holder class. The JVM
 * initializes that class the first time it is touched, so the Gson is built once, on first use.
 * formatJson(String) parses the text into a tree before handing it on, while formatJson(Object)
 * first serializes the object with the shared Gson and then does the same.
 */
package com.telnenix.legal.httpManage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {
    /**
     * The holder's field is set when GsonHolder is first loaded, so the first call builds the Gson
     * and later calls reuse it, with class initialization making this one-time and thread-safe.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> cls) throws JsonIOException, JsonSyntaxException {
        return Convert.create().fromJson(json, cls);
    }

    /**
     * Use the Type overloads for generic targets such as a List of beans, where a Class cannot
     * carry the type arguments; Gson's unchecked parse exceptions still propagate even though none
     * are declared here.
     */
    public static <T> T fromJson(String json, Type type) {
        return Convert.create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return Convert.create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        return Convert.create().fromJson(reader, clazz);
    }

    public static <T> T fromJson(Reader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return Convert.create().fromJson(reader, type);
    }

    /**
     * Serializes with the runtime class of src, so generic type arguments are lost; pass a Type
     * through the overload below when they matter.
     */
    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * 格式化输出json，解析失败时原样返回
     */
    public static String formatJson(String text) {
        try {
            JsonParser parser = new JsonParser();
            // Parsing into a JsonElement first means text that cannot be read as JSON throws here,
            // and the catch below then receives it.
            JsonElement el = parser.parse(text);
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            // Any exception, including one from JsonConvertor, gives back the input unchanged, so
            // callers can pass arbitrary text without guarding.
            return text;
        }
    }

    /**
     * 格式化输出json，失败时返回异常信息
     */
    public static String formatJson(Object object) {
        try {
            // Round trip: object to JSON string with the shared Gson, then to a JsonElement, then
            // out through JsonConvertor.
            String reqData = Convert.toJson(object);
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(reqData);
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            // On failure the exception message is returned in place of JSON; this may be null when
            // the exception carries no message.
            return e.getMessage();
        }
    }

    /**
     * Initialization-on-demand holder: gson is created only when create() first reaches this
     * class.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

}
