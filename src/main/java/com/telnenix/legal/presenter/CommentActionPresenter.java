/*
 * Sends the user's actions on a comment to the server: praise, oppose, delete, report and ban.
 * Each method returns at once when no view is attached; otherwise it sends one request through
 * HttpManagerService, applies the RxScheduler transformer and binds the subscription to the view
 * through bindAutoDispose. A view call shows loading on subscribe and hides it in onComplete or
 * onError. Praise, oppose and delete check the reply's code and tell the view which action
 * succeeded through a small JSON object. Report and ban pass the server's message to the view.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.contract.CommentActionContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class CommentActionPresenter extends BasePresenter<CommentActionContract.CommentActionView> {
    /**
     * 点赞
     */
    public void putPraise(HttpParams infoParams){
        // With no view attached, nothing is sent and no view callback runs, so the caller gets no
        // sign that the call was skipped.
        if (!isViewAttached()) {
            return;
        }
        // The caller's params go unchanged as a POST to the praise endpoint. The compose step
        // applies the RxScheduler transformer and as(...) ties the stream to the view's lifecycle,
        // so every callback below talks to the same view.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mPutPraseApi, String.class, infoParams)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown once per request, on subscription, and hidden by
                        // whichever of onComplete or onError ends the stream.
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Success is judged on the text form of code. optString turns a
                            // numeric 200 into "200" as well, while a missing code gives an empty
                            // string and falls through to the else branch.
                            if (json.optString("code").equals("200")){
                                // The server body is not forwarded. A new object {"name":"praise"}
                                // is built so that the view's one success callback can tell which
                                // action finished; oppose and delete send "Oppose" and "delete".
                                JSONObject object = new JSONObject();
                                object.put("name","praise");
                                v.onCommentActionSuccess(object.toString());
                            }else {
                                // The body is parsed again to read message, and a missing message
                                // gives an empty text. The "" + prefix keeps the argument a
                                // String.
                                v.onCommentActionError(""+new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            // A body that fails to parse is printed and reported to the view as
                            // an error, and onComplete still dismisses loading.
                            e.printStackTrace();
                            v.onCommentActionError("数据解析失败！");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // After onError, onComplete does not run, so loading has to be dismissed
                        // here before the failure text is reported.
                        v.dismissLoading();
                        v.onCommentActionError("请求失败");
                    }
                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 反对
     */
    public void putOppose(HttpParams infoParams){
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mPutOpposeApi, String.class, infoParams)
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
                            JSONObject json = new JSONObject(s);
                            if (json.optString("code").equals("200")){
                                JSONObject object = new JSONObject();
                                // The name is "Oppose" with a capital O, and a view that compares
                                // names must match it exactly.
                                object.put("name","Oppose");
                                v.onCommentActionSuccess(object.toString());
                            }else {
                                v.onCommentActionError(""+new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            v.onCommentActionError("数据解析失败！");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onCommentActionError("请求失败");
                    }
                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 删除
     */
    public void deleteComm(HttpParams infoParams){
        if (!isViewAttached()) {
            return;
        }
        // Delete sends the same kind of params with HTTP DELETE. Its reply handling mirrors
        // putPraise, with "delete" as the name.
        HttpManagerService.request(null, HttpMethod.DELETE, HttpManageApi.mDeleteUrl, String.class, infoParams)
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
                            JSONObject json = new JSONObject(s);
                            if (json.optString("code").equals("200")){
                                JSONObject object = new JSONObject();
                                object.put("name","delete");
                                v.onCommentActionSuccess(object.toString());
                            }else {
                                v.onCommentActionError(""+new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            v.onCommentActionError("数据解析失败！");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onCommentActionError("请求失败");
                    }
                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 举报接口
     */
    public void postReportData(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // This reply's code is not read. Once the body parses, its message text goes straight to
        // onCommentActionError.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mreportUrl, String.class, params)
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
                            v.onCommentActionError(""+new JSONObject(s).optString("message"));
                        }catch (Exception e) {
                            // As in the praise, oppose and delete handlers, a parse failure here
                            // is reported to the view.
                            v.onCommentActionError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the error text is reported first and loading is dismissed after,
                        // the reverse of the order in the three handlers above.
                        v.onCommentActionError("请求失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    /**
     * 拉黑
     */
    public void postBannedData(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // Ban follows the report request step for step and differs only in the endpoint constant.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mBanUrl, String.class, params)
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
                            v.onCommentActionError(""+new JSONObject(s).optString("message"));
                        }catch (Exception e) {
                            v.onCommentActionError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onCommentActionError("请求失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }
}
