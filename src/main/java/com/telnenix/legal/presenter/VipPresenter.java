package com.telnenix.legal.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.bean.MemPurchasrBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The VIP member centre's requests: the member's state and the plans (shop/vip), the page's pop-up
 * (client/vipBuyPagePopup) and the order's price (shop/orderFee). Each reply reaches the view as
 * a JSONObject {type: the request's URL, value: the reply's JSON text, as sent}; a failed request
 * as the JSON text of {type: the request's URL}.
 */
public class VipPresenter extends BasePresenter<ContractUtils.View> {

    public static final String VIP_URL = "https://newapi.service.example/index.php/api/shop/vip";
    public static final String POPUP_URL = "https://newapi.service.example/index.php/api/client/vipBuyPagePopup";
    public static final String ORDER_FEE_URL = "https://newapi.service.example/index.php/api/shop/orderFee";

    public void requestVipInfo() {
        request(HttpMethod.GET, VIP_URL, new HttpParams());
    }

    public void requestPagePopup() {
        request(HttpMethod.GET, POPUP_URL, new HttpParams());
    }

    /** params carries goods_info, the chosen plans; goods are the page's plans. */
    public void requestOrderFee(HttpParams params, List<MemPurchasrBean.DataBean.GoodsBean> goods) {
        request(HttpMethod.POST, ORDER_FEE_URL, params);
    }

    @SuppressWarnings("unchecked")
    private void request(HttpMethod method, final String url, HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, method, url, String.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String reply) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("type", url);
                            result.put("value", reply);
                            v.onSuccess(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            v.onError(new JSONObject().put("type", url).toString());
                        } catch (JSONException ignored) {
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
