// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

/**
 * The request that {@code OkGo.get/post/...} return: the method decides where the params go (see
 * {@link Request}).
 */
public class HttpRequest<T> extends Request<T, HttpRequest<T>> {

    public HttpRequest(HttpMethod method, String url) {
        super(method, url);
    }
}
