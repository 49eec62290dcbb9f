/*
 * Sends the community-section HTTP requests for a view implementing DataCallback.CircleView and
 * turns each response into calls on that view. Each public method first checks that a view is
 * attached, builds a request through HttpManagerService from an HTTP method, an ApiUrls endpoint,
 * a response type and the parameters, and subscribes an Observer to it. For String responses, the
 * body is parsed as JSON and its "code" is checked against "200". On success, most methods send
 * the view a small JSON envelope whose "name" tag says which operation finished, with an optional
 * "value" payload. On failure, the view gets the server "message", a fixed text or a short code
 * string. The only shared state is the view inherited from BasePresenter, which every callback
 * uses.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.circle.bean.CircleChildColumnBean;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.CircleListBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.DataCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description 社群Presenter
 */
public class CirclePresenter extends BasePresenter<DataCallback.CircleView> {

    /**
     * @Description: 收藏
     */
    public void collect(final HttpParams params) {
        // Returns without sending anything when no view is attached, because the subscription
        // chain and every callback below use view.
        if (!isViewAttached()) return;
        // Posts the caller's params unchanged to the collection endpoint and asks for the raw body
        // as a String, so parsing happens in onNext.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsCollection, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Starts the loading indicator. RxJava delivers either onError or onComplete but
                // never both, so exactly one of them hides it again.
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString gives "" for a missing code and turns a numeric 200 into "200", so
                    // {"code":200} succeeds, while a body without a code falls through to the else
                    // branch.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        // Only the tag {"name":"collect"} reaches the view; no server data is
                        // passed on, so the view tells this result apart by name alone.
                        jsonObject1.put("name", "collect");
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        // Parses the body again to read "message", which is an empty string when
                        // the server omits it.
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    // Reached when the body is not valid JSON, so a malformed response becomes a
                    // parse-failure message instead of an exception in the observer.
                    view.onError("数据解析失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport or HTTP failure; the view gets a fixed text, and the loading
                // indicator is cleared right after.
                view.onError("请求失败");
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }

    /**
     * @Description: 删除动态
     */
    public void deleteCircle(HttpParams params) {
        if (!isViewAttached()) return;
        // Sends the deletion as an HTTP DELETE, with the identifying fields carried in params.
        HttpManagerService.request(null, HttpMethod.DELETE, ApiUrls.bbsDeleted, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        // Success tag "deleteCircleData"; like collect, no server data is
                        // forwarded.
                        jsonObject1.put("name", "deleteCircleData");
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("数据解析失败");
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
     * @Description: 加载专题列表
     */
    public void loadThemeList(final String theme_id) {
        // Builds its own params from a single theme_id instead of taking HttpParams from the
        // caller.
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("theme_id", theme_id);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsBlock, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("name", "themelist");
                        // optString on an object or array returns its JSON text. For example,
                        // {"code":200,"data":{"a":1}} becomes
                        // {"name":"themelist","value":"{\"a\":1}"}, so the view must parse value
                        // again.
                        jsonObject1.put("value", new JSONObject(s).optString("data").toString());
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        // Server refusal, parse failure and network failure all report the same
                        // "2", so the view cannot tell them apart, and "2" also differs from the
                        // "1" used by loadTheme.
                        view.onError("2");
                    }
                } catch (Exception e) {
                    view.onError("2");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onError("2");
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }

    /**
     * @Description: 加载板块列表
     */
    public void loadBlockList(HttpParams params) {
        if (!isViewAttached()) return;
        // Requests the user's custom block list with the caller's params.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsCustomBlock, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("name", "blockList");
                        // Unlike themelist, value holds the whole body s, including code and
                        // message, not just the data field.
                        jsonObject1.put("value", s);
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("数据解析失败");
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
     * @Description: 加载子栏目
     */
    public void loadChildColumn(HttpParams params) {
        if (!isViewAttached()) return;
        // Here HttpManagerService returns a CircleChildColumnBean instead of a String, so there is
        // no JSON parsing or parse-failure branch in this observer.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsChildrenBlock, CircleChildColumnBean.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<CircleChildColumnBean>() {
            // No loading indicator is shown for this request, which is why onError and onComplete
            // have nothing to hide.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CircleChildColumnBean s) {
                // The bean's code is an int, so it is compared numerically with 200, not as a
                // string.
                if (s.getCode() == 200) {
                    // The whole bean goes to the view rather than a tagged JSON envelope.
                    view.onSuccess(s);
                } else {
                    view.onError(s.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onError("请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @Description: 加载社群列表
     */
    public void loadCircleList(final HttpParams params) {
        if (!isViewAttached()) return;
        // Loads the article list as a CircleListBean, whose code is a String compared with "200"
        // and "401".
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsArticle, CircleListBean.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<CircleListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CircleListBean s) {
                if (s.getCode().equals("200")) {
                    view.onSuccess(s);
                } else if (s.getCode().equals("401")) {
                    // 401 按空列表返回
                    s.setCode("200");
                    // A 401 is turned into a success with an empty list. For example,
                    // {"code":"401"} reaches the view as code "200" with data = [], so the list
                    // screen shows nothing instead of an error.
                    s.setData(new ArrayList<>());
                    view.onSuccess(s);
                } else {
                    // Any code other than 200 or 401 passes the server message through.
                    view.onError(s.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failure reports an empty message, so the view gets a failure signal
                // without any text.
                view.onError("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads parent block information from bbsParentBlock using the caller's params, with the same
     * loading and error handling as the other String requests.
     */
    public void loadCircleInfo(HttpParams params) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsParentBlock, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        // Success passes the raw body s unwrapped, with no name tag, so the view's
                        // onSuccess receives the full JSON including code and data.
                        view.onSuccess(s);
                    } else {
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("数据解析失败");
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
     * @Description: 切换栏目
     */
    public void changeBlock(HttpParams params) {
        if (!isViewAttached()) return;
        // Posts the block selection to bbsCustom; changeTheme posts to the same endpoint with only
        // a theme_id.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsCustom, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("name", "changeBlock");
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("数据解析失败");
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
     * @Description: 切换主题
     */
    public void changeTheme(final String theme_id) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("theme_id", theme_id);
        // Uses the same endpoint as changeBlock, so the server tells the two calls apart by the
        // parameters sent.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsCustom, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        // The view must match this tag exactly as written here.
                        jsonObject1.put("name", "chageTheme");
                        // Value echoes the requested theme_id rather than anything from the
                        // response; a null theme_id becomes the string "null" through
                        // concatenation.
                        jsonObject1.put("value", theme_id + "");
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("数据解析失败");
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
     * @Description: 加载经验交流详情
     */
    public void loadExpDetail(HttpParams params) {
        if (!isViewAttached()) return;
        // Fetches an experience-exchange detail with the caller's params.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.expDetail, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                // The code is not checked, so every body, including server error responses, is
                // forwarded under getExpDetailData and the view must inspect code itself.
                try {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("name", "getExpDetailData");
                    jsonObject1.put("value", s);
                    view.onSuccess(jsonObject1.toString());
                } catch (Exception e) {
                    // Only the put calls can throw here, and the failure is only logged, so the
                    // view receives no callback in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onError("请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @Description: 加载头部数据
     */
    public void loadHeaderData(HttpParams params) {
        if (!isViewAttached()) return;
        // Loads header data without showing a loading indicator.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsDetail, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject1 = new JSONObject();
                    // As with the experience detail, the raw body is wrapped without a code check.
                    jsonObject1.put("name", "headerData");
                    jsonObject1.put("value", s);
                    view.onSuccess(jsonObject1.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onError("请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @Description: 加载主题
     */
    public void loadTheme() {
        if (!isViewAttached())
            return;
        // Sends an empty HttpParams, because the theme list needs no arguments.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsThemeList, String.class, new HttpParams())
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        // Builds on the parsed response itself rather than a fresh object. For
                        // example, {"code":200,"data":[1]} becomes
                        // {"code":200,"data":[1],"name":"theme","value":"[1]"}.
                        JSONObject jsonObject1 = new JSONObject(s);
                        jsonObject1.put("name", "theme");
                        jsonObject1.put("value", "" + jsonObject1.optString("data"));
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        // Every failure path of this method reports "1".
                        view.onError("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("1");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onError("1");
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }


    /**
     * @Description: 后台静默提交，不处理结果
     */
    public void submitSilently(HttpParams params) {
        if (!isViewAttached()) return;
        // Posts to bbsVote. The chain uses neither RxSchedulers.applySchedulers() nor
        // view.bindLifecycle(), unlike the other methods.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsVote, String.class, params)
                .J5(io.reactivex.w0.b.d())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).g4(io.reactivex.q0.d.a.c())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Every event is ignored, so the caller learns neither the result nor any
                    // failure.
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
     * @Description: 静默提交，不处理结果
     */
    public void postSilently(HttpParams params) {
        if (!isViewAttached()) return;
        // Posts to bbsInteraction through the same scheduler and lifecycle chain as the other
        // requests, but all four callbacks are empty, so the outcome is discarded.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsInteraction, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {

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
     * @Description: 获取发布页面
     */
    public void loadPushView(HttpParams params) {
        if (!isViewAttached()) return;
        // Loads the data for the publishing screen from bbsView.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsView, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("name", "pushview");
                        // As with themelist, value is the data field as JSON text, which the view
                        // must parse again.
                        jsonObject1.put("value", new JSONObject(s).optString("data").toString());
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("数据解析失败");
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
     * @Description: 发布动态
     */
    public void pushCircle(HttpParams params) {
        if (!isViewAttached()) return;
        // Submits a new post with the caller's params.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsPost, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jsonObject1 = new JSONObject();
                        // Only the tag "push" is sent on success, so any data the server returns
                        // for the new post is not passed on.
                        jsonObject1.put("name", "push");
                        view.onSuccess(jsonObject1.toString());
                    } else {
                        view.onError(new JSONObject(s).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("数据解析失败");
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

}
