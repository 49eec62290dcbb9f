// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Receives the outcome of {@code Request.execute}, on the Android main thread: {@link #onStart},
 * then {@link #onSuccess} or {@link #onError}, then {@link #onFinish}; {@link #downloadProgress}
 * while a body is being saved. The callback also converts the response (on the network thread).
 */
public abstract class Callback<T> implements Converter<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
