/*
 * Sends the app's user-account requests and reports each result to one attached view. These cover
 * login, verification codes, registration lookups and sign-up, invite codes, tokens, profile and
 * password changes, message lists, red-dot state and account cancellation. Every public method
 * checks that a view is attached, fills HttpParams, gets an observable of the response type from
 * HttpManagerService, composes it with RxScheduler.Obs_io_main and the view's auto-dispose
 * converter, and subscribes an observer. Most observers call showLoading on subscribe and
 * dismissLoading when the stream ends, and pass results to the view's single onSuccess or onError.
 * Because onSuccess is shared, several methods wrap their result in a JSONObject whose type or
 * backType key tells the view which request answered. The only field this class adds is the break
 * point shared by the comment-message pages.
 */
package com.telnenix.legal.presenter;

import android.app.Activity;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.telnenix.legal.App;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.CommentMessageMeBean;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.RegisterBean.MajorBean;
import com.telnenix.legal.bean.RegisterBean.RegisterDataBean;
import com.telnenix.legal.bean.RegisterBean.RegisterSchoolBean;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.bean.SwitchExamBean;
import com.telnenix.legal.bean.notifityBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to ContractUtils.View through BasePresenter, which supplies v and
 * isViewAttached. Its methods can be called in any order. The exception is comment paging: pages
 * after the first reuse the break point fixed by the latest page-1 request.
 */
public class UserPresenter extends BasePresenter<ContractUtils.View> {

    //评论消息列表各页共用的break_point
    private String commentBreakPoint;

