/*
 * Sends two share-related HTTP requests for an attached view and reports each result through the
 * view's ErrorListener callbacks. Each method checks that a view is attached, builds the request
 * through HttpManagerService with the caller's HttpParams, ties it to the view's lifecycle and
 * subscribes an observer. A reply whose JSON "code" reads "200" is wrapped as {"name": tag,
 * "value": raw body} and passed to onShareData. Both requests share that callback, so the view
 * tells them apart by the tag. Other codes, unparsable bodies and transport failures go to onError
 * as text.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.ActionCallback.ErrorListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Declares no fields; every callback goes to the view held by BasePresenter.
 */
public class ShareDataPresenter extends BasePresenter<ErrorListener> {
    /**
     * Returns without a request when no view is attached, so the caller then gets no loading state
     * and no callback. Otherwise it GETs the activity permission check endpoint and tags a
     * successful reply "shareData".
     */
    public void getShareData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.activityPermissionCheck, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shown before the request runs. It is hidden by exactly one of onError or
                        // onComplete, because RxJava delivers only one terminal event.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString gives "" when "code" is absent, so such a reply takes the
                            // error branch. A numeric 200 becomes "200" and passes.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shareData = new JSONObject();
                                shareData.put("name", "shareData");
                                // The body is stored as a string, so it arrives escaped inside the
                                // wrapper, e.g. {"name":"shareData","value":"{\"code\":200,...}"}.
                                // The view must parse value a second time.
                                shareData.put("value", s);
                                view.onShareData(shareData.toString());
                            } else {
                                // A reply without "message" yields an empty string here, not null.
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            e.printStackTrace();
                            // Also reached if onShareData itself throws, because that call sits
                            // inside the try.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // The Throwable's own text is dropped and a fixed load-failure message is
                        // shown instead.
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });

    }

    /**
     * Posts the share action without a loading indicator. On an unparsable body it reports a fixed
     * message, as getShareData does.
     */
    public void postShareSubData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.activityShareAction, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // Nothing is shown here, so onError and onComplete below have no indicator to
                    // hide.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shareData = new JSONObject();
                                // The lowercase "sharesubdata" tag is what separates this reply
                                // from getShareData's "shareData" in the shared onShareData
                                // callback.
                                shareData.put("name", "sharesubdata");
                                shareData.put("value", s);
                                view.onShareData(shareData.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only reports the failure, since this request never showed a loading
                        // indicator.
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
