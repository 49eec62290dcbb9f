/*
 * Sends comment requests over HTTP and passes the results to the ResultCallback.CommentView
 * inherited from BasePresenter. Each public method first checks that the view is attached. It then
 * builds a request through HttpManagerService with the caller's params, chains it through x0 and
 * o, and subscribes an anonymous Observer. Every method passes the raw response string to
 * view.showComments when the code field is "200", so the view has to tell the responses apart
 * itself. Failures reach the view through onError, with either the server message or fixed text;
 * only updateComment and postComment touch the loading indicator.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.ResultCallback;
import com.fenrivan.legal.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Declares no fields of its own, so methods can be called in any order and each call starts an
 * independent request whose only shared target is the inherited view.
 */
public class CommentPresenter extends BasePresenter<ResultCallback.CommentView> {

    /**
     * 调取评论列表
     */
    public void loadCommentList(HttpParams params) {
        // When no view is attached, the method returns before any request is built, so the call is
        // dropped without any callback.
        if (!isViewAttached()) {
            return;
        }

        // GET with the params as given; here the endpoint is a full literal URL, while some other
        // methods take theirs from ApiUrls.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam.example/index.php/api/comment/list", String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    // Nothing runs on subscribe, so this read request shows no loading indicator.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // optString returns an empty string for a missing key and the text
                            // form of a number, so both {"code":"200"} and {"code":200} take the
                            // success branch; a body without a code goes to onError with the
                            // message, which is itself empty if absent.
                            if (json.optString("code").equals("200")) {
                                // The unparsed body is handed over, so the view must parse it
                                // again to reach the comment data.
                                view.showComments(s);
                            } else {
                                view.onError(json.optString("message"));
                            }

                        } catch (Exception e) {
                            // Besides a JSONException for a body that is not a JSON object, any
                            // runtime exception thrown from showComments or onError above also
                            // lands here and is reported with the fixed data error text.
                            e.printStackTrace();
                            view.onError("数据异常");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Transport or stream errors use a fixed message that differs from the
                        // parse error text, so the user can tell a failed request from a malformed
                        // body.
                        view.onError("数据加载失败！");
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 调取某一题目的评论
     */
    public void loadCommentsForQuestion(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // Same flow as loadCommentList; only the endpoint differs.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam.example/index.php/api/comment/commentsForOneQuestion", String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.optString("code").equals("200")) {
                                view.showComments(s);
                            } else {
                                view.onError(json.optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据异常");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据加载失败！");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads from ApiUrls.userComments with the same code check and error handling as
     * loadCommentList; only the wording of the network error text differs.
     */
    public void loadComments(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userComments, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.optString("code").equals("200")) {
                                view.showComments(s);
                            } else {
                                view.onError(json.optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据异常");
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



    public void loadCommentDetail(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }

        // Fetches from ApiUrls.commentReply, but results go to the same showComments callback as
        // the list calls, so a view that issues both cannot tell from the callback alone which
        // request a body came from.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.commentReply, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.optString("code").equals("200")) {
                                view.showComments(s);
                            } else {
                                view.onError(json.optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据异常");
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
     * 展示评论的消息
     *
     */
    public void loadSingleCommentDetail(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam.example/index.php/api/comment/singleCommentDetail", String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.optString("code").equals("200")) {
                                view.showComments(s);
                            } else {
                                view.onError(json.optString("message"));
                            }

                        } catch (Exception e) {
                            // Here a parse failure is logged and reported to the view as an error.
                            e.printStackTrace();
                            view.onError("数据异常");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The network failure text here differs from the one used by the other
                        // read methods.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 更新评论消息,更改评论
     *
     */
    public void updateComment(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }

        // PUT to ApiUrls.commentPublish. Unlike the read methods, this one clears the loading
        // indicator in onError and in onComplete, whichever terminal event arrives.
        HttpManagerService.request(null, HttpMethod.PUT, ApiUrls.commentPublish, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            String code = json.optString("code");
                            // A non-200 code does not call onError here; the user sees only the
                            // server message from the toast below.
                            if (code.equals("200")) {
                                view.showComments(s);
                            }
                            // The body is parsed a second time for the toast, and the toast runs
                            // for every code, so success and failure both show the server message.
                            ToastUtils.showShortToast(new JSONObject(s).optString("message"));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure reports the same text as a network failure, so the
                            // view cannot tell the two apart.
                            view.onError("修改失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("修改失败");
                        // RxJava delivers no onComplete after an error, so this is the only place
                        // the indicator is cleared when the request fails.
                        view.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 建立评论内容
     *
     */
    public void postComment(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }

        // POST to a literal URL. This is the only method in the class that shows the loading
        // indicator, on subscribe, and it is hidden again on either terminal event.
        HttpManagerService.request(null, HttpMethod.POST, "https://api.exam.example/index.php/api/comment/comment", String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }
                    @Override
                    public void onNext(String s) {
                        try {
                            // The server message is toasted before the code check, so it also
                            // appears on failure. A body that fails to parse shows no toast and is
                            // logged and reported to the view as an error.
                            ToastUtils.showShortToast(new JSONObject(s).optString("message"));

                            // The body is parsed again for the code; a non-200 reply leaves the
                            // view untouched apart from the toast above.
                            if (new JSONObject(s).optString("code").equals("200")) {
                                view.showComments(s);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("发表失败");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the error text is reported, because no
                        // onComplete follows an error.
                        view.hideLoading();
                        view.onError("发表失败");
                    }

                    @Override
                    public void onComplete() {
                            view.hideLoading();
                    }
                });
    }

}