    //登录
    public void getLoginData(String mobile, String password) {
        // With no view attached, every callback would lack a target, so the request is dropped
        // silently and nothing is reported to the caller. The same guard opens every public
        // method.
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // The "" + prefix turns a null mobile into the text "null" instead of throwing. The same
        // idiom is used for the other string parameters below.
        params.put("mobile", "" + mobile);
        // Only the value returned by Md5Util.MD5Encode is sent, not the password as typed.
        params.put("password", "" + Md5Util.MD5Encode(password));
        // Posts the form to a literal login endpoint and asks for the body parsed as a
        // LoginUserBean.
        HttpManagerService.request(null, HttpMethod.POST, "https://api.exam-app.example/index.php/api/user/login", LoginUserBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts at subscription. Whichever of onComplete or onError ends
                        // the stream closes it, and RxJava delivers only one of the two, so the
                        // indicator is dismissed once.
                        v.showLoading();
                    }

                    @Override
                    public void onNext(LoginUserBean loginUserBean) {
                        // The login code is an int, so 200 is compared numerically. Any other
                        // code, for example 401, sends the server's message to onError, and the
                        // indicator is still closed afterwards by onComplete.
                        if(loginUserBean.getCode() == 200){
                            v.onSuccess(loginUserBean);
                        }else{
                            v.onError(loginUserBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures arrive here instead of onNext, and the raw
                        // exception message goes to the view. dismissLoading is needed here
                        // because onComplete does not follow an error.
                        v.onError(e.getMessage());
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //登录获取验证码
    public void loginCodeApi(String mobile, String type) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile", "" + mobile);
        // type is put as given, without the "" + prefix used for mobile.
        params.put("type", type);
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam-app.example/index.php/api/user/authCode", RequestCommonBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(RequestCommonBean bean) {
                        // The bean is re-serialised with Gson into value and tagged loginCodeApi,
                        // so the shared onSuccess can tell this answer apart. The server code is
                        // not checked here; whoever reads value has to do that.
                        try {
                            JSONObject mjsonObject = new JSONObject();
                            mjsonObject.put("type", "loginCodeApi");
                            mjsonObject.put("value", new Gson().toJson(bean));
                            v.onSuccess(mjsonObject);
                        } catch (JSONException e) {
                            // JSONObject.put throws only for a null key or a non-finite number,
                            // and neither can occur with these string values. If this path were
                            // reached, the view would get neither success nor error, though
                            // onComplete would still close loading.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A fixed message replaces the exception text, unlike login, which passes
                        // e.getMessage().
                        v.onError("获取验证码失败");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取考研时间
    public void getExamTimeData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // The response type is Object, so this class forwards whatever HttpManagerService yields
        // without parsing it.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mGetGraduateTimeUrl, Object.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(Object bean) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The backType "time" marks this as the exam-time answer in the view's
                            // shared onSuccess. The grade, zhuanyebeijing and preparationStatus
                            // requests below use the same backType/backData layout with their own
                            // tags.
                            jsonObject.put("backType", "time");
                            // backData holds the response object itself. The server code is not
                            // inspected, so an error body reaches onSuccess as well.
                            jsonObject.put("backData", bean);
                            v.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取年级
    public void getGradeData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // Same flow as getExamTimeData, against a literal grade endpoint and tagged grade.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam-app.example/index.php/api/user/grade", Object.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(Object bean) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "grade");
                            jsonObject.put("backData", bean);
                            v.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取专业背景信息
    public void getZhuanYe() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // Same Object-based flow, tagged zhuanyebeijing; the view has to match that exact string.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam-app.example/index.php/api/user/majorBackground", Object.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(Object bean) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "zhuanyebeijing");
                            jsonObject.put("backData", bean);
                            v.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取备考状况
    public void getPreparationStatusData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // Same flow again, tagged preparationStatus.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam-app.example/index.php/api/user/currentState", Object.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(Object bean) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "preparationStatus");
                            jsonObject.put("backData", bean);
                            v.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取省份数据
    public void getAreaListData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // This request uses HttpManageApi.majorUrl and parses the body as RegisterDataBean. The
        // view receives the bean itself, not a tagged JSONObject.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.majorUrl, RegisterDataBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<RegisterDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(RegisterDataBean areaListBean) {
                        // equals is called on getCode, so the code must not be null here. It is
                        // compared against the string "200", not the int used for login.
                        if (areaListBean.getCode().equals("200")) {
                            v.onSuccess(areaListBean);
                        } else {
                            // The "" + prefix turns a null message into the text "null" for the
                            // view.
                            v.onError("" + areaListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取对应省份的考研院校列表
    public void getAreaSchoolListData(String type, String provinceId, String keyword) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("type", "" + type);
        // provinceId and keyword must not be null, because equals is called on them. An empty
        // string leaves that parameter out entirely, so passing "" for both filters by type alone.
        if (!provinceId.equals("")) {
            params.put("province_id", "" + provinceId);
        }
        if (!keyword.equals("")) {
            params.put("keyword", "" + keyword);
        }
        // The school list is parsed as RegisterSchoolBean and passed untagged, as the bean itself,
        // when its code is "200".
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mShengfen, RegisterSchoolBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<RegisterSchoolBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(RegisterSchoolBean schoolListBean) {
                        if (schoolListBean.getCode().equals("200")) {
                            v.onSuccess(schoolListBean);
                        } else {
                            v.onError("" + schoolListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取专业列表数据
    public void getMajorListData(String type, String majorId, String keyword) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("type", "" + type);
        // Unlike provinceId, majorId is always sent, even when empty. A null majorId becomes
        // "null", while a null keyword throws on the equals check below.
        params.put("major_id", "" + majorId);
        if (!keyword.equals("")) {
            params.put("keyword", "" + keyword);
        }
        // The major list is parsed as MajorBean and follows the same "200" check as the school
        // list.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.majorUrl2, MajorBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<MajorBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(MajorBean majorListBean) {
                        if (majorListBean.getCode().equals("200")) {
                            v.onSuccess(majorListBean);
                        } else {
                            v.onError("" + majorListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //用户注册
    public void getRegisterUserData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // The caller builds the whole registration form, which is posted unchanged. The reply is
        // parsed as LoginUserBean, so a successful sign-up yields the same bean type as login.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mRegisterApi, LoginUserBean.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(LoginUserBean bean) {
                        // Same int comparison as login; a non-200 code sends the server message to
                        // the view.
                        if (bean.getCode() == 200) {
                            v.onSuccess(bean);
                        } else {
                            v.onError("" + bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The exception text is appended to a fixed prefix, so the view gets one
                        // combined string.
                        v.onError("注册失败！" + e.getMessage());
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //验证邀请码
    public void checkInviteCode(String inviteCode) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("invite_code", inviteCode);
        // The body is requested as a JSONObject and read with optString. That returns an empty
        // string for a missing key instead of throwing.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.checkInviteCodeApi, JSONObject.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(JSONObject checkBean) {
                        try {
                            // A missing code gives "", which falls into the else branch.
                            if (checkBean.optString("code").equals("200")) {
                                JSONObject mjsonObject = new JSONObject();
                                mjsonObject.put("type", "checkInviteCode");
                                mjsonObject.put("value", checkBean.toString());
                                // On success the whole response is passed as text under value,
                                // tagged checkInviteCode.
                                v.onSuccess(mjsonObject);
                            } else {
                                // A rejected code is shown directly as a toast instead of through
                                // v.onError, so the view is not told. onComplete still closes
                                // loading.
                                ToastUtil.toastShortMessage(checkBean.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取token
    public void getTokenData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // user_id is read through SPUtils with a default of "". If no id is stored, an empty
        // user_id is sent rather than the call being skipped.
        params.put("user_id", "" + SPUtils.get(App.instance, ConfigUtils.user_id, ""));
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getTokenSecretApi, String.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<String>() {
                    // This request shows no loading indicator. The empty onSubscribe and
                    // onComplete have nothing to pair, and onError has nothing to dismiss.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final String s) {
                        // The body is requested as a raw String and handed on unparsed, with no
                        // code check.
                        v.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取小红点状态
    public void getRedDot(final Activity activity) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // This request has no loading and no view callbacks. Its only outputs are App.redDotShow
        // and an EventBus post.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.reddotApi, String.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            // The String body is parsed here. Malformed JSON throws into the catch
                            // below and is ignored, leaving the earlier red-dot state unchanged.
                            JSONObject object = new JSONObject(result);
                            if (object.optString("code").equals("200")) {
                                JSONObject data = object.optJSONObject("data");
                                // If data is absent, optJSONObject returns null and this line
                                // throws. The catch swallows that before App.redDotShow is
                                // written.
                                String show = data.optString("show");
                                // App.redDotShow stores only the server flag, without the unread
                                // count, so code that reads it sees the server's value alone.
                                App.redDotShow = show;
                                // The dot shows if the server says "1" or JMessageClient reports
                                // unread messages. For example, show "0" with 3 unread still posts
                                // the show event; only "0" with 0 unread hides it.
                                if (show.equals("1") || JMessageClient.getAllUnReadMsgCount() > 0) {
                                    EventBus.getDefault().post(ConfigUtils.SYStem_Red_Dot);//小红点提示
                                } else {
                                    EventBus.getDefault().post(ConfigUtils.SYStem_dismiss_Red_Dot);//隐藏小红点提示
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Network failures are ignored: no event is posted, so the dot stays as it
                    // was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //修改用户信息
    public void modifyUserInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // Profile changes are sent with PUT. The body comes back as a String and is parsed in
        // onNext.
        HttpManagerService.request(null, HttpMethod.PUT, "https://api.exam-app.example/index.php/api/user/userInfo", String.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(final String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if(object.optString("code").equals("200")){
                                // Success passes null, so the view's onSuccess must accept a null
                                // argument and learns only that the update worked.
                                v.onSuccess(null);
                            }else{
                                // The body is parsed again here only to read message. If s could
                                // not be parsed, the first parse above would already have jumped
                                // to the catch.
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged. The view gets neither callback, but
                            // onComplete still closes loading.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is closed before onError here, the reverse of login's order.
                        // Either way it closes only once.
                        v.dismissLoading();
                        v.onError("修改失败");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //修改密码
    public void modifyPassword(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // The password change is sent with PUT, and the reply is parsed as a RequestCommonBean.
        HttpManagerService.request(null, HttpMethod.PUT, "https://api.exam-app.example/index.php/api/user/pwd", RequestCommonBean.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(final RequestCommonBean commonBean) {
                        // The bean reaches onSuccess whatever its code, and its message is also
                        // shown as a toast. The view has to read the code itself to tell a
                        // successful change from a rejected one.
                        v.onSuccess(commonBean);
                        ToastUtil.toastShortMessage(commonBean.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("修改失败");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取用户信息
    public void getUserInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // The caller supplies all query parameters. The reply is parsed as LoginUserBean, the same
        // type as login and registration, and gets the same int 200 check.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam-app.example/index.php/api/user/userInfo", LoginUserBean.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(final LoginUserBean loginUserBean) {
                        if(loginUserBean.getCode() == 200){
                            v.onSuccess(loginUserBean);
                        }else{
                            v.onError(loginUserBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("获取失败");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //获取系统消息
    public void getSystemMessage(int page) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("page", "" + page);
        // limit is fixed at 20 per page, and only page varies between calls.
        params.put("limit", "20");
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.systemMessageApi, notifityBean.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<notifityBean>() {
                    // System messages load without a loading indicator, so neither onError nor
                    // onComplete needs to dismiss one.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final notifityBean notifityBean) {
                        if (notifityBean.getCode().equals("200")) {
                            v.onSuccess(notifityBean);
                        } else {
                            // A non-200 code gets the same fixed text as a network failure, so the
                            // view cannot tell the two apart.
                            v.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //获取评论消息列表
    public void getCommentMessage(int page) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("page", "" + page);
        // break_point is taken at page 1 and reused for following pages, so they share one anchor.
        if (commentBreakPoint == null || page <= 1) {
            // For example, pages 1, 2 and 3 all send the time taken at page 1. Requesting page 1
            // again takes a fresh time. Requesting page 2 first on a new presenter also takes one,
            // because the field is still null. Zero or negative pages count as a first page.
            commentBreakPoint = CommonUtil.GetUTCTime().toString();
        }
        params.put("break_point", commentBreakPoint);
        // Replies are parsed as CommentMessageMeBean and passed through as is when the code equals
        // "200". Like system messages, there is no loading indicator.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.commentMessageApi, CommentMessageMeBean.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<CommentMessageMeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final CommentMessageMeBean messageBean) {
                        if (messageBean.getCode().equals("200")) {
                            v.onSuccess(messageBean);
                        } else {
                            v.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //获取用户选中的切换数据
    public void getSwitchData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // Requests the user's stored selection with no parameters, parsed as SwitchExamBean.
        // Unlike the message lists, this request shows the loading indicator.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getUserSelectApi, SwitchExamBean.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<SwitchExamBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(final SwitchExamBean switchExamBean) {
                        if (switchExamBean.getCode().equals("200")) {
                            v.onSuccess(switchExamBean);
                        } else {
                            // A non-200 code reuses the network-failure text, and onComplete still
                            // closes loading.
                            v.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("数据获取失败！");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

    //注销用户信息
    public void cancellationApi(String phoneNumber) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // The "" + prefix turns a null phone number into the text "null" instead of throwing.
        params.put("mobile", "" + phoneNumber);
        // Cancellation is sent with PUT, and the body is requested as a JSONObject.
        HttpManagerService.request(null, HttpMethod.PUT, "https://api.exam-app.example/index.php/api/user/cancellation", JSONObject.class, params).
                compose(RxScheduler.Obs_io_main()).
                as(v.bindAutoDispose()).
                subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(final JSONObject object) {
                        try {
                            JSONObject mjsonObject = new JSONObject();
                            // The type tag here is the full endpoint text, not a short name, so
                            // the view must compare against that whole string to recognise this
                            // answer.
                            mjsonObject.put("type", "https://api.exam-app.example/index.php/api/user/cancellation");
                            // value holds the raw response as text, and no code check is made
                            // here.
                            mjsonObject.put("value", object.toString());
                            v.onSuccess(mjsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("获取验证码失败");
                        v.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                });
    }

}
