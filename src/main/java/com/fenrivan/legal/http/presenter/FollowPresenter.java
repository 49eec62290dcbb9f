/*
 * Loads follow lists, comment statistics, praise counts and customer-service contacts, and posts
 * follow actions, reporting each outcome to a CommentStatCallback view. Each public method first
 * checks that a view is attached, then issues one request through HttpManagerService and handles
 * the response in an anonymous Observer. The string-based methods test the response code against
 * "200" and wrap the outcome in a small JSON object. Its name field tells the view which request
 * succeeded, and the payload, when there is one, goes under value. The typed methods instead pass
 * a parsed bean or its data straight to onSuccess, and failures end in onError with a message.
 */
package com.fenrivan.legal.http.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.ContactBean;
import com.fenrivan.legal.bean.PraiseNumberBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.CommentStatHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FollowPresenter extends BasePresenter<CommentStatHolder.CommentStatCallback> {
    /**
     * Requests the user's comment statistics and, on code 200, forwards only the data field as a
     * string under the name userCommentStat; any other code forwards the server's message.
     */
    public void loadUserCommentStat(HttpParams params){
        if(!isViewAttached())
            return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userCommentStat, String.class, params)
                .x0(RxSchedulers.<String>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        // Parsing uses fastjson with no surrounding try/catch, unlike follow and
                        // the list loaders, which use org.json inside one.
                        JSONObject object = JSONObject.parseObject(value);
                        // A numeric code 200 in the body reads back as the string "200", so both
                        // numeric and string codes pass this test.
                        if (object.getString("code").equals("200")) {
                            com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
                            jsonObject.put("name","userCommentStat");
                            jsonObject.put("value",object.getString("data"));
                            view.onSuccess(jsonObject.toString());
                        }else{
                            view.onError(object.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures reach the view as a fixed message, without the
                        // exception details.
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts a follow request; on code 200 the view gets an object carrying only the name follow
     * and no value field, so success signals that the action went through rather than returning
     * data.
     */
    public void follow(HttpParams httpParams){
        if(!isViewAttached())
            return;

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userFollow, String.class, httpParams)
                .x0(RxSchedulers.<String>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator shown here is hidden in both onError and
                        // onComplete, so it is cleared whichever way the stream ends.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String value) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(value);
                            // optString returns an empty string for a missing code, so a body
                            // without one falls to the else branch, and a missing message gives
                            // the view an empty string.
                            if(object.optString("code").equals("200")){
                                org.json.JSONObject jsonObject=new org.json.JSONObject();
                                jsonObject.put("name","follow");
                                view.onSuccess(jsonObject.toString());
                            }else{
                                view.onError(object.optString("message"));
                            }

                        } catch (Exception e) {
                            // A body that is not valid JSON lands here and is reported as a data
                            // error; onNext then returns normally, so onComplete still hides the
                            // loading indicator.
                            e.printStackTrace();
                            view.onError("数据异常");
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
     * Loads the follow list; unlike loadUserCommentStat, the value it forwards is the whole
     * response body, code and message included, so the view must extract the list from it.
     */
    public void loadFollowList(HttpParams httpParams) {
        if(!isViewAttached())
            return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.followList, String.class, httpParams)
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
                            org.json.JSONObject object = new org.json.JSONObject(value);
                            if(object.optString("code").equals("200")){
                                org.json.JSONObject jsonObject=new org.json.JSONObject();
                                jsonObject.put("name","followlist");
                                jsonObject.put("value",value);
                                view.onSuccess(jsonObject.toString());
                            }else{
                                view.onError(object.optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据异常");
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
     * Loads the list of followed users under the name followuserList; it shows no loading
     * indicator, and a parse failure is reported with its own message and without printing the
     * stack trace.
     */
    public void loadFollowUserList(HttpParams httpParams){
        if(!isViewAttached())
            return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.myFollow, String.class, httpParams)
                .x0(RxSchedulers.<String>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(value);
                            if(object.optString("code").equals("200")){
                                org.json.JSONObject jsonObject=new org.json.JSONObject();
                                jsonObject.put("name","followuserList");
                                jsonObject.put("value",value);
                                view.onSuccess(jsonObject.toString());
                            }else{
                                view.onError(object.optString("message"));
                            }

                        } catch (Exception e) {
                           view.onError("解析数据失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No hideLoading call is needed here because this method never showed the
                        // indicator.
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Requests the praise count as a PraiseNumberBean whose code is compared as a number, and
     * hands its data to onSuccess directly rather than wrapping it with a name.
     */
    public void loadPraiseNumber(HttpParams params){
        if(!isViewAttached())
            return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.praiseNumber, PraiseNumberBean.class, params)
                .x0(RxSchedulers.<PraiseNumberBean>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<PraiseNumberBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PraiseNumberBean value){
                        if (value.getCode()==200){
                            view.onSuccess(value.getData());
                        }else{
                            view.onError(value.getMessage());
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
     * Loads the customer-service contacts as a ContactBean and passes the whole bean to onSuccess
     * only when the code is 200 and the data list holds enough entries.
     */
    public void loadContacts(HttpParams params){
        if(!isViewAttached())
            return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.customerService, ContactBean.class, params)
                .x0(RxSchedulers.<ContactBean>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<ContactBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        // Loading is shown at subscription and hidden in onError or onComplete,
                        // matching follow and loadFollowList.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(ContactBean value) {
                        if(value.getCode()==200){
                            // At least two contact entries are expected
                            if(value.getData().size()>=2){
                                // With a single contact entry the size check fails and the view
                                // receives a load-error message instead of the bean.
                                view.onSuccess(value);
                            }else{
                                view.onError("数据加载异常！");
                            }
                        }else{
                            view.onError(value.getMessage());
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
     * Requests user statistics from a different endpoint than loadUserCommentStat but tags the
     * forwarded data with the same userCommentStat name, so the name field alone does not show
     * which of the two requests produced it.
     */
    public void loadCommentCount(HttpParams params){
        if(!isViewAttached())
            return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userStatistics, String.class, params)
                .x0(RxSchedulers.<String>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        JSONObject object = JSONObject.parseObject(value);
                        if (object.getString("code").equals("200")) {
                            com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
                            jsonObject.put("name","userCommentStat");
                            jsonObject.put("value",object.getString("data"));
                            view.onSuccess(jsonObject.toString());
                        }else{
                            view.onError(object.getString("message"));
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
}
