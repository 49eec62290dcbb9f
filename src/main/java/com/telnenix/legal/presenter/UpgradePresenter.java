/*
 * Fetches two startup resources over GET and hands each result to the attached view's
 * onUpgradeSuccess: a version record parsed into FourceBean, and a raw string for the start page
 * sized to the screen. Both methods return at once when no view is attached. Both leave failures
 * unreported, so the view hears nothing if a request fails.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.App;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.FourceBean;
import com.telnenix.legal.contract.UpgradeContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.telnenix.legal.utils.CommonUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 更新检查
 */
public class UpgradePresenter extends BasePresenter<UpgradeContract.UpgradeView> {

    /**
     * Sends an empty parameter set and shows no loading indicator. The only view callback is
     * onUpgradeSuccess, called once per emitted bean.
     */
    public void getCheckData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET,
                HttpManageApi.versionApi, FourceBean.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<FourceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FourceBean bean) {
                        v.onUpgradeSuccess(bean);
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
     * 获取启动页，按屏幕尺寸请求
     */
    public void getRootPage() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        // The size value joins width and height with an underscore, so a screen reported as 1080
        // by 1920 is requested as size=1080_1920.
        httpParams.put("size", CommonUtil.getScreenWidth(App.instance) + "_" + CommonUtil.getScreenHeight(App.instance));
        HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.mstartPageApi, String.class, httpParams)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        // The body is passed through unparsed as a String, so any checking of its
                        // content is left to the view.
                        v.onUpgradeSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
