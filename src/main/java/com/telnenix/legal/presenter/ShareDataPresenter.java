/*
 * Fetches and submits share data over HTTP for a ShareDataContract.ShareData view, turning server
 * replies into callbacks on that view. Each public method returns early unless a view is attached,
 * then builds a request through HttpManagerService. RxScheduler moves the work to I/O and delivers
 * results on the main thread, and bindAutoDispose ties the subscription to the view's lifecycle. A
 * reply whose code is "200" is wrapped with a name tag and the raw body and passed to
 * shareDataSuccessful; other replies reach the view's onError.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.contract.ShareDataContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class ShareDataPresenter extends BasePresenter<ShareDataContract.ShareData>{

    /**
     * Sends a GET to getpermissionApi, showing loading on subscribe and hiding it on completion or
     * stream error.
     */
    public void mShareDataInfo(HttpParams httpParams) {
        // Every callback uses v, so without an attached view no request is made.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null,HttpMethod.GET, HttpManageApi.getpermissionApi, String.class,httpParams)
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
                            JSONObject object = new JSONObject(s);
                            // optString turns a numeric 200 into "200" and a missing code into "",
                            // so both the string and number forms succeed and a missing code falls
                            // to the else branch.
                            if(object.optString("code").equals("200")){
                                // For example, a body of {"code":"200"} reaches the view as
                                // {"name":"shareData","value":"{\"code\":\"200\"}"}.
                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("name","shareData");
                                jsonObject.put("value",s);
                                v.shareDataSuccessful(jsonObject.toString());
                            }else {
                                // A missing message field yields an empty string here.
                                v.onError(""+new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Loading is hidden before the error is reported, since onComplete is not
                        // called after onError.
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
     * Posts a share submission; unlike mShareDataInfo it shows no loading.
     */
    public void mSubShareData(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Sends a POST to getshareInfoSubApi and reports through the same view callbacks.
        HttpManagerService.request(null,HttpMethod.POST, HttpManageApi.getshareInfoSubApi, String.class,httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if(object.optString("code").equals("200")){
                                JSONObject jsonObject=new JSONObject();
                                // This name differs from "shareData", so the shared
                                // shareDataSuccessful callback can tell a submission reply from a
                                // fetch reply.
                                jsonObject.put("name","sharesubdata");
                                jsonObject.put("value",s);
                                v.shareDataSuccessful(jsonObject.toString());
                            }else {
                                v.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        v.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
