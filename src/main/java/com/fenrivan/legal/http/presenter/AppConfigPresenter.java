/*
 * Fetches two pieces of start-up configuration from the server and hands each to the attached view
 * through onDataLoaded. loadFourceBean requests the client-version endpoint and passes on a parsed
 * FourceBean. loadVersion sends the screen size to the client-start endpoint and passes on the raw
 * response string. Both calls do nothing unless a view is attached. Both leave failures silent
 * because their onError handlers are empty.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.App;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.FourceBean;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.VersionCheckHolder;
import com.fenrivan.legal.utils.DateUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AppConfigPresenter extends BasePresenter<VersionCheckHolder.ResponseCallback> {

    public void loadFourceBean(){
        // Without an attached view no request is made, since the view supplies the lifecycle
        // provider and receives the result.
        if (!isViewAttached())
            return;
        HttpParams httpParams = new HttpParams();

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.clientVersion, FourceBean.class, httpParams)
                .x0(RxSchedulers.<FourceBean>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<FourceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FourceBean value) {
                        view.onDataLoaded(value);
                    }

                    // A failed request is dropped here, so the view gets no onDataLoaded call and
                    // no error notice.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public void loadVersion() {
        if (!isViewAttached())
            return;
        // For a 1080 by 1920 pixel screen the size parameter becomes 1080_1920.
        HttpParams httpParams = new HttpParams();
        // Screen size is sent as "width_height"
        httpParams.put("size", DateUtils.getScreenWidth(App.context) + "_" + DateUtils.getScreenHeight(App.context));
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.clientStart, String.class, httpParams)
                .x0(RxSchedulers.<String>ioMain())
                .o(view.lifecycleProvider())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        // The body is handed over unparsed, so the view must interpret the string
                        // itself.
                        view.onDataLoaded(value);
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
