/*
 * Runs the user's follow and statistics requests and delivers results to a UserActionContract
 * view; every success path goes through onUserActionSuccess. For string responses the presenter
 * checks the code field. On success it builds a small JSON object whose name tells the view which
 * request answered, with any payload as a string under value. getPraiseOrSeeNum instead passes
 * bean data, and getUerData passes the whole ContactBean. Failures go to onError with the server
 * message or a fixed text; only getFollow, getFollowUserList and getUerData show loading, and they
 * dismiss it in both onError and onComplete.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.ContactBean;
import com.telnenix.legal.bean.PraiseNumberBean;
import com.telnenix.legal.contract.UserActionContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 用户操作
 */
public class UserActionPresenter extends BasePresenter<UserActionContract.UserActionView> {

    /**
     * Posts the follow action with the caller's parameters. On success the view gets only a name
     * of follow with no value, so the server's body is not passed on.
     */
    public void getFollow(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.followApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString yields an empty string for a missing code, which lands in
                            // the else branch; a numeric 200 also matches because optString
                            // converts it to text.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject data = new JSONObject();
                                data.put("name", "follow");
                                v.onUserActionSuccess(data.toString());
                            } else {
                                v.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // Parse failures and a failing put both land here; onComplete still
                            // runs afterwards and hides loading.
                            e.printStackTrace();
                            v.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissal comes before the message because onComplete will not follow an
                        // error.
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
     * 获取关注用户列表
     */
    public void getFollowUserList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Requested as a String so the unparsed text can be copied whole into value after the code
        // check.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.followUserListApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject data = new JSONObject();
                                data.put("name", "followlist");
                                // value carries the whole raw response, including code and
                                // message, not just its data, so the view must parse it again.
                                data.put("value", response);
                                v.onUserActionSuccess(data.toString());
                            } else {
                                v.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON ends here; the view gets the fixed
                            // data-error text, and onComplete hides loading afterwards.
                            e.printStackTrace();
                            v.onError("数据异常");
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
     * 获取用户的评论统计
     */
    public void getCommentNum(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Runs without any loading indicator, so a failed request only reports onError.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.userCommentStatUrl, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        // Parsed with fastjson instead of org.json, and with no catch around it,
                        // so only the code check chooses between success and onError.
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                        if (jsonObject.getString("code").equals("200")) {
                            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                            data.put("name", "userCommentStat");
                            // Only the data field is forwarded, as its string form; a data object
                            // becomes its JSON text inside value.
                            data.put("value", jsonObject.getString("data"));
                            v.onUserActionSuccess(data.toString());
                        } else {
                            v.onError(jsonObject.getString("message"));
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
     * 用户统计信息
     */
    public void userStatistics(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow as getCommentNum, requesting userStatisticsApi: fastjson parse, data forwarded
        // as value, no loading indicator.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.userStatisticsApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                        if (jsonObject.getString("code").equals("200")) {
                            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                            data.put("name", "userCommentStat");
                            data.put("value", jsonObject.getString("data"));
                            v.onUserActionSuccess(data.toString());
                        } else {
                            v.onError(jsonObject.getString("message"));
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
     * 获取我的朋友列表
     */
    public void getFriendsList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.followListapi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same code check as the other org.json methods: a missing code gives
                            // an empty string and takes the else branch.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject data = new JSONObject();
                                // Tagged followuserList, distinct from getFollowUserList's
                                // followlist, so the view can route the two list responses apart;
                                // value again holds the full raw body.
                                data.put("name", "followuserList");
                                data.put("value", response);
                                v.onUserActionSuccess(data.toString());
                            } else {
                                v.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // Unlike the other org.json methods, the exception is not printed; the
                            // view only gets the parse-failure text.
                            v.onError("解析数据失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or conversion failures arrive here with no loading to hide.
                        v.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取点赞和播放数量
     */
    public void getPraiseOrSeeNum(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // The response maps straight to PraiseNumberBean, whose numeric code is checked against
        // 200.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.praiseNumberApi, PraiseNumberBean.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<PraiseNumberBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PraiseNumberBean bean) {
                        if (bean.getCode() == 200) {
                            // Success passes bean.getData() directly instead of a name-tagged
                            // string.
                            v.onUserActionSuccess(bean.getData());
                        }else {
                            v.onError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No loading was shown, so the failure path only reports the error.
                        v.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取技术支持联系方式，至少需要两条数据
     */
    public void getUerData(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.technicalSupportApi, ContactBean.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<ContactBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(ContactBean bean) {
                        if (bean.getCode() == 200) {
                            // The view needs at least two contact entries. A code of 200 with, for
                            // example, one entry still goes to onError, and an empty list fails
                            // the same way.
                            if (bean.getData().size() >= 2) {
                                v.onUserActionSuccess(bean);
                            } else {
                                v.onError("数据加载异常！");
                            }
                        } else {
                            // A non-200 code forwards the server message, distinct from the fixed
                            // text used for too few entries.
                            v.onError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissal comes before the message here, while the success path
                        // dismisses in onComplete after onNext has run.
                        v.dismissLoading();
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        // Reached after onNext whether it reported success or a server-side error,
                        // so loading closes in both cases.
                        v.dismissLoading();
                    }
                });
    }

}
