/*
 * Sends HTTP requests through HttpManagerService for a HttpCallback.QuestionView and turns each
 * response into calls on that view. Most public methods follow one pattern. Each returns early
 * when no view is attached, then picks an endpoint: several switch to a unit endpoint when the
 * params carry a unit_id key, and two switch away from a unit endpoint when they carry sid. It
 * then builds an RxJava chain with RxSchedulers.transformer() and view.bindToLifecycle() and
 * subscribes an anonymous Observer. On a 200 code most methods wrap the raw body in a JSON object
 * holding a name tag and the body as value, and pass its text to view.showData. Other codes and
 * parse failures go to view.onError, and a view.showLoading in onSubscribe is paired with
 * view.hideLoading in onComplete and onError.
 */
package com.fenrivan.legal.http.presenter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.QuestionStaticBean;
import com.fenrivan.legal.bean.SubListBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.HttpCallback;
import com.fenrivan.legal.utils.DesUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Every method returns void and is asynchronous, so results reach the caller only through the
 * view's callbacks and never as return values. The view field and isViewAttached come from
 * BasePresenter. The attachment guard is checked once, before the request is built; no callback in
 * this class re-checks it when the response arrives later.
 */
public class QuestionPresenter extends BasePresenter<HttpCallback.QuestionView> {
    /**
     * Builds its own params from type and sid instead of taking an HttpParams, and sends them as a
     * GET to a hard-coded chapter-list URL rather than a constant from ApiUrls. No loading
     * indicator is shown when the subscription starts, yet hideLoading is still called on
     * completion or error.
     */
    public void loadChapterList(String type, String sid) {
        // With no view attached there is nothing to report to, so the method returns before any
        // request is built and no callback will ever fire for this call.
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("sid", sid);
        // The first argument is null in every request in this class. String.class as the response
        // type means onNext receives the raw body text, which each handler then parses itself
        // rather than receiving a mapped bean.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.quizhub.example/index.php/api/chapter/list", String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            // optString turns a numeric code into text, so both {"code":200} and
                            // {"code":"200"} match. A missing code yields an empty string and
                            // falls through to the error branches. A body that is not a JSON
                            // object makes the constructor throw, which lands in the catch below.
                            if (new JSONObject(data).optString("code").equals("200")) {
                                // The envelope carries a name tag plus the untouched body as a
                                // string, e.g.
                                // {"name":"chapterNewBeanlist","value":"{\"code\":200,...}"}.
                                // Because value is text, not a nested object, the receiver has to
                                // parse it again to reach the server fields.
                                JSONObject object = new JSONObject();
                                object.put("name", "chapterNewBeanlist");
                                object.put("value", data + "");
                                view.showData(object.toString());
                            } else if (new JSONObject(data).optString("code").equals("500")) {
                                view.onError(new JSONObject(data).optString("message"));
                            } else {
                                view.onError(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure gets a fixed local message instead of the server's,
                            // and the stack trace is printed only after the view has been told.
                            view.onError("数据解析异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request terminates through onError, and RxJava then never calls
                        // onComplete, so hideLoading must be repeated here or the indicator would
                        // stay visible after a network failure.
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on a successful request and hides loading even when
                        // onNext reported an error. Together with onError, this clears the
                        // indicator on both terminal paths.
                        view.hideLoading();
                    }

                });

    }

