/*
 * Sends course-theme, block, list, live, permission, share, study-record and video-credential
 * requests through HttpManagerService and routes every successful reply into the single
 * onCourseBlockSuccess callback. Each public method returns early unless isViewAttached holds,
 * builds its HttpParams, asks for the reply as a String and parses it with org.json. A reply
 * counts as successful only when its "code" field reads as "200". Most methods wrap the result in
 * a small JSON object whose "name" tag marks which request it answers and whose "value" carries
 * the payload; getLiveData instead forwards the raw reply untagged.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Because every success goes to the same onCourseBlockSuccess method, the name tag is the only
 * thing that separates one reply from another, so a request added here needs a tag that none of
 * the others uses.
 */
public class CourseBlockPresenter extends BasePresenter<CourseBlockContract.CourseBlockView> {

    /**
     * Loads the theme list with no parameters; loading is shown on subscribe and hidden in
     * onComplete, or in onError when the request itself fails.
     */
    public void getThemeList() {
        // Returning here means no request is sent and no callback fires at all, not even onError.
        if (!isViewAttached()) return;
        HttpParams httpParams = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getCourseBlockListApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    // optString gives "" for a missing code and the text form of a number, so
                    // {"code":200} and {"code":"200"} both pass, while {"code":"0"} or a reply
                    // without code takes the error branch.
                    if (jsonObject.optString("code").equals("200")) {
                        // The reply is parsed a second time so the tags are added to a copy that
                        // keeps every original field; {"code":"200","data":[1,2]} becomes
                        // {"code":"200","data":[1,2],"name":"coursetheme","value":"[1,2]"}, with
                        // value holding data as text.
                        JSONObject jso = new JSONObject(responseCall);
                        jso.put("name", "coursetheme");
                        jso.put("value", jso.optString("data"));
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        // The same "1" is sent for a non-200 code, a parse failure and a failed
                        // request, so this argument cannot tell those cases apart.
                        v.onError("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("1");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // onComplete does not follow onError, so the loading indicator has to be hidden
                // here as well.
                v.dismissLoading();
                v.onError("1");
            }

            @Override
            public void onComplete() {
                // Runs after onNext whether the reply was a success, a non-200 code or
                // unparseable, so loading is hidden in all three cases.
                v.dismissLoading();
            }
        });
    }

    /**
     * 修改用户关注主题
     */
    public void getCustomBlock(String theme_id) {
        if (!isViewAttached()) return;
        HttpParams httpParams = new HttpParams();
        httpParams.put("theme_id", theme_id);
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.getCourseBlockChangeTheme, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        // The reply body is not forwarded; the tagged object carries only the
                        // theme_id that was sent, so theme_id "7" gives
                        // {"name":"chageTheme","value":"7"}, and a null theme_id becomes the text
                        // "null".
                        JSONObject jso = new JSONObject();
                        jso.put("name", "chageTheme");
                        jso.put("value", "" + theme_id);
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        // The server's own "message" field is passed on; when it is missing,
                        // optString hands over an empty string.
                        v.onError(new JSONObject(responseCall).optString("message"));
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
     * 得到模块列表
     */
    public void getBlockList(final String coursetheme) {
        // Sends the chosen theme as theme_id and, on success, forwards only the data field of the
        // reply.
        if (!isViewAttached()) return;
        HttpParams httpParams = new HttpParams();
        httpParams.put("theme_id", coursetheme);
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getCoursrBlockCourseApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jso = new JSONObject();
                        jso.put("name", "themelist");
                        // Only data survives, as text: {"code":"200","data":{"a":1}} becomes
                        // {"name":"themelist","value":"{\"a\":1}"}, without the code or any other
                        // field of the reply.
                        jso.put("value", new JSONObject(responseCall).optString("data"));
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        // "2" marks every failure of this request, as distinct from the "1" used
                        // by getThemeList.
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
     * 获得模块数据列表
     */
    public void getDataList(HttpParams httpParams) {
        // The caller supplies all query parameters, and the endpoint is a fixed address rather
        // than an HttpManageApi constant. No loading indicator is shown or hidden for this
        // request.
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.course-service.example/index.php/api/course/list", String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jso = new JSONObject();
                        jso.put("name", "courseName");
                        // The whole reply text is nested as value, so the receiver has to parse it
                        // again to reach its fields.
                        jso.put("value", responseCall);
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        v.onError(new JSONObject(responseCall).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据加载异常！");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Loading is not touched here, matching the empty onSubscribe above.
                v.onError("请求失败！");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获得直播数据列表
     */
    public void getLiveData(HttpParams httpParams) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mgetChapterApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        // Unlike the other methods, the raw reply is passed on without a name tag,
                        // so the receiver sees the server's own fields rather than name and value.
                        v.onCourseBlockSuccess(responseCall);
                    } else {
                        v.onError(new JSONObject(responseCall).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据加载失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                v.dismissLoading();
                v.onError("请求失败！");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });
    }

    /**
     * 根据id获得模块课程列表
     */
    public void getVIdData(HttpParams httpParams) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mgetInfoApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jso = new JSONObject();
                        jso.put("name", "courseId");
                        // Same shape as getDataList, but tagged courseId; value is the full reply
                        // text.
                        jso.put("value", responseCall);
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        v.onError(new JSONObject(responseCall).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据加载失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                v.dismissLoading();
                v.onError("请求失败！");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });
    }

    /**
     * 获得权限列表
     */
    public void courseJurisdiction(HttpParams httpParams) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.courseJurisdictionApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jso = new JSONObject();
                        // Tagged coursepression, with the full reply text as value and the server
                        // message on failure.
                        jso.put("name", "coursepression");
                        jso.put("value", responseCall);
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        v.onError(new JSONObject(responseCall).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据解析失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                v.onError("请求失败");
                v.dismissLoading();
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });
    }

    /**
     * POSTs the caller's parameters to shareDataApi without showing loading; a success is tagged
     * coursesharesuccess with the full reply as value.
     */
    public void mShareData(HttpParams httpParams) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.shareDataApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jso = new JSONObject();
                        jso.put("name", "coursesharesuccess");
                        jso.put("value", responseCall);
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        v.onError(new JSONObject(responseCall).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据解析失败！");
                }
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
     * 课程学习记录
     */

    public void putSeeData(HttpParams httpParams) {
        // POSTs a study record built from the caller's parameters; a success is tagged coursesee
        // and carries the full reply.
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mseeApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                v.showLoading();
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        // The full reply is nested as value, as in the GET lists above.
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("name", "coursesee");
                        jsonObject2.put("value", responseCall);
                        v.onCourseBlockSuccess(jsonObject2.toString());
                    } else {
                        v.onError("" + new JSONObject(responseCall).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据解析失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                v.dismissLoading();
                v.onError("数据加载失败");
            }

            @Override
            public void onComplete() {
                v.dismissLoading();
            }
        });
    }


    /**
     * 获取视频播放凭证
     */

    public void getVideoStsData() {
        // Fetches the video playback credential with empty parameters and no loading indicator;
        // besides the callbacks, the outcome is also shown through ToastUtil.
        if (!isViewAttached()) return;
        HttpParams httpParams = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mVideotoken, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main()).as(v.bindAutoDispose()).subscribe(new Observer<String>() {
            // A new observer is built per call, so this flag starts false for each request and is
            // set only on a code 200 reply, just before the tagged credential is handed on.
            private boolean refreshed;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String responseCall) {
                try {
                    JSONObject jsonObject = new JSONObject(responseCall);
                    if (jsonObject.optString("code").equals("200")) {
                        JSONObject jso = new JSONObject();
                        jso.put("name", "getstsdata");
                        jso.put("value", responseCall);
                        refreshed = true;
                        v.onCourseBlockSuccess(jso.toString());
                    } else {
                        v.onError("" + new JSONObject(responseCall).optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.onError("数据解析失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure only shows this toast and reaches no callback; onComplete is
                // then skipped, so the success toast cannot follow it.
                ToastUtil.toastShortMessage("视频验证过期，请重新打开此页面！");
            }

            // onComplete follows onNext for any reply; the toast appears only when the credential
            // was delivered, as a failure has already been passed to the view.
            @Override
            public void onComplete() {
                if (refreshed) {
                    ToastUtil.toastShortMessage("刷新成功，请继续观看！");
                }
            }
        });
    }


}
