/*
 * Uploads images, files and avatars and reports the outcome to an UploadListener view. Each method
 * checks that a view is attached, sends a POST through HttpManagerService, shows the loading
 * indicator on subscription and hides it in both onError and onComplete. A response counts as
 * successful only when its code is 200. On success the parsed bean or raw body goes to
 * onUploadSuccess; otherwise the server message goes to showError, or to onError in uploadFile.
 * Two methods choose their endpoint from which identifying parameter the caller put in the params.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.RequestCommonBean;
import com.fenrivan.legal.bean.UploadImageBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.UploadCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

public class UploadPresenter extends BasePresenter<UploadCallback.UploadListener> {


    public void uploadImage(HttpParams params) {
        if (!isViewAttached())
            return;
        // The endpoint depends on whether the upload belongs to a unit
        String url;
        // Only the URL-parameter map is checked, so unit_id must be added as an ordinary value;
        // for example, params holding unit_id go to the unit endpoint and params without it go to
        // the general analysis endpoint.
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisUploadImage;
        } else {
            url = ApiUrls.analysisUploadImage;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, UploadImageBean.class, params)
                .x0(RxSchedulers.<UploadImageBean>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<UploadImageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(UploadImageBean uploadImageBean) {
                        if (uploadImageBean.getCode() == 200) {
                            // The whole parsed bean is passed on, leaving it to the view to read
                            // what it needs.
                            view.onUploadSuccess(uploadImageBean);
                        } else {
                            view.showError(uploadImageBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the error is shown before the indicator is hidden; the stream ends
                        // after onError, so onComplete does not also run, which is why both
                        // handlers hide loading.
                        view.showError("上传失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    public void uploadFile(HttpParams params) {
        if (!isViewAttached())
            return;
        // The response is kept as a raw string and checked with org.json, so onUploadSuccess
        // receives the whole body unchanged on code 200.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.commentImageUpload, String.class, params)
                .x0(RxSchedulers.<String>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String value) {
                        try {
                            JSONObject object = new JSONObject(value);
                            if (object.optString("code").equals("200")) {
                                view.onUploadSuccess(value);
                            } else {
                                // optString yields an empty string when code is missing, which
                                // sends such bodies here with the message field, or with an empty
                                // string if that is missing too.
                                view.onError(object.optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that cannot be parsed is logged and reported to the view,
                            // and loading is still hidden by onComplete.
                            e.printStackTrace();
                            view.onError("请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Builds its own params holding only the file at filePath under the avatar key, so callers
     * pass a path rather than HttpParams.
     */
    public void uploadAvatar(String filePath) {
        if (!isViewAttached())
            return;
        HttpParams params = new HttpParams();
        params.put("avatar", new File(filePath));
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.examprep.example/index.php/api/user/avatar", RequestCommonBean.class, params)
                .x0(RxSchedulers.<RequestCommonBean>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(RequestCommonBean requestCommonBean) {
                        // This bean's code is compared as a string, unlike the numeric code check
                        // on UploadImageBean.
                        if (requestCommonBean.getCode().equals("200")) {
                            view.onUploadSuccess(requestCommonBean);
                        } else {
                            view.showError(requestCommonBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("上传失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * The branch is the reverse of uploadImage's: params carrying sid go to noteUploadImage, and
     * params without it go to the unit note endpoint.
     */
    public void uploadSidImage(HttpParams params) {
        if (!isViewAttached())
            return;
        String url;
        if (params.urlParamsMap.containsKey("sid")) {
            url = ApiUrls.noteUploadImage;
        } else {
            url = ApiUrls.unitNoteUploadImage;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, UploadImageBean.class, params)
                .x0(RxSchedulers.<UploadImageBean>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<UploadImageBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(UploadImageBean uploadImageBean) {
                        if (uploadImageBean.getCode() == 200) {
                            view.onUploadSuccess(uploadImageBean);
                        } else {
                            view.showError(uploadImageBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in uploadImage, a transport failure shows a fixed message and
                        // discards the exception.
                        view.showError("上传失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }
}