    /**
     * Loads the ownanalysis data. The endpoint is ApiUrls.analysisOwn unless the params contain a
     * unit_id key, in which case ApiUrls.unitAnalysisOwn is used. This method neither shows nor
     * hides the loading indicator.
     */
    public void loadOwnAnalysis(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url = ApiUrls.analysisOwn;
        // urlParamsMap is OkGo's query-parameter map inside HttpParams, and containsKey looks only
        // at keys. Params carrying unit_id with an empty value still pick the unit endpoint, while
        // params without that key use the default one.
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisOwn;
        }
        HttpManagerService.request(null, HttpMethod.GET, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "ownanalysis");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                // Any code other than 200, including a missing code, forwards the
                                // server message.
                                view.onError(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable itself is dropped; only a fixed message reaches the view,
                        // and nothing is printed.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * GETs ApiUrls.yearsList with the caller's params unchanged and reports success under the
     * yearlist tag. Like loadOwnAnalysis it never touches the loading indicator, so any indicator
     * the caller shows must be cleared by the caller.
     */
    public void loadYearList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.yearsList, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "yearlist");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                // The appended empty string does not change the text, since
                                // optString already returns an empty string for a missing message.
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The transport failure is reported with a fixed message; no hideLoading
                        // call is needed here because this method never showed one.
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }


    /**
     * Fetches a question list from a hard-coded URL, or from ApiUrls.unitQuestionList when unit_id
     * is a key of the params. Success is tagged questionlist, and loading is shown as soon as the
     * subscription starts.
     */
    public void loadQuestionList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        String url = "https://newapi.quizhub.example/index.php/api/question/lists";

        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionList;
        }

        HttpManagerService.request(null, HttpMethod.GET, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe fires when the chain is subscribed, before any response
                        // exists, which is why the indicator appears immediately. The Disposable
                        // passed in is not stored anywhere.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "questionlist");
                                object.put("value", "" + data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message is sent before hideLoading here, the reverse of the
                        // order most other methods use, so the view receives onError while its
                        // indicator is still showing.
                        view.onError("加载数据失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                });

    }

    /**
     * Fetches ApiUrls.unitAd and delivers it under the qsetpop tag. Only success reaches showData:
     * a non-200 code is silently ignored and a parse failure is only printed.
     */
    public void loadQuestionSetPop(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        String url = ApiUrls.unitAd;


        HttpManagerService.request(null, HttpMethod.GET, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            // There is no else branch, so a non-200 response produces no view
                            // callback other than hideLoading from onComplete.
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "qsetpop");
                                object.put("value", data);
                                view.showData(object.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the indicator is cleared, but no message is sent, so the view
                        // cannot tell a failed request from an ignored non-200 one.
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                });

    }

    /**
     * GETs ApiUrls.unitInfo for the quesheet tag, with loading shown on subscribe and cleared on
     * either terminal event. Non-200 codes forward the server message; parse failures and
     * transport failures each get their own fixed message.
     */
    public void loadQuestionSheet(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.unitInfo, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "quesheet");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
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
     * POSTs the params to ApiUrls.unitCollection and reports success under quesheetcollect, with
     * the body as value. No loading indicator is involved in either direction.
     */
    public void collectQuestionSheet(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.unitCollection, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "quesheetcollect");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the fixed message reaches the view; the Throwable is neither
                        // printed nor passed on.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }


    /**
     * Loads single-item question data under the questionOneList tag. It chooses
     * ApiUrls.unitQuestionInfo over ApiUrls.questionInfo whenever unit_id is a key in params,
     * shows loading on subscribe and hides it on completion or error.
     */
    public void loadQuestionOneList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        String url = ApiUrls.questionInfo;

        if (params.urlParamsMap.containsKey("unit_id")) {

            url = ApiUrls.unitQuestionInfo;
        }

        HttpManagerService.request(null, HttpMethod.GET, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "questionOneList");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // hideLoading comes before onError here, so the indicator is already gone
                        // when the message appears.
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                });

    }

    /**
     * Reads the body with fastjson instead of org.json, which changes the failure behaviour.
     * getString returns null when code is absent, and calling equals on that null throws. A body
     * without code therefore ends in the catch with the parse-failure message rather than the
     * server message.
     */
    public void loadQsetList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.unitItems, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String data) {

                        try {
                            // JSON.parseObject throws on text that is not a JSON object, and that
                            // exception is caught below.
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(data);
                            if (obj.getString("code").equals("200")) {
                                // The envelope is a fastjson JSONObject; its toString yields JSON
                                // text with the same two keys, name and value, that the org.json
                                // envelopes carry.
                                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                                object.put("name", "qsetlist");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                // getString returns null when message is absent, so onError can
                                // receive null on this path, unlike the org.json methods where
                                // optString substitutes an empty string.
                                view.onError(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No loading indicator is used by this method, so only the fixed message
                        // is sent.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * Same fastjson handling as loadQsetList, but against ApiUrls.unitList and tagged
     * qsetmorelist. The two responses share every other detail and are told apart only by their
     * tag.
     */
    public void loadQsetMoreList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.unitList, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String data) {

                        try {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(data);
                            if (obj.getString("code").equals("200")) {
                                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                                object.put("name", "qsetmorelist");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Mirrors the transport-failure handling of loadQsetList.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * GETs ApiUrls.analysisAllList and reports it as allListData. Loading is shown on subscribe
     * and hidden in both onComplete and onError.
     */
    public void loadAllList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.analysisAllList, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "allListData");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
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

    /**
     * Fetches ApiUrls.examInfo under the esData tag without any loading indicator. Its
     * parse-failure message differs from its transport-failure message, so the view can
     * distinguish those two cases by text.
     */
    public void loadEsData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examInfo, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "esData");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据加载异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is discarded; only the fixed message is forwarded.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * POSTs to ApiUrls.examAnswer with loading shown on subscribe. On success the envelope holds
     * only the name submitans and no value. The view learns that the submission was accepted but
     * receives none of the response body.
     */
    public void submitAnswerSheet(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.examAnswer, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            // A non-200 code shows the server's own message, while a parse failure
                            // and a transport failure both show the same long fixed message.
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "submitans");
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("答题记录上传失败，请手动交卷，否则答题记录将不被保存！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.hideLoading();
                        view.onError("答题记录上传失败，请手动交卷，否则答题记录将不被保存！");
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after a successful request; together with onError this
                        // clears the indicator whether the upload worked or not.
                        view.hideLoading();
                    }

                });
    }

    /**
     * POSTs to ApiUrls.examRedo and discards the outcome, since every observer callback is empty
     * and nothing reaches the view on success or failure. It is the only method here that does not
     * use RxSchedulers.transformer() or view.bindToLifecycle(). It applies its own operator chain
     * instead, so the view is consulted only by the attachment guard.
     */
    public void prefetch(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.examRedo, String.class, params)
                .e2(new io.reactivex.s0.g_2<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .J5(io.reactivex.w0.b.d())
                .g4(io.reactivex.q0.d.a.c())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // The body is ignored entirely, including its code, so a rejected request
                    // looks the same to the caller as an accepted one.
                    @Override
                    public void onNext(String data) {


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }


    /**
     * POSTs to a hard-coded subject-select URL with loading shown on subscribe. Unlike the other
     * String-based methods, it passes the raw response body to showData without a name/value
     * envelope, so the view receives the server JSON directly.
     */
    public void loadSubjectSelect(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.quizhub.example/index.php/api/subject/select", String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            if (obj.optString("code").equals("200")) {
                                view.showData(data);
                            } else {
                                view.onError(obj.optString("message") + "");
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed and the view receives no error,
                            // though onComplete still hides the loading indicator.
                            e.printStackTrace();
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

    /**
     * Fetches ApiUrls.examStat under the esstatic tag. Every failure path sends the same literal
     * text request to onError instead of a readable message. The view can learn that this request
     * failed, but not why.
     */
    public void loadEsStatic(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examStat, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "esstatic");
                                object.put("value", data + "");
                                view.showData(object.toString());
                            } else {
                                // Non-200, parse failure and transport failure all produce the
                                // identical string, and none of them prints anything.
                                view.onError("request");
                            }
                        } catch (Exception e) {
                            view.onError("request");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("request");
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }


    /**
     * Requests a QuestionStaticBean instead of String, so onNext receives a typed object. getCode
     * is compared as an int. On 200 only the bean's data part is written back to JSON with Gson
     * and placed in the statics envelope; the code and message are not forwarded.
     */
    public void loadQuestionStatistics(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }


        String url = "https://newapi.quizhub.example/index.php/api/question/statistics";
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionStatistics;
        }

        // Passing QuestionStaticBean.class here is what changes the Observer's type parameter and
        // onNext's argument below.
        HttpManagerService.request(null, HttpMethod.GET, url, QuestionStaticBean.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<QuestionStaticBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(QuestionStaticBean bean) {
                        try {
                            if (bean.getCode() == 200) {
                                JSONObject object = new JSONObject();
                                object.put("name", "statics");
                                // value holds Gson's serialisation of getData(), not the original
                                // body text. The toString call on the resulting String returns the
                                // same text.
                                object.put("value", new Gson().toJson(bean.getData()).toString());
                                view.showData(object.toString());
                            } else {
                                view.onError(bean.getMessage());
                            }
                        } catch (Exception e) {
                            // Exceptions are printed only; the view gets no callback for them.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Takes no arguments and sends an empty HttpParams to a hard-coded subject-list URL, expecting
     * a SubListBean. On code 200 the bean itself, not a JSON string, is handed to view.showData.
     */
    public void loadSubjectList() {
        if (!isViewAttached()) {
            return;
        }
        // A fresh, empty HttpParams is sent because this request takes no caller input.
        HttpParams params = new HttpParams();

        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.quizhub.example/index.php/api/subject/list", SubListBean.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<SubListBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();

                    }

                    @Override
                    public void onNext(SubListBean bean) {

                        // Code 500 sends an empty string to onError and drops the server message.
                        // Any other non-200 code forwards getMessage(). There is no try/catch in
                        // this onNext, unlike the String-based handlers.
                        if (bean.getCode() == 200) {
                            view.showData(bean);
                        } else if (bean.getCode() == 500) {
                            view.onError("");
                        } else {
                            view.onError(bean.getMessage());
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

    /**
     * POSTs to a hard-coded collection URL, or to ApiUrls.unitQuestionCollection when unit_id is
     * present. Success sends an envelope holding only the name collect and no value. Failures
     * forward the server message, or a fixed message on transport error.
     */
    public void collectQuestion(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        String url = "https://newapi.quizhub.example/index.php/api/collection/question";
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionCollection;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "collect");
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            // Parse failures are swallowed after printing; loading is still hidden
                            // by onComplete.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("操作失败！");

                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                });

    }

    /**
     * Same shape as collectQuestion, against a hard-coded label URL or ApiUrls.unitQuestionLabel
     * when unit_id is a key. Success is reported as a value-less label envelope.
     */
    public void setUserLabel(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }

        String url = "https://newapi.quizhub.example/index.php/api/question/setUserLabel";
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionLabel;
        }

        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "label");
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("操作失败！");

                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                });

    }

    /**
     * POSTs to one of two hard-coded recordError URLs, the unit variant chosen by a unit_id key,
     * and parses the reply with fastjson. Success is reported under errorCorr with no value.
     */
    public void reportError(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }
        String url = "https://newapi.quizhub.example/index.php/api/question/recordError";
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = "https://newapi.quizhub.example/index.php/api/unitQuestion/recordError";
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {

                        try {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(data);
                            // If code is missing, getString returns null and equals throws, so the
                            // catch shows the parse-failure message.
                            if (object.getString("code").equals("200")) {
                                com.alibaba.fastjson.JSONObject object1 = new com.alibaba.fastjson.JSONObject();
                                object1.put("name", "errorCorr");
                                view.showData(object1.toString());
                            } else {
                                // The body is parsed a second time here. If message is absent,
                                // getString returns null and toString throws, so the catch below
                                // replaces the server message with the fixed parse-failure one.
                                view.onError(JSON.parseObject(data).getString("message").toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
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
     * POSTs to ApiUrls.questionRecord or ApiUrls.unitQuestionRecord depending on unit_id, and
     * delivers the body under an empty name. It is the only envelope in this class whose tag is an
     * empty string.
     */
    public void loadAnswerRecords(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url = ApiUrls.questionRecord;
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionRecord;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            // A parse failure is printed only; the view receives no error, though
                            // onComplete still hides the indicator.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Network failures clear loading first, then report a fixed message; the
                        // Throwable is not printed.
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                        view.hideLoading();
                    }

                });

    }

    /**
     * GETs ApiUrls.examActivity under the esshareinfo tag, with loading shown on subscribe.
     * Non-200 codes forward the server message, while parse failures are printed only and never
     * reported to the view.
     */
    public void loadEsShareInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examActivity, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "esshareinfo");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * The endpoint choice is inverted from the unit_id methods: the default is ApiUrls.unitShare,
     * and a sid key switches to ApiUrls.questionShare. Params holding both sid and unit_id go to
     * questionShare, while params with only unit_id stay on unitShare.
     */
    public void loadQuestionShareInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url = ApiUrls.unitShare;
        // This if has no braces, so only the single assignment that follows depends on it.
        if (params.urlParamsMap.containsKey("sid"))
            url = ApiUrls.questionShare;
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "questionShareInfo");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * GETs activity data, defaulting to ApiUrls.unitActivity and switching to
     * ApiUrls.chapterActivity when sid is a key of the params, the same sid rule as
     * loadQuestionShareInfo. Success is tagged qactivityinfo.
     */
    public void loadActivityInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String urls = ApiUrls.unitActivity;
        if (params.urlParamsMap.containsKey("sid"))
            urls = ApiUrls.chapterActivity;
        HttpManagerService.request(null, HttpMethod.GET, urls, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "qactivityinfo");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * Fetches ApiUrls.questionVideoActivity and tags success qvideoshareinfo. Its failure handling
     * matches loadEsShareInfo: server message on non-200, print only on parse failure, fixed
     * message on transport failure.
     */
    public void loadVideoShareInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.questionVideoActivity, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "qvideoshareinfo");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * POSTs to ApiUrls.questionVideoShare and reports the body under qsharesucess. Loading is
     * shown on subscribe and hidden on either terminal event, the same as for the GET requests.
     */
    public void shareQuestionSuccess(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.questionVideoShare, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "qsharesucess");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * GETs ApiUrls.questionVideoInfo and tags success questionVideoinfo. Its onError also prints
     * the transport error's stack trace, which most onError handlers in this class do not.
     */
    public void loadQuestionVideoInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.questionVideoInfo, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "questionVideoinfo");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        e.printStackTrace();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after a successful request; the failure path hides loading in
                        // onError instead.
                        view.hideLoading();
                    }

                });

    }

    /**
     * POSTs to ApiUrls.examShare and reports the body under esShare. Failures behave as in
     * loadEsShareInfo, with parse errors printed but not reported.
     */
    public void loadEsShare(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.examShare, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "esShare");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError(new JSONObject(data).optString("message") + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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


    /**
     * GETs ApiUrls.examAnswerSubmit and reports success as esBatchData. Like loadEsStatic it
     * reports every failure with one literal token, here initans, so the text identifies which
     * request failed rather than the cause.
     */
    public void loadEsBatchData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examAnswerSubmit, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "esBatchData");
                                object.put("value", data + "");
                                view.showData(object.toString());
                            } else {
                                view.onError("initans");
                            }
                        } catch (Exception e) {
                            // Unlike the transport path below, a parse failure here is not
                            // printed.
                            view.onError("initans");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.hideLoading();
                        // The stack trace is printed and loading cleared before the token is sent,
                        // so the view handles the token with no indicator showing.
                        view.onError("initans");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                });
    }


    /**
     * POSTs to ApiUrls.analysisPower, or ApiUrls.unitAnalysisPower when unit_id is a key, and tags
     * success openanasisprivate. The leading empty string in the non-200 branch does not change
     * the message text.
     */
    public void loadAnalysisPrivate(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url = ApiUrls.analysisPower;
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisPower;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            if (new JSONObject(data).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "openanasisprivate");
                                object.put("value", data);
                                view.showData(object.toString());
                            } else {
                                view.onError("" + new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * POSTs an answer record to a hard-coded URL, or to ApiUrls.unitQuestionAnswer when unit_id is
     * a key, without showing loading. Success produces no view callback at all. Only a non-200
     * code or a transport failure reaches onError, both with the same fixed message.
     */
    public void uploadAnswerRecord(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url = "https://newapi.quizhub.example/index.php/api/answer/answer";
        if (params.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionAnswer;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            // The test is negated: code 200 does nothing, and any other code,
                            // including a missing one, reports failure. A body that is not JSON is
                            // only printed, and the view is not told.
                            if (!new JSONObject(data).optString("code").equals("200")) {
                                view.onError("提交答题记录失败，此题解析将不被保存至服务器");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares its text with the non-200 branch, so the view cannot tell a
                        // rejected record from a failed connection.
                        view.onError("提交答题记录失败，此题解析将不被保存至服务器");
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Takes the full URL from the caller and sends no params. The response code is never checked:
     * the data field is decrypted whatever the code is, and the decrypted text becomes the value
     * of the esquestioninfo envelope.
     */
    public void loadEsQuestionInfo(String url) {
        if (!isViewAttached()) {
            return;
        }
        // An empty HttpParams adds no parameters, so everything the server needs has to be carried
        // by the url string itself.
        HttpManagerService.request(null, HttpMethod.GET, url, String.class, new HttpParams())
                .x0(RxSchedulers.transformer())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        // Any exception from parsing the body or from DesUtils.decrypt is printed
                        // only. The view then gets neither data nor an error, just hideLoading
                        // from onComplete.
                        try {
                            // the "data" field arrives encrypted
                            String decrypted = DesUtils.decrypt("YOUR_DECRYPT_KEY", new JSONObject(data).optString("data"));
                            // value holds the decrypted text, not the original body, so the
                            // response's code and message fields never reach the view.
                            JSONObject object = new JSONObject();
                            object.put("name", "esquestioninfo");
                            object.put("value", decrypted);
                            view.showData(object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure clears loading and sends a fixed message; this is
                        // the only failure path of this method that informs the view.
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
