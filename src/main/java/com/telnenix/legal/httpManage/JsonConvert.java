package com.telnenix.legal.httpManage;

import com.lzy.okgo.convert.Converter;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the server's reply into the class a request asks for: the body itself for String, a
 * JSONObject for JSONObject, the parsed org.json value (JSONObject, JSONArray ...) for Object, so
 * that it prints back as JSON, otherwise the object that Gson reads from it. The JSON's own "code"
 * is left to the caller; an HTTP status outside 2xx, an empty body or a body that isn't JSON of
 * the asked shape ends the request with an error.
 */
public class JsonConvert<T> implements Converter<T> {
    private final Class<T> clazz;

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url());
            }
            String text = body == null ? "" : body.string();
            if (text.trim().isEmpty()) {
                throw new IOException("empty body from " + response.request().url());
            }
            if (clazz == String.class) {
                return clazz.cast(text);
            }
            if (clazz == JSONObject.class) {
                return clazz.cast(new JSONObject(text));
            }
            if (clazz == Object.class) {
                return clazz.cast(new JSONTokener(text).nextValue());
            }
            T result = Convert.fromJson(text, clazz);
            if (result == null) {
                throw new IOException("no JSON in the body from " + response.request().url());
            }
            return result;
        }
    }
}
