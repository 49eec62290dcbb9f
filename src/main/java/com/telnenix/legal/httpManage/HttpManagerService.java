/*
 * Builds OkGo requests for the app's API and also serves the update library's HttpManager
 * interface for file downloads. Every API call goes through getRequest, which picks the OkGo
 * builder for the HTTP method, then adds the stored token, secret, app and exam type parameters
 * read from SPUtils. It also attaches headers carrying a UTC time and an MD5 signature derived
 * from the parameters and that time. request() adds an optional tag and a JsonConvert for the
 * target class, then adapts the request to an RxJava Observable of the response body. syncRrequest
 * instead executes it with a StringCallback and forwards the raw body or the exception to a
 * RequestSyncIml.
 */
package com.telnenix.legal.httpManage;

import android.content.Context;
import android.text.TextUtils;

import com.telnenix.legal.App;
import com.telnenix.legal.utils.AndroidBaseUtils;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.interfaceIml.RequestSyncIml;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;
import com.vector.update_app.HttpManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

public class HttpManagerService implements HttpManager {
    public static <T> Observable<T> request(Context context, HttpMethod method, String path,
                                            Class<T> clazz, HttpParams params) {
        // Delegates with a null tag, so nothing is tagged on the request.
        return HttpManagerService.request(method, path, null, clazz, params);
    }

    public static <T> Observable<T> request(HttpMethod method, String path,
                                            Object tag, final Class<T> clazz, HttpParams params) {
        // getRequest puts token, app and other entries into the caller's HttpParams object itself,
        // so the same object should not be reused across unrelated calls.
        Request request = getRequest(method, path, params);
        if (tag != null) {
            request.tag(tag);
        }
        // A JsonConvert is installed only when a target class is given; it turns the response body
        // into an instance of T.
        if (clazz != null) {
            request.converter(new JsonConvert<T>(clazz));
        }

        // ObservableBody emits only the converted body, not the full Response; the cast is
        // unchecked because Request is used as a raw type.
        return (Observable<T>) request.adapt(new ObservableBody<T>());
    }

    public static void syncRrequest(HttpMethod method, String path,
                                    HttpParams params, final RequestSyncIml mRequestSyncIml) {
        Request request = getRequest(method, path, params);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is handed over as a raw string, with no JSON conversion.
                mRequestSyncIml.onSuccessFul(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                // The base handler runs first, then the callback receives the exception OkGo
                // attached to the response.
                super.onError(response);
                mRequestSyncIml.onError(response.getException());
            }
        });
    }

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {

    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {

    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // The download bypasses getRequest, so it carries no token, signature or device headers.
        OkGo.get(url)
                .execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The body is the File that OkGo's FileCallback wrote under the given path
                        // and file name.
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // Tells the update callback that the transfer has begun, before any
                        // progress is reported.
                        callback.onBefore();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        callback.onError("异常");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction is the completed share from 0 to 1, and totalSize is the full
                        // length in bytes.
                        callback.onProgress(progress.fraction, progress.totalSize);
                    }
                });
    }

    private static <T> Request getRequest(HttpMethod method, String path, HttpParams params) {
        Request request = null;


        // 网络请求
        if (method == HttpMethod.GET) {
            request = OkGo.get(path);
        } else if (method == HttpMethod.POST) {
            request = OkGo.post(path);
        } else if (method == HttpMethod.PUT) {
            request = OkGo.put(path);
        } else if (method == HttpMethod.DELETE) {
            request = OkGo.delete(path);
        } else if (method == HttpMethod.HEAD) {
            request = OkGo.head(path);
        } else if (method == HttpMethod.PATCH) {
            request = OkGo.patch(path);
        } else if (method == HttpMethod.OPTIONS) {
            request = OkGo.options(path);
        } else if (method == HttpMethod.TRACE) {
            request = OkGo.trace(path);
        } else {
            // An unmatched method, including null, falls back to GET.
            request = OkGo.get(path);
        }

        // Adding "" turns the stored value into a String, and a null value becomes "null", which
        // counts as non-empty; token and secret are added only when a token is stored, and secret
        // is sent even if it is empty.
        if (!TextUtils.isEmpty(SPUtils.get(App.instance, ConfigUtils.token, "") + ""))
        {
            params.put("token", SPUtils.get(App.instance, ConfigUtils.token, "") + "");
            params.put("secret", SPUtils.get(App.instance, ConfigUtils.secret, "") + "");
        }
        // Every request built here carries app=law, whether or not a user is logged in.
        params.put("app", "law");

        // exam_type is added only when a value is stored under exam_type_new.
        if (!"".equals(SPUtils.get(App.instance, ConfigUtils.exam_type_new, "") + ""))
        {
            params.put("exam_type", SPUtils.get(App.instance, ConfigUtils.exam_type_new, "") + "");
        }

        HttpHeaders headers = new HttpHeaders();
        // The UTC time is read once and used in both the header and the signature, so the two
        // always agree.
        String utc = CommonUtil.GetUTCTime() + "";
        headers.put("utc-date", utc);
        // signature = MD5(fixed prefix + MD5(params.getSign() + utc)); it is computed after every
        // put above, so whatever getSign derives from params includes token, app and exam_type.
        headers.put("signature", Md5Util.MD5Encode("SIGNATURE_SALT_PLACEHOLDER" + Md5Util.MD5Encode(params.getSign() + utc)));
        headers.put("client-type", "android");
        try
        {
            // If the version code lookup throws, the exception is swallowed and the app-version
            // header is simply left out.
            headers.put("app-version", AndroidBaseUtils.getAPPVersionCode(App.instance) + "");
        } catch (Exception e) {
        }
        // Adding "" makes a null IMEI or device name appear as "null" rather than leaving the
        // header out.
        headers.put("uuid", AndroidBaseUtils.getIMEI(App.instance) + "");
        headers.put("mobile-info", AndroidBaseUtils.getDeviceName() + "");

        request.headers(headers);


        // Params are attached last, after all the additions above.
        request.params(params);
        return request;
    }
}
