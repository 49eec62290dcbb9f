/*
 * Sends comment reaction requests (delete, oppose, praise) and two message-only posts, and reports
 * to a StatusCallback.ReactionView. Each method returns early when no view is attached. Otherwise
 * it subscribes an Observer that shows the loading indicator on subscribe and hides it on
 * onComplete or onError. The three reaction methods turn a "200" code into a small JSON string
 * naming the action and pass it to onReactionSuccess, so one view callback serves all three; any
 * other code shows the server message. submitVote and submitFeedback show the server message
 * whatever the code.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.StatusCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Declares no fields; every request is independent and shares only the inherited view.
 */
public class ReactionPresenter extends BasePresenter<StatusCallback.ReactionView> {

    /**
     * 删除
     */
    public void deleteItem(HttpParams params){

        // Returning here skips both the request and the loading indicator, so an unattached view
        // sees nothing.
        if (!isViewAttached()) {
            return;
        }


        // Uses HTTP DELETE on ApiUrls.commentPost with the caller's params.
        HttpManagerService.request(null, HttpMethod.DELETE, ApiUrls.commentPost, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);

                            String code = json.optString("code");

                            if (code.equals("200")) {
                                // On success the view gets a JSON string such as {"name":"delete"}
                                // instead of the body and identifies the finished action from the
                                // name field. The other two reaction methods send "Oppose" and
                                // "praise", spelled and cased exactly so.
                                JSONObject reaction = new JSONObject();
                                reaction.put("name","delete");
                                view.onReactionSuccess(reaction.toString());

                            } else {

                                // Any non-200 code, including a missing one (read as an empty
                                // string), shows the server message; a missing message shows as an
                                // empty string.
                                view.showMessage("" + json.optString("message"));
                            }

                        } catch (Exception e) {
                            // A body that is not JSON is only logged and the user sees no message.
                            // onComplete still hides the loading indicator, because the exception
                            // is caught and does not leave onNext.
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onComplete() {
                            view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage("请求失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts at subscription, before any result arrives, and is
                        // cleared in onComplete or onError.
                        view.showLoading();
                    }
                });
    }

    /**
     * Posts to ApiUrls.userBan and shows the server message without checking the code, so success
     * and rejection look alike to the view.
     */
    public void submitVote(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userBan, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            view.showMessage("" + json.optString("message"));

                        } catch (Exception e) {
                            // Unlike the reaction methods, a parse failure here shows fixed text
                            // to the user instead of only being logged; the exception is not
                            // printed.
                            view.showMessage("数据解析失败！");
                        }
                    }

                    @Override
                    public void onComplete() {
                            view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is shown before loading is hidden, the reverse of the
                        // reaction methods; no onComplete follows an error, so this is the only
                        // cleanup on failure.
                        view.showMessage("请求失败！");

                        view.hideLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }
                });
    }

    /**
     * Same flow as submitVote, but posts to ApiUrls.userReport.
     */
    public void submitFeedback(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userReport, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            view.showMessage("" + json.optString("message"));

                        } catch (Exception e) {
                            view.showMessage("数据解析失败！");
                        }
                    }

                    @Override
                    public void onComplete() {
                            view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage("请求失败！");

                        view.hideLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }
                });
    }



    /**
     * 建立评论的反对动作
     *
     */
    public void oppose(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // Posts to ApiUrls.commentOppose and otherwise follows the same flow as deleteItem.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.commentOppose, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);

                            String code = json.optString("code");

                            if (code.equals("200")) {
                                JSONObject reaction = new JSONObject();
                                // The name here starts with a capital letter, unlike "delete" and
                                // "praise", so a receiver that matches on it must use this exact
                                // spelling.
                                reaction.put("name","Oppose");
                                view.onReactionSuccess(reaction.toString());

                            } else {

                                view.showMessage("" + json.optString("message"));
                            }

                        } catch (Exception e) {
                            // As in deleteItem, a malformed body is only logged and the user sees
                            // no message.
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onComplete() {

                            view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage("请求失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }
                });
    }

    /**
     * 建立评论的赞动作
     *
     *
     */
    public void praise(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // Posts to ApiUrls.commentPraise; apart from the endpoint and the name "praise", the flow
        // matches oppose.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.commentPraise, String.class, params)
                .x0(RxSchedulers.io())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);

                            String code = json.optString("code");

                            if (code.equals("200")) {
                                JSONObject reaction = new JSONObject();
                                reaction.put("name","praise");
                                view.onReactionSuccess(reaction.toString());

                            } else {

                                view.showMessage("" + json.optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onComplete() {

                            view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is cleared first because no onComplete follows an error.
                        view.hideLoading();
                        view.showMessage("请求失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }
                });
    }

}
