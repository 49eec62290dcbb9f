/*
 * Sends course list, search, detail, theme, video, credential, share and view-report requests and
 * turns each response into calls on the attached CourseView. Every public method returns early
 * when no view is attached, builds HttpParams, sends the request through HttpManagerService as a
 * raw String and subscribes an anonymous Observer<String> that parses the body with org.json. A
 * body whose code field reads "200" is forwarded to the single view.onSuccess callback, usually
 * wrapped in a small JSON object whose name field tells the view which request answered. Other
 * codes, parse failures and transport failures go to view.onError, and most methods pair
 * showLoading in onSubscribe with hideLoading in onComplete and onError.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.contract.ListPresenterContract;
import com.fenrivan.legal.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Each method checks isViewAttached only once, before sending; the callbacks that run later use
 * the view field without checking again.
 */
public class CoursePresenter extends BasePresenter<ListPresenterContract.CourseView> {

    /********* 获取考情学堂列表 ********/
    public void loadCourseActivity(HttpParams params){
        // Without an attached view nothing is sent, because the request chain below calls
        // view.bindToLifecycle() and every callback reports to view.
        if(!isViewAttached())return;
        // The response type is String, so onNext receives the raw body and each callback parses it
        // itself.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseActivity, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator appears as soon as the subscription starts, before
                        // any response, and is hidden in onComplete on success or in onError on
                        // failure.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // optString returns the string form of the code field, so only a value
                            // printed as "200" passes; a missing code gives an empty string and
                            // falls to the error branch.
                            if (json.optString("code").equals("200")) {
                                // The untouched response text becomes value under the tag
                                // coursepression, e.g.
                                // {"name":"coursepression","value":"{\"code\":\"200\",...}"}, so
                                // the view's shared onSuccess can tell this reply apart by its
                                // name.
                                JSONObject base = new JSONObject();
                                base.put("name", "coursepression");
                                base.put("value", result);
                                view.onSuccess(base.toString());
                            } else {
                                // The body is parsed again to read message; a missing message
                                // field sends an empty string to the view.
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not a JSON object lands here, and the view gets a
                            // fixed parse-failure text instead of a server message.
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so both the error report
                        // and hideLoading must happen here.
                        view.onError("请求失败");
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }


    /********* 视频学科搜索列表  ******/
    public void loadThemeList(final String themeId){
        // Same early return as the other methods; no parameters are built when no view is
        // attached.
        if(!isViewAttached()){
            return;
        }
        HttpParams params = new HttpParams();
        // The theme id is the only query parameter; new boolean[0] gives put's trailing varargs
        // parameter no values.
        params.put("theme_id", themeId, new boolean[0]);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseCategory, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                JSONObject base = new JSONObject();
                                base.put("name", "themelist");
                                // Value holds only the data field as text: for
                                // {"code":"200","data":[{"id":1}]} it is "[{\"id\":1}]", so the
                                // view gets the list without the server envelope.
                                base.put("value", new JSONObject(result).optString("data").toString());
                                view.onSuccess(base.toString());
                            } else {
                                // Every failure path here, whether a non-200 code, a parse error
                                // or a transport error, sends the same marker "2" rather than a
                                // message, so the view receives identical text for all three.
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

    /***** 视频切换学科  *****/
    public void changeTheme(final String themeId){
        if(!isViewAttached())return;
        HttpParams params = new HttpParams();
        params.put("theme_id",themeId,new boolean[0]);
        // Switching the theme is a POST to courseCustom carrying the same single theme_id
        // parameter as loadThemeList.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.courseCustom, String.class, params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                JSONObject base = new JSONObject();
                                base.put("name", "chageTheme");
                                // Value echoes the themeId argument rather than anything from the
                                // response, so the view learns which theme was chosen; a null
                                // themeId becomes the text "null" through string concatenation.
                                base.put("value", "" + themeId);
                                view.onSuccess(base.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the error is reported, and onComplete will not
                        // follow this callback.
                        view.hideLoading();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }


    /*************** 考情学堂搜索列表  ***********/
    public void searchCourse(HttpParams params){
        if(!isViewAttached())return;
        // The endpoint is written out in full here instead of being taken from ApiUrls.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.coursehub.example/index.php/api/course/list", String.class,params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    // Searching shows no loading indicator, which is why neither onError nor
                    // onComplete below hides one.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try{
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                JSONObject base = new JSONObject();
                                base.put("name", "courseName");
                                base.put("value", result);
                                view.onSuccess(base.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            view.onError("数据加载异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A transport failure reports a fixed text only; onComplete does not run
                        // afterwards.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /************** 考情学堂详情列表   ************/
    public void loadCourseDetail(HttpParams params){
        if(!isViewAttached()){
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseDetail, String.class,params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try{
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                // Detail responses go to the view unwrapped, with no name/value
                                // envelope, so onSuccess receives the server body itself.
                                view.onSuccess(result);
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            view.onError("数据加载失败！");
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

    /**************** 课堂主题列表  ****************/
    public void loadCourseThemes(){
        if(!isViewAttached()){
            return;
        }
        // The theme list is requested with an empty parameter set.
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseThemeList, String.class,params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                // Unlike the other methods, the envelope starts as a copy of the
                                // whole response, so name and value sit beside the server's own
                                // keys: {"code":"200","data":[...]} becomes
                                // {"code":"200","data":[...],"name":"coursetheme","value":"[...]"},
                                // and any existing name or value key is overwritten.
                                JSONObject base = new JSONObject(result);
                                base.put("name", "coursetheme");
                                base.put("value", "" + base.optString("data"));
                                view.onSuccess(base.toString());
                            } else {
                                // Like loadThemeList, every failure path here sends one fixed
                                // marker, "1", instead of a message.
                                view.onError("1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("1");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.hideLoading();
                        view.onError("1");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /************ 视频详情  ******************/
    public void loadVideoInfo(HttpParams params){
        if(!isViewAttached()){
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseVideoInfo, String.class,params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try{
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                JSONObject base = new JSONObject();
                                // Video details are tagged courseId and carry the full response
                                // text as value.
                                base.put("name", "courseId");
                                base.put("value", result);
                                view.onSuccess(base.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            view.onError("数据加载失败！");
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


    /******************* 获取sts凭证  ***********************/
    public void refreshStsToken(){
        if(!isViewAttached()){
            return;
        }
        // The credential request carries no parameters.
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseToken, String.class,params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    // Each call creates a new Observer, so this flag starts false per request;
                    // onComplete reads it to choose which toast to show.
                    private boolean refreshed;

                    // No loading indicator is used here; feedback comes through toasts and, for
                    // parsed responses, through the view callbacks.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                JSONObject base = new JSONObject();
                                base.put("name", "getstsdata");
                                base.put("value", result);
                                // Set before onSuccess so that onComplete later shows the
                                // refreshed toast for this request.
                                refreshed = true;
                                view.onSuccess(base.toString());
                            } else {
                                // A non-200 code reports the message to the view but leaves
                                // refreshed false, so onComplete then also shows the expired
                                // toast.
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed: nothing reaches the view, and
                            // onComplete shows the expired toast because refreshed is still false.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the expired toast here, and since onComplete
                        // does not follow onError the toast appears only once.
                        ToastUtils.showShortToast("视频验证过期，请重新打开此页面！");
                    }

                    @Override
                    public void onComplete() {
                        if (refreshed) {
                            ToastUtils.showShortToast("刷新成功，请继续观看！");
                        } else {
                            ToastUtils.showShortToast("视频验证过期，请重新打开此页面！");
                        }
                    }
                });
    }

    /************** 视频分享  **************/
    public void shareCourse(HttpParams params){
        if(!isViewAttached()){
            return;
        }
        // Sharing is a POST to courseShare with caller-built parameters and shows no loading
        // indicator.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.courseShare, String.class,params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        try{
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                JSONObject base = new JSONObject();
                                base.put("name", "coursesharesuccess");
                                base.put("value", result);
                                view.onSuccess(base.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    // Without a loading indicator, onError only reports a fixed text and
                    // onComplete has nothing to do.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /********************** 视频访问   *********************/
    public void reportCourseSee(HttpParams params){
        if(!isViewAttached()){
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.courseSee, String.class,params)
                .x0(RxSchedulers.applySchedulers())
                .o(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Viewing is reported with the same loading indicator pattern as the list
                        // requests, so the view shows loading during a background report.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optString("code").equals("200")) {
                                JSONObject base = new JSONObject();
                                base.put("name", "coursesee");
                                base.put("value", result);
                                view.onSuccess(base.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // Unlike the other methods, a body that fails to parse produces no
                            // view error; only the hideLoading in onComplete follows.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failure hides loading and reports a fixed load-failure text.
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }
}
