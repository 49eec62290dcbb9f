/*
 * Sends the app's account and registration requests to its backend and hands each result to the
 * one attached DataCallback view. Every public method first checks isViewAttached, builds
 * HttpParams, asks HttpManagerService.request for a typed stream, chains it through x0 and o with
 * RxSchedulers.ioThread and the view's lifecycleProvider, and subscribes an anonymous Observer.
 * Most observers call showLoading on subscribe, pass a success code to view.onSuccess and anything
 * else to view.onError, and hide loading in onComplete or onError, since RxJava ends a stream with
 * only one of those two. Several untyped responses are wrapped in a JSONObject tagged with a
 * backType or type key so the shared onSuccess can tell them apart. The only state kept between
 * calls is the comment paging anchor, while checkShowState also writes App.showFlag and posts
 * red-dot events on EventBus.
 */
package com.fenrivan.legal.http.presenter;

import android.app.Activity;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.App;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.CommentMessageMeBean;
import com.fenrivan.legal.bean.LoginUserBean;
import com.fenrivan.legal.bean.RegisterBean.MajorBean;
import com.fenrivan.legal.bean.RegisterBean.RegisterDataBean;
import com.fenrivan.legal.bean.RegisterBean.RegisterSchoolBean;
import com.fenrivan.legal.bean.RequestCommonBean;
import com.fenrivan.legal.bean.SwitchExamBean;
import com.fenrivan.legal.bean.notifityBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.contract.view.DataCallback;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.EncryptUtils;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to a DataCallback through BasePresenter. The view it uses is the single receiver
 * of every result, so a screen that fires several of these requests must tell the answers apart by
 * their runtime type or by the tag put into the wrapping JSONObject.
 */
public class UserPresenter extends BasePresenter<DataCallback> {

    /**
     * Time anchor sent as break_point for comment-message paging. It is null until the first
     * getCommentMessages call, and after that it is replaced only when a request asks for page 1
     * or lower.
     */
    private String commentBreakPoint;

