/*
 * Saves, loads and clears notes over HTTP and reports the outcome to a NoteContract.View2 view.
 * Each method shows the loading indicator when its request is subscribed and hides it in onError
 * or onComplete. saveNote and loadNoteInfo send to a unit endpoint when params contain unit_id.
 * String replies are checked for code 200 and forwarded as a tagged JSON string. loadNoteInfo
 * instead receives a parsed NoteNewBean and forwards the bean itself.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.NoteNewBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.contract.NoteContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class NotePresenter extends BasePresenter<NoteContract.View2> {


    /**
     * Saves a note by POSTing the caller's params. Params with a unit_id key go to
     * ApiUrls.unitQuestionNote instead of the default note endpoint.
     */
    public void saveNote(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url = "https://newapi.study-app.example/index.php/api/question/note";
        // unit questions are saved through a separate endpoint
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionNote;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.io())
                .o(((NoteContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        view.showLoading();
                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // The success envelope carries only the tag "saveNote" and no
                                // value, so the view learns that the save worked but gets none of
                                // the reply.
                                JSONObject object = new JSONObject();
                                object.put("name", "saveNote");
                                view.onDataSuccess(object.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {
                            // A body that is not JSON is logged and reported to the view as an
                            // error, and the loading indicator is hidden only by onComplete.
                            e.printStackTrace();
                            view.onError("请求失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });

    }

    /**
     * Loads one note with a GET and lets HttpManagerService turn the reply into a NoteNewBean, so
     * this observer does no JSON parsing. A unit_id key again selects ApiUrls.unitNoteInfo.
     */
    public void loadNoteInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url = "https://newapi.study-app.example/index.php/api/note/info";
        // unit questions are loaded through a separate endpoint
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitNoteInfo;
        }
        HttpManagerService.request(null, HttpMethod.GET, url, NoteNewBean.class, params)
                .x0(RxSchedulers.io())
                .o(((NoteContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<NoteNewBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        view.showLoading();
                    }


                    @Override
                    public void onNext(NoteNewBean s) {

                        // Here the code is an int compared with 200, and the bean itself, not a
                        // tagged JSON string, goes to onDataSuccess.
                        if (s.getCode() == 200) {
                            view.onDataSuccess(s);
                        } else {
                            view.onError(s.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the string-based methods, a malformed reply surfaces here as a
                        // stream error, so this fixed message covers both transport and conversion
                        // failures.
                        view.onError("获取笔记失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });

    }

    /**
     * Clears notes with a DELETE to ApiUrls.noteClear using the caller's params, and tags success
     * "clearnote" with the raw body.
     */
    public void clearNotes(HttpParams params) {
        HttpManagerService.request(null, HttpMethod.DELETE, ApiUrls.noteClear, String.class, params)
                .x0(RxSchedulers.io())
                .o(((NoteContract.View2) view).lifecycleTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        view.showLoading();
                    }


                    @Override
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "clearnote");
                                object.put("value", s);
                                view.onDataSuccess(object.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures and request failures show the same load-failure text,
                            // so the view cannot tell them apart by message.
                            view.onError("数据加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                        view.hideLoading();
                    }
                });
    }
}
