// A small replacement for the Rx adapter of the OkGo HTTP library, written for this project (the
// library is not served by any registry). Only the members the app calls; OkHttp does the call.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.Call;

/**
 * Adapts a request to an Observable of its converted body: each subscription makes the call on the
 * subscribing thread (callers add their own schedulers), emits the converter's result once and
 * completes, or errors with the exception. Disposing cancels the call.
 */
public class ObservableBody<T> {

    public Observable<T> adapt(final Request<T, ?> request) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    final Call call = request.newCall();
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() {
                            call.cancel();
                        }
                    });
                    T body;
                    try (okhttp3.Response response = call.execute()) {
                        body = request.getConverter().convertResponse(response);
                    }
                    emitter.onNext(body);
                    emitter.onComplete();
                } catch (Throwable e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }
}
