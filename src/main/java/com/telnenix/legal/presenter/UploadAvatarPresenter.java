/*
 * Uploads images with POST requests and reports the outcome to an UploadAvatarContract view. Each
 * method first returns if no view is attached, then builds a request through HttpManagerService,
 * composes it with RxScheduler.Obs_io_main(), binds it to the view with bindAutoDispose, and shows
 * loading on subscribe. Two methods pick their endpoint by whether a given key is among the
 * caller's string parameters. RxJava ends a stream with either onComplete or onError, never both,
 * so loading is dismissed in each of those callbacks to close it on either path.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.bean.UploadImageBean;
import com.telnenix.legal.contract.UploadAvatarContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传头像
 */
public class UploadAvatarPresenter extends BasePresenter<UploadAvatarContract.UploadView> {

    /**
     * Sends the file at the local path imgPath as the "avatar" part of a POST. Loading is shown on
     * subscribe and hidden on error or completion.
     */
    public void putImgPicData(final String imgPath) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // imgPath is wrapped in a File as given, with no existence check here, and OkGo sends a
        // File value as a file part under the key avatar.
        params.put("avatar", new File(imgPath));
        HttpManagerService.request(null, HttpMethod.POST,
                "https://newapi.example/index.php/api/user/avatar", RequestCommonBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(RequestCommonBean bean) {
                        // The code field is compared as a string, so only the exact text 200
                        // counts as success; any other value routes the server's message to
                        // onUploadError.
                        if (bean.getCode().equals("200")) {
                            v.onUploadSuccess(bean);
                        } else {
                            v.onUploadError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onUploadError("上传失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 上传问题便签的图片
     */
    public void putQuestionNoteImage(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url;
        // 带 sid 参数时上传到笔记图片接口
        if (params.urlParamsMap.containsKey("sid")) {
            url = HttpManageApi.noteuploadImgApi;
        } else {
            url = HttpManageApi.setuploadImgApi;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, UploadImageBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<UploadImageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(UploadImageBean bean) {
                        // This bean exposes a numeric code, compared against the integer 200
                        // rather than the text used in putImgPicData.
                        if (bean.getCode() == 200) {
                            v.onUploadSuccess(bean);
                        } else {
                            v.onUploadError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onUploadError("上传失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 图片上传接口
     */
    public void putImageData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // The body is requested as a raw String and parsed here with org.json. Success and failure
        // go to onUploadSuccess or onError, not onUploadError as in the other methods.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.uploadForCommentApi, String.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString turns a numeric code into text and returns an empty string
                            // when the key is absent, so {"code":200} succeeds while a body
                            // without code takes the else branch.
                            if (jsonObject.optString("code").equals("200")) {
                                v.onUploadSuccess(result);
                            } else {
                                // The body is parsed a second time just to read message; a missing
                                // message yields an empty string.
                                v.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON prints the exception and reports an error to
                            // the view. onComplete still dismisses loading.
                            e.printStackTrace();
                            v.onError("请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * Checks urlParamsMap the same way as putQuestionNoteImage, so unit_id must be added as a
     * string value to steer the upload to uploadImgSetApi.
     */
    public void putAnalysisImage(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url;
        // 带 unit_id 参数时上传到图片集接口，否则上传到解析图片接口
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = HttpManageApi.uploadImgSetApi;
        } else {
            url = HttpManageApi.analysisImgApi;
        }
        // Response handling matches putQuestionNoteImage; only the choice of endpoint differs.
        HttpManagerService.request(null, HttpMethod.POST, url, UploadImageBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<UploadImageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(UploadImageBean bean) {
                        if (bean.getCode() == 200) {
                            v.onUploadSuccess(bean);
                        } else {
                            v.onUploadError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onUploadError("上传失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

}
