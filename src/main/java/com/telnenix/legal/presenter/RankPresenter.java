/*
 * Serves the ranking feature's requests: an activity permission check, an activity share, the rank
 * list, an image upload, score info, a rank submission and a generic GET against a caller-chosen
 * URL. Every method first checks for an attached view, shows the loading indicator on subscribe
 * and hides it at the terminal event. All results go through onRankSuccess as a JSON string whose
 * name field identifies the request, so the view dispatches on that tag. The first three requests
 * forward the body whatever its code. The other four first require code 200 and otherwise pass the
 * server message to onError.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.contract.RankContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

public class RankPresenter extends BasePresenter<RankContract.RankContractIml> {

    public void getActivityPermission(){
        if (!isViewAttached()){
            return;
        }
        HttpParams params=new HttpParams();
        // The activity key is fixed in the code, so this method always asks about the same
        // activity.
        params.put("activity","volunteer_2021");
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mActivityPermissionAPI, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        // No code check happens here: any body, including an error response, is
                        // wrapped under the permission tag, and the view must interpret it.
                        try {
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("name","permission");
                            jsonObject.put("value",s);
                            v.onRankSuccess(jsonObject.toString());
                        }catch (Exception e){
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls onError instead of onComplete, so the indicator is hidden
                        // on this path too.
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
     * Posts the given activity id; as with the permission check, the envelope under the share tag
     * carries the raw body without checking its code.
     */
    public void getActivityShare(String activity_id){
        if (!isViewAttached()){
            return;
        }
        HttpParams params=new HttpParams();
        params.put("activity_id",activity_id);
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mActivityShareApi, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("name","share");
                            jsonObject.put("value",s);
                            v.onRankSuccess(jsonObject.toString());
                        }catch (Exception e){
                            v.onError("数据解析失败！");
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
     * The caller's parameters go unchanged to the rank endpoint, and the raw body comes back under
     * the rank tag without a code check.
     */
    public void getDataList(HttpParams params){
        if (!isViewAttached()){
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.rank2Api, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("name","rank");
                            jsonObject.put("value",s);
                            v.onRankSuccess(jsonObject.toString());
                        }catch (Exception e){
                            v.onError("数据解析失败！");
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

    public void getImageData(File file){
        if (!isViewAttached()){
            return;
        }
        HttpParams params=new HttpParams();
        // The File is added as a file parameter rather than a text URL parameter.
        params.put("file", file);
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.uploadApi, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            // On success only the uploaded file's URL is forwarded, not the whole
                            // body: for data {"url":"u"} the value becomes the string u.
                            if (jsonObject.optString("code").equals("200")){
                                JSONObject jsonObject1=new JSONObject();
                                jsonObject1.put("name","imagescore");
                                // If data is missing or is not an object, optJSONObject returns
                                // null and the chained optString throws, which the catch below
                                // reports as a parse failure.
                                jsonObject1.put("value",new JSONObject(s).optJSONObject("data").optString("url"));
                                v.onRankSuccess(jsonObject1.toString());
                            }else{
                                // A non-200 code forwards the server message; a body without
                                // message gives an empty error string.
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e){
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        v.dismissLoading();
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext whichever branch it took, so the indicator is hidden
                        // after both a success and a server-reported failure.
                        v.dismissLoading();
                    }
                });
    }

    public void getScoreInfoData(HttpParams params){
        if (!isViewAttached()){
            return;
        }
        // Score info comes from the subject endpoint with the caller's parameters, and on code 200
        // the whole body is passed on under the scoreinfo tag.
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getSubjectApi, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            // optString coerces a numeric code, so 200 and "200" both match; a
                            // missing code becomes an empty string and counts as failure.
                            if (jsonObject.optString("code").equals("200")){
                                JSONObject jsonObject1=new JSONObject();
                                jsonObject1.put("name","scoreinfo");
                                jsonObject1.put("value",s);
                                v.onRankSuccess(jsonObject1.toString());
                            }else{
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e){
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        v.dismissLoading();
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                 });
    }

    public void putSubmitRankData(HttpParams params){
        if (!isViewAttached()){
            return;
        }
        // Posts the rank submission with the caller's parameters; code 200 is required before the
        // view sees the body under the submitData tag.
        HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.gradeApi, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")){
                                JSONObject jsonObject1=new JSONObject();
                                jsonObject1.put("name","submitData");
                                jsonObject1.put("value",s);
                                v.onRankSuccess(jsonObject1.toString());
                            }else{
                                // Prefixing an empty string does not change the message; optString
                                // already yields an empty string when the field is absent.
                                v.onError(""+new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e){
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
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
     * The caller chooses the endpoint, so one method serves any GET whose reply has the code and
     * message shape; results always carry the choiceData tag, whatever the URL.
     */
    public void getDataModel(String urls,HttpParams params){
        if (!isViewAttached()){
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, urls, String.class,params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")){
                                JSONObject jsonObject1=new JSONObject();
                                jsonObject1.put("name","choiceData");
                                jsonObject1.put("value",s);
                                v.onRankSuccess(jsonObject1.toString());
                            }else{
                                // Reuses the object parsed above instead of parsing the body
                                // again, which gives the same message.
                                v.onError(jsonObject.optString("message"));
                            }
                        }catch (Exception e){
                            // Any exception while parsing or building the envelope, including a
                            // non-JSON body, ends with the fixed parse-failure message, while
                            // onComplete still hides the indicator.
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Hidden here because no onComplete follows an error.
                        v.dismissLoading();
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();
                    }
                 });
    }
}
