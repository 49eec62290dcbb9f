/*
 * Issues the circle module's HTTP requests and hands each result to v, declaring no fields of its
 * own beyond what BasePresenter supplies. Each public method first checks isViewAttached() and
 * then builds a request with HttpManagerService.request, giving an HTTP method, an HttpManageApi
 * endpoint and a result type. It applies RxScheduler.Obs_io_main and bindAutoDispose, except
 * getTopicData, and reacts in an anonymous Observer. Most string-typed results reach the single
 * callback onCircleBlockSuccess as a small JSON envelope whose "name" tags the request and whose
 * "value" carries the payload, so the receiver must dispatch on name. Methods that show a loading
 * indicator do so in onSubscribe and hide it in both onError and onComplete.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.activity.circle.bean.CircleChildColumnBean;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.CircleListBean;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 圈子模块专栏
 *
 */

public class CircleBlockPresenter extends BasePresenter<CircleBlockContract.CircleBlockView> {


    /**
     * 圈子  获取专栏数据
     *
     */
    public void getCircleBlockData(HttpParams httpParams) {

        // Returns before any request is built when isViewAttached() is false, so no loading
        // indicator is shown and no callback on v runs; every public method here starts with this
        // same guard.
        if (!isViewAttached()) {
            return;
        }

        // Sends a GET to customBlockApi with the caller's parameters, typed as String so the raw
        // body reaches onNext unparsed; compose and then as are applied in that order, the same
        // chain every method except getTopicData uses.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.customBlockApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    // showLoading runs when the subscription starts, before any result arrives; it
                    // is paired with dismissLoading in both onError and onComplete below.
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // optString returns an empty string when "code" is absent, so such a
                            // body falls to the else branch; a numeric 200 is coerced to the text
                            // "200" and passes. A body that is not a JSON object makes the
                            // constructor throw, and the catch turns that into the parse-failure
                            // message.
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // Wraps the untouched body as a string: for the body
                                // {"code":"200"} the view receives
                                // {"name":"blockList","value":"{\"code\":\"200\"}"}, so the
                                // receiver must parse value a second time and can tell this result
                                // apart by its name.
                                JSONObject object = new JSONObject();
                                object.put("name", "blockList");
                                object.put("value", s);
                                v.onCircleBlockSuccess(object.toString());

                            } else {
                                // The body is parsed again here to read message; a missing message
                                // is passed on as an empty string.
                                v.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败");
                        }
                    }

                    // RxJava does not call onComplete after onError, so the loading indicator has
                    // to be hidden here as well or it would stay up after a failed request.
                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        // Hiding the indicator here rather than in onNext means it is dismissed
                        // whether the body was a success, a server error code or unparseable.
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 父级栏目
     *
     */
    public void getCircleParentBlockData(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }


        // Same flow as getCircleBlockData against parentBlockApi, except that a 200 body is passed
        // to onCircleBlockSuccess as is, without a name/value envelope.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.parentBlockApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // The receiver gets the raw response text here, so it cannot rely
                                // on a "name" field to identify this result.
                                v.onCircleBlockSuccess(s);
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败");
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
     * Requests child columns from childrenBlockApi and lets the request layer map the body to
     * CircleChildColumnBean, so there is no JSON handling or try/catch here. No loading indicator
     * is shown or hidden; success hands the bean itself to onCircleBlockSuccess, and any other
     * code forwards the bean's message.
     */
    public void getCircleChildtBlockData(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.childrenBlockApi, CircleChildColumnBean.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<CircleChildColumnBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CircleChildColumnBean circleChildColumnBean) {
                        // getCode is compared with the int 200 here, while getCircleListData
                        // compares its bean's code with the string "200".
                        if (circleChildColumnBean.getCode() == 200) {
                            v.onCircleBlockSuccess(circleChildColumnBean);
                        } else {
                            v.onError(circleChildColumnBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the article list from getArticleList as a CircleListBean and, like
     * getCircleChildtBlockData, passes the bean object itself to onCircleBlockSuccess without any
     * loading indicator.
     */
    public void getCircleListData(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getArticleList, CircleListBean.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<CircleListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CircleListBean circleListBean) {
                        if (circleListBean.getCode().equals("200")) {
                            v.onCircleBlockSuccess(circleListBean);
                        } else {
                            v.onError(circleListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure reaches the view as an empty message here, where the
                        // other methods pass "请求失败".
                        v.onError("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * 获取数据头部数据
     *
     */
    public void getHeaderData(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }

        // Loads header data from getArticleInfo with no code check: whatever body arrives is
        // wrapped under the name headerData, so a response with an error code also reaches
        // onCircleBlockSuccess and the receiver has to inspect the code inside value.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getArticleInfo, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("name", "headerData");
                            object.put("value", s);
                            v.onCircleBlockSuccess(object.toString());
                        } catch (Exception e) {
                            // Any exception from building the envelope or from the callback is
                            // only printed; the view is not told of it.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * 圈子留言详情
     *
     */
    public void getExpDetailData(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }

        // Same pattern as getHeaderData for expDetailApi: the body is wrapped unchecked under the
        // name getExpDetailData, and no loading indicator is shown.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.expDetailApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("name", "getExpDetailData");
                            object.put("value", s);
                            v.onCircleBlockSuccess(object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 收藏
     */
    public void collectData(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // POSTs the caller's parameters to mcollectionApi and shows the loading indicator while
        // the request runs.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mcollectionApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // On success the view gets only {"name":"collect"}; the response
                                // body itself is not forwarded.
                                JSONObject object = new JSONObject();
                                object.put("name", "collect");
                                v.onCircleBlockSuccess(object.toString());

                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // This catch does not print the exception; it only reports the
                            // parse-failure message.
                            v.onError("数据解析失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is reported before dismissLoading here, the reverse of most
                        // other methods; both still run, since onComplete will not follow an
                        // error.
                        v.onError("请求失败");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }


    /***
     * 互动操作
     * */
    public void mOpporSuport(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // POSTs the caller's parameters to interAction through the same scheduling and
        // auto-dispose chain as the other requests.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.interAction, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void getTopicData(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // POSTs to voteApi; in place of the shared compose step, subscribeOn(Schedulers.io())
        // subscribes on RxJava's io scheduler and observeOn(AndroidSchedulers.mainThread())
        // delivers the Observer callbacks on the Android main thread.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.voteApi, String.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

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
     * 发布帖子
     */
    public void pushData(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }

        // POSTs a new article to addArticle; success is signalled by the bare envelope
        // {"name":"push"} with no value, so the receiver learns only that the server answered with
        // code 200.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.addArticle, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "push");
                                v.onCircleBlockSuccess(object.toString());
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that cannot be parsed is logged and reported to the view as
                            // an error, and onComplete still hides the loading indicator.
                            e.printStackTrace();
                            v.onError("数据解析失败");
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
     * 查看帖子
     */
    public void viewArticle(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }

        // GETs one article from viewArticle; on success only the response's data field is
        // forwarded, not the whole body.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.viewArticle, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "pushview");
                                // optString renders a nested data object as its JSON text and
                                // gives an empty string when data is absent; for
                                // {"code":"200","data":{"id":1}} the view gets
                                // {"name":"pushview","value":"{\"id\":1}"}.
                                object.put("value", new JSONObject(s).optString("data"));
                                v.onCircleBlockSuccess(object.toString());
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败");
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
     * 圈子主题列表
     */
    public void getThemeList() {

        if (!isViewAttached()) {
            return;
        }

        // Takes no arguments and sends a new, empty HttpParams, so this method adds no parameters
        // to the theme list request.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.circleThemeListApi, String.class, new HttpParams())
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // Unlike the other envelopes, this one starts from the whole
                                // response, so code, message, data and any other top-level fields
                                // stay next to the added name and value, and any "name" or "value"
                                // already in the response is overwritten; for
                                // {"code":"200","data":[1,2]} the view gets those two fields plus
                                // "name":"theme" and "value":"[1,2]".
                                JSONObject object = new JSONObject(s);
                                object.put("name", "theme");
                                object.put("value", object.optString("data"));
                                v.onCircleBlockSuccess(object.toString());
                            } else {
                                // Every failure path of this method, whether a non-200 code, a
                                // parse error or a transport error, passes the same literal "1" in
                                // place of a message, so they cannot be told apart by the text.
                                v.onError("1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("1");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("1");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 主题下的板块列表
     */
    public void getBlockList(String theme_id) {

        if (!isViewAttached()) {
            return;
        }
        // The parameters are built here from theme_id alone instead of being supplied by the
        // caller.
        HttpParams httpParams = new HttpParams();
        httpParams.put("theme_id", theme_id);

        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.circleBlockListApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                // Success yields the name themelist with the data field as text,
                                // extracted the same way as in viewArticle.
                                object.put("name", "themelist");
                                object.put("value", new JSONObject(s).optString("data"));
                                v.onCircleBlockSuccess(object.toString());
                            } else {
                                // All three failure paths of this method report the literal "2" in
                                // place of a server message.
                                v.onError("2");
                            }
                        } catch (Exception e) {
                            v.onError("2");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("2");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 定制专栏
     */
    public void getCustomBlock(String theme_id) {

        if (!isViewAttached()) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("theme_id", theme_id);

        // POSTs theme_id to circleCustomApi, the same endpoint as the HttpParams overload below;
        // the two differ in how their parameters arrive and in the success envelope they produce.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.circleCustomApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "chageTheme");
                                // The value echoes the theme_id that was sent, not anything from
                                // the response; appending "" turns a null theme_id into the text
                                // "null". The receiver must match the name chageTheme exactly as
                                // spelled.
                                object.put("value", theme_id + "");
                                v.onCircleBlockSuccess(object.toString());
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败");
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
     * Overload that takes caller-built parameters for circleCustomApi; success reports
     * {"name":"changeBlock"} with no value, so nothing from the request or the response is passed
     * back.
     */
    public void getCustomBlock(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.circleCustomApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "changeBlock");
                                v.onCircleBlockSuccess(object.toString());
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and reported to the view as an error.
                            e.printStackTrace();
                            v.onError("数据解析失败");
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
     * 删除数据
     */
    public void deleteData(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }
        // Sends the caller's parameters with the DELETE method to deletedate; success is reported
        // as {"name":"deleteCircleData"} with no value, and the loading indicator follows the
        // usual show and hide pairing.
        HttpManagerService.request(null, HttpMethod.DELETE, HttpManageApi.deletedate, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject object = new JSONObject();
                                object.put("name", "deleteCircleData");
                                v.onCircleBlockSuccess(object.toString());
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and reported to the view as an error.
                            e.printStackTrace();
                            v.onError("数据解析失败");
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

}
