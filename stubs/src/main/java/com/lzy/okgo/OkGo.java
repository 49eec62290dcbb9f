// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.HttpRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Starts requests, and holds the one OkHttpClient they all use: 15 s connect, read and write
 * timeouts, otherwise OkHttp's and the JVM's defaults (DNS, trust store).
 */
public class OkGo {
    private static final long TIMEOUT_SECONDS = 15;
    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static <T> HttpRequest<T> get(String url) {
        return new HttpRequest<>(HttpMethod.GET, url);
    }

    public static <T> HttpRequest<T> post(String url) {
        return new HttpRequest<>(HttpMethod.POST, url);
    }

    public static <T> HttpRequest<T> put(String url) {
        return new HttpRequest<>(HttpMethod.PUT, url);
    }

    public static <T> HttpRequest<T> delete(String url) {
        return new HttpRequest<>(HttpMethod.DELETE, url);
    }

    public static <T> HttpRequest<T> head(String url) {
        return new HttpRequest<>(HttpMethod.HEAD, url);
    }

    public static <T> HttpRequest<T> patch(String url) {
        return new HttpRequest<>(HttpMethod.PATCH, url);
    }

    public static <T> HttpRequest<T> options(String url) {
        return new HttpRequest<>(HttpMethod.OPTIONS, url);
    }

    public static <T> HttpRequest<T> trace(String url) {
        return new HttpRequest<>(HttpMethod.TRACE, url);
    }
}
