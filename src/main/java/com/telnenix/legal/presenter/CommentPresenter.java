/*
 * Loads and changes comments for the comment view. getCommentData, getMyorCommentData,
 * getReplyCommentData, getMyCommentOrParseData and getToReplyCommentData are GET loaders.
 * ChangeCommentData updates a comment with PUT and pushCommentData submits one with POST. Each
 * method first checks that a view is attached, then sends one request through HttpManagerService
 * with the RxScheduler transformer and a bindAutoDispose binding. A reply with code "200" is
 * passed whole to onCommentSuccess for the view to parse. The loaders report any other code
 * through onError; the update and submit methods show the server message as a toast and call
 * dismissLoading when the stream ends.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.contract.CommentContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView> {

    /**
     * 获取评论列表
     */
    public void getCommentData(HttpParams params) {
        // When no view is attached, the method returns before any request, so nothing reaches
        // onCommentSuccess or onError.
        if (!isViewAttached()) {
            return;
        }
        // This endpoint is written inline rather than taken from HttpManageApi. The params go
        // unchanged as GET parameters.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.backend.example/index.php/api/comment/list", String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    // Loaders leave onSubscribe and onComplete empty, so a list load shows no
                    // loading indicator and has nothing to dismiss.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // The raw body s is forwarded as it is, so the view does its own
                            // parsing. code is compared as text, which means a numeric 200 from
                            // optString also counts as success.
                            if (new JSONObject(s).optString("code").equals("200")) {
                                v.onCommentSuccess(s);
                            } else {
                                // For a code other than 200, the body is parsed again to read
                                // message; a missing message sends an empty string to onError.
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure gets a fixed text, and the Throwable itself is not
                        // passed to the view.
                        v.onError("数据加载失败！");
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 修改评论
     */
    public void ChangeCommentData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // Sends the update with PUT to the HttpManageApi.mUpdata endpoint. The reply is handled
        // differently from the loaders above.
        HttpManagerService.request(null, HttpMethod.PUT, HttpManageApi.mUpdata, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // Only code 200 reaches onCommentSuccess. There is no else branch
                            // here, so other codes produce no onError call.
                            if (new JSONObject(s).optString("code").equals("200")) {
                                v.onCommentSuccess(s);
                            }
                            // The server message is toasted for every reply that parses, success
                            // or not, so the user always sees the server's text.
                            ToastUtil.toastShortMessage(new JSONObject(s).optString("message"));

                        } catch (Exception e) {
                            // A parse failure is printed and reported to the view with a fixed text.
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    // The view error comes before dismissLoading; on the normal path, onComplete
                    // does the dismissing instead.
                    @Override
                    public void onError(Throwable e) {
                        v.onError("修改失败");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 评论提交
     */
    public void pushCommentData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // Submission is a POST to an inline endpoint, and loading is shown on subscription.
        HttpManagerService.request(null, HttpMethod.POST, "https://api.backend.example/index.php/api/comment/comment", String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // The toast comes before the code check. A 200 reply therefore shows
                            // its message first and then calls onCommentSuccess, while a body that
                            // is not JSON throws at this first parse and skips both.
                            ToastUtil.toastShortMessage(new JSONObject(s).optString("message"));

                            if (new JSONObject(s).optString("code").equals("200")) {
                                v.onCommentSuccess(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is dismissed before the failure text, because onComplete will
                        // not follow an error.
                        v.dismissLoading();
                        v.onError("发表失败");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 获取我的评论
     */
    public void getMyorCommentData(HttpParams infoParams) {
        if (!isViewAttached()) {
            return;
        }
        // Fetches the user's own comments from HttpManageApi.mycommentApi. The reply is handled
        // the same way as in getCommentData.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mycommentApi, String.class, infoParams)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                v.onCommentSuccess(s);
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取评论回复
     */
    public void getReplyCommentData(HttpParams infoParams) {
        if (!isViewAttached()) {
            return;
        }
        // Fetches replies from HttpManageApi.mgetCommentReplyApi. Success sends the raw body and
        // failure sends the server message.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mgetCommentReplyApi, String.class, infoParams)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                v.onCommentSuccess(s);
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取单个题目的评论
     */
    public void getMyCommentOrParseData(HttpParams infoParams) {
        if (!isViewAttached()) {
            return;
        }
        // Fetches the comments for one question from an inline endpoint, with the same handling as
        // the other loaders.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.backend.example/index.php/api/comment/commentsForOneQuestion", String.class, infoParams)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                v.onCommentSuccess(s);
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据加载失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据单个ID获取评论数据
     */
    public void getToReplyCommentData(HttpParams infoParams){
        if (!isViewAttached()) {
            return;
        }
        // Fetches the detail of a single comment from an inline endpoint, using whatever id the
        // params carry.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.backend.example/index.php/api/comment/singleCommentDetail", String.class, infoParams)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                v.onCommentSuccess(s);
                            } else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            // As in the other loaders, a parse failure becomes onError with a fixed
                            // text.
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The transport-failure text here differs from the "数据加载失败" used by the
                        // other loaders.
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
