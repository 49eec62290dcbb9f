/*
 * Builds and sends OkGo HTTP requests for the app, and implements the update library's HttpManager
 * for file downloads. buildRequest is the shared path. It picks the OkGo request for the method,
 * adds stored session and exam values as parameters, and attaches headers that include a
 * time-stamped signature. syncRrequest runs that request with a string callback. request adapts it
 * into an observable and converts the body with JsonResponseConverter when a class is given.
 * Stored values are read through SpUtils, with App.instance as the context.
 */
package com.fenrivan.legal.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.vector.update_app.HttpManager;
import com.fenrivan.legal.App;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.DeviceUtils;
import com.fenrivan.legal.utils.EncryptUtils;
import com.fenrivan.legal.utils.SpKeys;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.interfaceIml.ResultCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.z;

import java.io.File;
import java.util.Map;

public class HttpManagerService implements HttpManager {


    /**
     * 发起请求，结果通过回调返回
     */
    public static void syncRrequest(HttpMethod method, String url, HttpParams params, final ResultCallback callback) {
        Request request = buildRequest(method, url, params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // The base StringCallback handling runs first, and the error is then forwarded to
                // the caller's ResultCallback.
                super.onError(response);

                callback.onError(response.d());
            }

            @Override
            public void onSuccess(Response<String> response) {

                callback.onSuccess(response.a());
            }

        });
    }

    /**
     * Any method not matched below, including null, falls back to GET. The caller's HttpParams is
     * changed in place, so it ends up holding the added keys, and a null params throws
     * NullPointerException.
     */
    private static <T> Request buildRequest(HttpMethod method, String url, HttpParams params) {

        Request request;
        if (method == HttpMethod.GET) {
            request = OkGo.get(url);
        } else if (method == HttpMethod.POST) {
            request = OkGo.post(url);
        } else if (method == HttpMethod.PUT) {
            request = OkGo.put(url);
        } else if (method == HttpMethod.DELETE) {
            request = OkGo.delete(url);
        } else if (method == HttpMethod.HEAD) {
            request = OkGo.head(url);
        } else if (method == HttpMethod.PATCH) {
            request = OkGo.patch(url);
        } else if (method == HttpMethod.OPTIONS) {
            request = OkGo.options(url);
        } else if (method == HttpMethod.TRACE) {
            request = OkGo.trace(url);
        } else {
            request = OkGo.get(url);
        }
        // Token, secret and user_id are added together, and only when a non-empty token is stored,
        // so a request carries all three keys or none.
        if (!TextUtils.isEmpty(SpUtils.get(App.instance, SpKeys.TOKEN, "") + "")) {
            params.put("token", SpUtils.get(App.instance, SpKeys.TOKEN, "") + "");
            params.put("secret", SpUtils.get(App.instance, SpKeys.SECRET, "") + "");
            params.put("user_id", SpUtils.get(App.instance, SpKeys.USER_ID, "") + "");

        }
        params.put("app", "law");
        // exam_type is sent only when a non-empty value has been stored.
        if (!"".equals(SpUtils.get(App.instance, SpKeys.EXAM_TYPE, "") + "")) {
            params.put("exam_type", SpUtils.get(App.instance, SpKeys.EXAM_TYPE, "") + "");
        }
        HttpHeaders headers = new HttpHeaders();
        // The signature is built after every parameter has been added, from params.getSign() and
        // this same UTC value. The utc-date header therefore carries the exact value that went
        // into the signature.
        String utdData = DateUtils.getUtcDate() + "";
        headers.put("utc-date", utdData);
        // The inner encrypt covers the parameter sign followed by the date. Its result is prefixed
        // with a fixed string and encrypted again.
        headers.put("signature", EncryptUtils.encrypt("YOUR_SIGNATURE_SECRET" + EncryptUtils.encrypt(params.getSign() + utdData)));
        headers.put("client-type", "android");
        try {
            headers.put("app-version", DeviceUtils.getAppVersion(App.instance) + "");
        } catch (Exception e) {
            // the header is optional, so the request goes on without it
        }
        headers.put("uuid", DeviceUtils.getUuid(App.instance) + "");                 //设备唯一标识
        headers.put("mobile-info", DeviceUtils.getMobileInfo() + "");
        request.headers(headers);
        request.params(params);
        return request;
    }


    /**
     * A null tag or a null clz leaves OkGo's defaults in place. When clz is set,
     * JsonResponseConverter turns the body into T before the observable emits it. The cast of the
     * adapted result is unchecked.
     */
    public static <T> z<T> request(HttpMethod method, String url, Object tag, Class<T> clz, HttpParams params) {

        Request request = buildRequest(method, url, params);
        if (tag != null) {
            request.tag(tag);
        }

        if (clz != null) {
            request.converter(new JsonResponseConverter<>(clz));
        }
        return (z) request.adapt(new ObservableBody<T>());
    }

    /**
     * The context is not used; this overload delegates with a null tag.
     */
    public static <T> z<T> request(Context context, HttpMethod method, String url, Class<T> clz, HttpParams params) {

        return request(method, url, null, clz, params);
    }


    @Override
    public void download(@NonNull String url, @NonNull String downloadPath, @NonNull String fileName, @NonNull FileCallback callBack) {
        // Downloads use a plain GET without buildRequest, so no session parameters or signed
        // headers are sent.
        OkGo.get(url).execute(new com.lzy.okgo.callback.FileCallback(downloadPath, fileName) {
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // A fixed message is passed on in place of the response's own error.
                callBack.onError("异常");
            }

            @Override
            public void onSuccess(Response<File> response) {
                callBack.onResponse(response.a());
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // OkGo's fraction and totalSize are passed through unchanged.
                callBack.onProgress(progress.fraction, progress.totalSize);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // onBefore fires after the base class's start handling.
                callBack.onBefore();
            }

        });
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {


    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {


    }

}