    /**
     * Loads the registration form data with no query parameters. A RegisterDataBean whose string
     * code equals "200" goes to onSuccess, and any other code sends the server message to onError,
     * where concatenating with "" turns a null message into the text "null".
     */
    public void getRegisterData() {
        // Without an attached view there is nobody to notify, so the request is not sent at all;
        // the same guard opens every method in this class.
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.registerDataUrl, RegisterDataBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<RegisterDataBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Loading is shown before the request goes out. It is hidden in onComplete
                        // on the normal path and in onError on failure, because RxJava ends the
                        // stream with exactly one of the two.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull RegisterDataBean dataBean) {
                        if (dataBean.getCode().equals("200")) {
                            view.onSuccess(dataBean);
                        } else {
                            view.onError(dataBean.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport or parse failures replace the cause with a fixed failure
                        // message, so the view never sees the exception itself.
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Searches schools by type with optional province and keyword filters. An empty string leaves
     * that filter out of the query, but a null province_id or keyword throws NullPointerException
     * before any request is made, so callers must pass "" rather than null. Example:
     * getSchools("1", "", "law") sends type=1 and keyword=law only.
     */
    public void getSchools(String type, String province_id, String keyword) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        // Concatenating type with "" turns a null type into the literal text "null" instead of
        // failing.
        params.put("type", type + "", new boolean[0]);
        if (!province_id.equals("")) {
            params.put("province_id", province_id + "", new boolean[0]);
        }
        if (!keyword.equals("")) {
            params.put("keyword", keyword + "", new boolean[0]);
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.schoolList, RegisterSchoolBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<RegisterSchoolBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull RegisterSchoolBean dataBean) {
                        if (dataBean.getCode().equals("200")) {
                            view.onSuccess(dataBean);
                        } else {
                            view.onError(dataBean.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Fetches the graduation-time data as an untyped object and forwards it wrapped as {backType:
     * "time", backData: response}. The tag lets one onSuccess handler tell this answer from the
     * grade, preparation-status and major-background answers, which are built the same way.
     */
    public void fetchTimeInfo() {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.graduateTime, Object.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull Object s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "time");
                            // put stores the received object under backData without converting it,
                            // so the view gets whatever the response was turned into for
                            // Object.class.
                            jsonObject.put("backData", s);
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Same flow and failure handling as fetchTimeInfo, against the grade endpoint and tagged with
     * backType "grade".
     */
    public void fetchGradeInfo() {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-service.example/index.php/api/user/grade", Object.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull Object s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "grade");
                            jsonObject.put("backData", s);
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Posts the mobile number and the password after it has passed through EncryptUtils.encrypt,
     * so the password as typed is not put into the parameters. LoginUserBean carries an integer
     * code, so success is tested with == 200 rather than the string comparison used by the other
     * beans.
     */
    public void login(String mobile, String password) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("mobile", mobile + "", new boolean[0]);
        params.put("password", EncryptUtils.encrypt(password) + "", new boolean[0]);
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.exam-service.example/index.php/api/user/login", LoginUserBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull LoginUserBean loginUserBean) {
                        if (loginUserBean.getCode() == 200) {
                            view.onSuccess(loginUserBean);
                        } else {
                            view.onError(loginUserBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Unlike most methods here, the raw exception message reaches the view,
                        // and that message may be null.
                        view.onError(e.getMessage());
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Lists majors for a type and a major_id, which are always sent, and adds keyword only when it
     * is non-empty. As in getSchools, a null keyword throws before the request, while a null
     * major_id is sent as the text "null".
     */
    public void getMajors(String type, String major_id, String keyword) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("type", type + "", new boolean[0]);
        params.put("major_id", major_id + "", new boolean[0]);
        if (!keyword.equals("")) {
            params.put("keyword", keyword + "", new boolean[0]);
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.majorList, MajorBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<MajorBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull MajorBean dataBean) {
                        if (dataBean.getCode().equals("200")) {
                            view.onSuccess(dataBean);
                        } else {
                            view.onError(dataBean.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Fetches the user's current preparation state and wraps it with backType "preparationStatus".
     * It follows the same pattern and failure handling as fetchTimeInfo.
     */
    public void fetchPreparationStatus() {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-service.example/index.php/api/user/currentState", Object.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull Object s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "preparationStatus");
                            jsonObject.put("backData", s);
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Refreshes the red-dot indicator without the view. No loading is shown and every failure,
     * whether network or parse, is ignored, so the view is never called. On code "200" it stores
     * data.show in the global App.showFlag and posts Constants.systemRedDot or
     * Constants.systemDismissRedDot on EventBus for whoever listens.
     */
    public void checkShowState(Activity activity) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.chatFollow, String.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String str) {
                        try {
                            // The response is requested as a String and parsed here by hand, so a
                            // body that is not JSON throws into the empty catch and nothing
                            // changes.
                            JSONObject object = new JSONObject(str);
                            String code = object.optString("code");
                            if (code.equals("200")) {
                                // The body is parsed a second time to read data.show. If data is
                                // absent, optJSONObject returns null and the call throws, so
                                // showFlag keeps its old value and no event is posted.
                                App.showFlag = new JSONObject(str).optJSONObject("data").optString("show");
                                // showFlag为1时 开启红点  showFlag为0时看未读消息数是否大于0
                                if (App.showFlag.equals("1") || JMessageClient.getAllUnReadMsgCount() > 0) {
                                    // Example: showFlag "0" with 3 unread messages still posts
                                    // systemRedDot. Only a showFlag other than "1" together with
                                    // zero unread messages posts the dismiss event.
                                    EventBus.getDefault().post(Constants.systemRedDot);
                                } else {
                                    EventBus.getDefault().post(Constants.systemDismissRedDot);
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //注册
    public void register(HttpParams parmas) {
        if (!isViewAttached()) return;
        // The caller supplies every form field in parmas, and nothing is added or encrypted here,
        // unlike login. Success is the integer code 200, as with login.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.registerUrl, LoginUserBean.class, parmas)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull LoginUserBean dataBean) {
                        if (dataBean.getCode() == 200) {
                            view.onSuccess(dataBean);
                        } else {
                            view.onError(dataBean.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // The exception message is appended after the fixed prefix, so a null
                        // message appears as the text "null".
                        view.onError("注册失败！" + e.getMessage());
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Fetches the list of exam types offered for switching. A non-200 code reports the fixed
     * failure message instead of the server's own message.
     */
    public void getSwitchExam() {
        if (!isViewAttached()) return;
        HttpParams parmas = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.chooseExamType, SwitchExamBean.class, parmas)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<SwitchExamBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull SwitchExamBean bean) {
                        if (bean.getCode().equals("200")) {
                            view.onSuccess(bean);
                        } else {
                            view.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 系统通知
     */
    public void getNotifications(int page) {
        // Requests one page of system notifications with a fixed page size of 20. No loading
        // indicator is shown or hidden, so the caller keeps control of any refresh or load-more
        // display.
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        // The page number travels as text; for example, page 3 becomes "3". The method does not
        // check that the page is positive.
        params.put("page", page + "", new boolean[0]);
        params.put("limit", "20", new boolean[0]);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.systemMessage, notifityBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<notifityBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull notifityBean bean) {
                        // A non-200 code and a network failure produce the same fixed message, so
                        // the view cannot tell the two apart.
                        if (bean.getCode().equals("200")) {
                            view.onSuccess(bean);
                        } else {
                            view.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Calls the tokenSecret endpoint with the stored user id and passes the raw response string to
     * onSuccess without parsing it, so the view must read its code and fields itself.
     */
    public void fetchUserId() {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        // SpUtils falls back to "" when no user id is stored, so the request is still sent, with
        // an empty user_id.
        params.put("user_id", SpUtils.get(App.context, Constants.userId, "") + "", new boolean[0]);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.tokenSecret, String.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String str) {
                        view.onSuccess(str);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the profile for the params built by the caller, and a code other than 200 passes the
     * server message to onError. On failure, loading is hidden before the error is shown, the
     * reverse of most methods here, and the view gets a fixed message.
     */
    public void getUserInfo(HttpParams params) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-service.example/index.php/api/user/userInfo", LoginUserBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull LoginUserBean loginUserBean) {
                        if (loginUserBean.getCode() == 200) {
                            view.onSuccess(loginUserBean);
                        } else {
                            view.onError(loginUserBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.hideLoading();
                        view.onError("获取失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Fetches the major background data wrapped with backType "zhuanyebeijing", which the view
     * must match exactly. Handling is the same as in fetchTimeInfo.
     */
    public void fetchMajorBackground() {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-service.example/index.php/api/user/majorBackground", Object.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull Object s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "zhuanyebeijing");
                            jsonObject.put("backData", s);
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Requests a verification code for the mobile number and purpose type. onNext reports success
     * whatever the response code is: the whole RequestCommonBean is serialized with Gson into the
     * value field under type "loginCodeApi", and the view must read the code from that JSON text.
     */
    public void requestAuthCode(String mobile, String type) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("mobile", mobile + "", new boolean[0]);
        params.put("type", type, new boolean[0]);
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-service.example/index.php/api/user/authCode", RequestCommonBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull RequestCommonBean commonBean) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "loginCodeApi");
                            jsonObject.put("value", new Gson().toJson(commonBean));
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("获取验证码失败");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Sends a PUT with the mobile number to cancel the account. As in requestAuthCode, every
     * received response goes to onSuccess, tagged with a type equal to the endpoint address used
     * for the request, so the view decides success from the code inside value.
     */
    public void cancelAccount(String mobile) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("mobile", mobile + "", new boolean[0]);
        // The response is parsed as JSONObject and re-serialized with toString() into "value"
        // before it reaches the view.
        HttpManagerService.request(null, HttpMethod.PUT, "https://newapi.exam-service.example/index.php/api/user/cancellation", JSONObject.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull JSONObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("type", "https://newapi.exam-service.example/index.php/api/user/cancellation");
                            jsonObject1.put("value", jsonObject.toString());
                            view.onSuccess(jsonObject1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("获取验证码失败");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * PUTs the params built by the caller to the password endpoint. Every received response,
     * whatever its code, goes to onSuccess, so the view learns of a rejection only by inspecting
     * the bean.
     */
    public void changePassword(HttpParams params) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.PUT, "https://newapi.exam-service.example/index.php/api/user/pwd", RequestCommonBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull RequestCommonBean baseBean) {
                        // onSuccess runs before the server message is toasted, so the view has
                        // already reacted when the toast appears.
                        view.onSuccess(baseBean);
                        ToastUtils.showShortToast(baseBean.getMessage());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.hideLoading();
                        view.onError("修改失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Saves profile changes from the params built by the caller and parses the raw string response
     * itself. Code "200" calls onSuccess with null, so the view's onSuccess must accept a null
     * argument. Any other code sends the server message, and a body that does not parse sends a
     * fixed failure message.
     */
    public void updateUserInfo(HttpParams params) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.PUT, "https://newapi.exam-service.example/index.php/api/user/userInfo", String.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull String str) {
                        try {
                            JSONObject object = new JSONObject(str);
                            String code = object.optString("code");
                            if (code.equals("200")) {
                                view.onSuccess(null);
                            } else {
                                view.onError(object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("修改失败");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.hideLoading();
                        view.onError("修改失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Pages through comment messages without any loading indicator. Example: page 1 stores the
     * current time as anchor T, pages 2 and 3 send the same T, and a later page 1 takes a new
     * time, so restarting the list resets the anchor while loading further pages keeps it.
     */
    public void getCommentMessages(int page) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("page", page + "", new boolean[0]);
        // break_point is taken when the list starts again at page 1, and reused for following
        // pages, so they share one anchor.
        if (commentBreakPoint == null || page <= 1) {
            commentBreakPoint = DateUtils.now().toString();
        }
        // The anchor is sent on every page, the first one included.
        params.put("break_point", commentBreakPoint, new boolean[0]);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.commentMessage, CommentMessageMeBean.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<CommentMessageMeBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CommentMessageMeBean bean) {
                        if (bean.getCode().equals("200")) {
                            view.onSuccess(bean);
                        } else {
                            view.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts an invite code for checking. Only code "200" reaches the view, as {type:
     * "checkInviteCode", value: body text}. Any other code shows the server message in a toast and
     * calls neither onSuccess nor onError, so the view sees only the loading indicator end.
     */
    public void checkInviteCode(String inviteCode) {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        params.put("invite_code", inviteCode, new boolean[0]);
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.checkInviteCode, JSONObject.class, params)
                .x0(RxSchedulers.ioThread())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull JSONObject jsonObject) {
                        try {
                            // optString returns "" when code is missing, which falls into the
                            // toast branch.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("type", "checkInviteCode");
                                // The value is jsonObject.toString(), the same form as in
                                // cancelAccount.
                                jsonObject1.put("value", jsonObject.toString());
                                view.onSuccess(jsonObject1);
                            } else {
                                ToastUtils.showShortToast(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A network failure is printed, the loading indicator hidden and the view
                    // told the check failed.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        view.hideLoading();
                        view.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }
}
