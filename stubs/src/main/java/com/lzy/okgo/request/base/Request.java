// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One HTTP request, built up by the chained setters and carried out by OkHttp when it is adapted
 * to an Observable and subscribed, or when it is executed with a callback.
 * <p>
 * GET, HEAD, DELETE, OPTIONS and TRACE put the url params in the query string; POST, PUT and PATCH
 * send them as an application/x-www-form-urlencoded body, or as multipart/form-data (with the
 * files) when file params were put. The headers are sent as they were put.
 */
public abstract class Request<T, R extends Request> {
    private final HttpMethod method;
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private final HttpParams params = new HttpParams();
    private Object tag;
    private Converter<T> converter;

    protected Request(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return self();
    }

    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        this.params.fileParamsMap.putAll(params.fileParamsMap);
        return self();
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return self();
    }

    /**
     * The converter that was set; without one, the body as a String.
     */
    public Converter<T> getConverter() {
        if (converter != null) {
            return converter;
        }
        return new Converter<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T convertResponse(okhttp3.Response response) throws Throwable {
                return (T) response.body().string();
            }
        };
    }

    /**
     * An Observable that, on each subscription, makes the call on the subscribing thread and emits
     * the converted response once, then completes (or errors with the exception).
     */
    public Observable<T> adapt(ObservableBody<T> adapter) {
        return adapter.adapt(this);
    }

    /**
     * Makes the call in the background; the callback converts the response there and hears
     * onStart, onSuccess or onError, and onFinish on the main thread.
     */
    public void execute(Callback<?> callback) {
        run(callback);
    }

    /**
     * A new OkHttp call for this request.
     */
    public Call newCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpUrl httpUrl = HttpUrl.get(url);
        RequestBody body = null;
        if (method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH) {
            body = params.fileParamsMap.isEmpty() ? formBody() : multipartBody();
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
            httpUrl = urlBuilder.build();
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            // as they are: a value may hold non-ASCII text (a device name, say)
            headerBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        builder.url(httpUrl).method(method.name(), body).headers(headerBuilder.build());
        if (tag != null) {
            builder.tag(tag);
        }
        return OkGo.getOkHttpClient().newCall(builder.build());
    }

    private RequestBody formBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return form.build();
    }

    private RequestBody multipartBody() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                // read now: a file that can't be read fails the call before anything is sent
                byte[] bytes;
                try {
                    bytes = java.nio.file.Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, bytes));
            }
        }
        return multipart.build();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    private <C> void run(final Callback<C> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart((Request<C, ? extends Request>) (Request) Request.this);
                Call call;
                try {
                    call = newCall();
                } catch (Throwable e) {
                    callback.onError(new Response<C>(null, e));
                    callback.onFinish();
                    return;
                }
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(handler, callback, new Response<C>(null, e));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        Response<C> result;
                        try {
                            result = new Response<C>(callback.convertResponse(response), null);
                        } catch (Throwable e) {
                            result = new Response<C>(null, e);
                        } finally {
                            response.close();
                        }
                        deliver(handler, callback, result);
                    }
                });
            }
        });
    }

    private static <C> void deliver(Handler handler, final Callback<C> callback, final Response<C> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}
