/*
 * Tracks image-download progress by URL. Callers register a ProgressListener under a URL, and the
 * OkHttpClient from getClient wraps every response body in a ProgressResponseBody that reports
 * bytes read for the request's URL through progressCallback. That callback converts the counts
 * into a percent, passes them to the listener for that URL, and removes the listener at 100.
 */
package com.telnenix.legal.utils.glideUtil.progress;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressManager {
    /**
     * 用 map 根据 url 来映射其对应的 ProgressListener
     */
    private static Map<String, ProgressListener> listeners = Collections.synchronizedMap(new HashMap<String, ProgressListener>());
    private static OkHttpClient client;
    //主要是和ProgressResponseBody中的UrlProgressCallback对应
    private final static ProgressResponseBody.UrlProgressCallback progressCallback = (url, bytesRead, contentLength) -> {
                //因为ProgressResponseBody的回调在主线程中进行，所以这里也可以不用切换到主线程
                ProgressListener listener = getListener(url);
                if (listener != null) {
                    // Example: 512 of 2048 bytes gives 25. With an unknown length of -1 the
                    // percent is negative, so only the end-of-stream call, which passes the bytes
                    // read as the length, reaches 100.
                    int percent = (int) (1.0f * bytesRead / contentLength * 100);
                    boolean isFinish = false;
                    if (percent >= 100) {
                        isFinish = true;
                    }
                    listener.update(isFinish, percent, bytesRead, contentLength);
                    if (isFinish) {
                        // After removal, later reads of the same URL are reported only if a
                        // listener is added again.
                        removeListener(url);
                    }
                }
            };


    private ProgressManager() {
    }

    public static void addListener(String url, ProgressListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        // One listener per URL: registering again replaces the earlier one.
        listeners.put(url, listener);
        // Reports 1 percent at once so the listener shows a start before any bytes arrive.
        listener.update(false, 1, 0, 0);
    }

    public static void removeListener(String url) {
        if (!TextUtils.isEmpty(url)) {
            listeners.remove(url);
        }
    }

    public static ProgressListener getListener(String url) {
        if (TextUtils.isEmpty(url) || listeners == null || listeners.size() == 0) {
            return null;
        }
        return listeners.get(url);
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            // Each response body is wrapped so its reads report progress for the request's URL.
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // As an application interceptor it sees the original request, so progress
                        // is keyed by that URL's string form even after redirects. The URL given
                        // to addListener must match that string.
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        return response.newBuilder()
                                .body(new ProgressResponseBody(request.url().toString(), progressCallback, response.body()))
                                .build();
                    })
                    .build();

        }
        return client;
    }
}
