/*
 * Wraps shop, address, order and comment endpoints for a ShopView, with one public method per
 * request and nearly all of them built the same way. Each method returns early when no view is
 * attached; otherwise it issues the request through HttpManagerService with the caller's
 * HttpParams, ties it to the view's lifecycle and subscribes an observer. Most replies are parsed
 * as JSON, and a "code" of "200" is wrapped as {"name": tag, "value": raw body} and sent to
 * onSuccess, so the view dispatches on the tag. Other codes send the server's message to onError.
 * The order detail reply is mapped to GoodsOrderDetail and passed on unwrapped, and the web detail
 * body is forwarded untouched.
 */
package com.fenrivan.legal.http.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.purchase.beans.GoodsOrderDetail;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.http.ApiUrls;
import com.fenrivan.legal.http.HttpManagerService;
import com.fenrivan.legal.http.RxSchedulers;
import com.fenrivan.legal.http.callback.ShopCallback.ShopView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Declares no fields; every callback goes to the view held by BasePresenter, so requests made here
 * do not depend on one another.
 */
public class ShopPresenter extends BasePresenter<ShopView> {

    /**
     * GETs the shop area list and tags a successful reply "shopAreaAddress". Without an attached
     * view nothing is sent and no callback follows.
     */
    public void getShopAreaAddress(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopArea, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Paired with hideLoading in onError and onComplete. RxJava ends a stream
                        // with only one of the two, so the indicator is hidden once.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            // Example: a body of {"code":"200","data":[...]} passes this test,
                            // while {"code":"500","message":"x"} sends "x" to onError. The test
                            // compares strings, so a numeric 200 also passes once optString turns
                            // it into "200".
                            if (jsonResult.optString("code").equals("200")) {
                                JSONObject shopAreaAddress = new JSONObject();
                                shopAreaAddress.put("name", "shopAreaAddress");
                                shopAreaAddress.put("value", s);
                                view.onSuccess(shopAreaAddress.toString());
                            } else {
                                // The body is parsed a second time only to read "message", which
                                // yields "" if that key is absent.
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // No stack trace is printed in this method, unlike getDefaultAddress,
                            // so a malformed body leaves only the fixed message.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // The Throwable is discarded and a fixed request-failure text is shown.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }


    /**
     * GETs the default shipping address, tagged "shopdefaultadress". A body that cannot be parsed
     * is logged and reports a fixed parse-failure message.
     */
    public void getDefaultAddress(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopDefaultAddress, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject defaultAdress = new JSONObject();
                                // The view must match this tag exactly as spelled, since string
                                // comparison is case- and letter-sensitive.
                                defaultAdress.put("name", "shopdefaultadress");
                                defaultAdress.put("value", s);
                                view.onSuccess(defaultAdress.toString());
                            } else {
                                // Prefixing "" does not change the message string; a missing
                                // "message" still arrives as "".
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }


    /**
     * POSTs to the order fee endpoint, tagged "shopfree". Parse failures are logged and
     * reported to the view.
     */
    public void postShopFree(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // Sends the order fee request as a POST, so the params go in the request rather than the
        // query, as HttpManagerService builds it.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.shopOrderFee, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shopfree = new JSONObject();
                                // Tagged "shopfree", so the view reads the fee from the escaped
                                // body under "value".
                                shopfree.put("name", "shopfree");
                                shopfree.put("value", s);
                                view.onSuccess(shopfree.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Also reached when onSuccess throws inside the try, which reports a
                            // view-side exception as a parse failure.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * GETs the shop goods endpoint and tags a successful reply "shopInfo" with a capital I.
     * postGoodsList uses the separate "shoplist" tag.
     */
    public void getShopInfo(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopGoods, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shopinfo = new JSONObject();
                                // The view's dispatch must use this exact casing to tell it apart
                                // from the other tags.
                                shopinfo.put("name", "shopInfo");
                                shopinfo.put("value", s);
                                view.onSuccess(shopinfo.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Sends the shipping address change as an HTTP PUT and tags a successful reply "shopChange".
     */
    public void putShopChange(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.PUT, ApiUrls.shopShippingAddress, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            if (jsonResult.optString("code").equals("200")) {
                                JSONObject shopChange = new JSONObject();
                                shopChange.put("name", "shopChange");
                                shopChange.put("value", s);
                                view.onSuccess(shopChange.toString());
                            } else {
                                // Reads the message from the object already parsed above, so the
                                // body is parsed once on this path.
                                view.onError(jsonResult.optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not a JSON object, such as an HTML error page, ends
                            // here without any logging.
                            view.onError("数据解析失败！");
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


    /**
     * POSTs to a goods list endpoint given as a literal instead of an ApiUrls constant. It neither
     * shows nor hides a loading indicator.
     */
    public void postGoodsList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, "https://api.shop-service.example/index.php/api/shop/goodsList", String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // Left empty, so a goods list refresh runs without a loading overlay.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shopInfo = new JSONObject();
                                // Tagged "shoplist", which the view separates from getShopInfo's
                                // "shopInfo".
                                shopInfo.put("name", "shoplist");
                                shopInfo.put("value", s);
                                view.onSuccess(shopInfo.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports only; nothing was shown, so there is nothing to hide.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Unlike the string-based methods, this asks HttpManagerService to map the reply to
     * GoodsOrderDetail and passes the typed object on.
     */
    public void getGoodsOrderDetail(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // Passing GoodsOrderDetail.class makes the observer below receive that type instead of a
        // String.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopOrderInfo, GoodsOrderDetail.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<GoodsOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(GoodsOrderDetail goodsOrderDetail) {
                        // Compares an int code, not a string: a code of 200 succeeds and any other
                        // value, such as 401, routes getMessage() to onError.
                        if (goodsOrderDetail.getCode() == 200) {
                            // Passed directly without a name/value wrapper, so the view tells this
                            // result apart by its type, not by a tag.
                            view.onSuccess(goodsOrderDetail);
                        } else {
                            // With no try block here, a reply that cannot be mapped to
                            // GoodsOrderDetail surfaces through onError below and shows the
                            // request-failure text.
                            view.onError(goodsOrderDetail.getMessage());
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

    /**
     * GETs shop labels, tagged "shoplabel". Unparsable bodies are logged and reported to
     * the view.
     */
    public void getShopLabel(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopLabels, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shopLabel = new JSONObject();
                                // The view finds the label data by the "shoplabel" tag and reads
                                // the raw body from "value".
                                shopLabel.put("name", "shoplabel");
                                shopLabel.put("value", s);
                                view.onSuccess(shopLabel.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * GETs every saved address and tags a successful reply "shopAllAddress". getDefaultAddress
     * fetches only the default one under its own tag.
     */
    public void getShopAllAddress(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopAddress, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            if (jsonResult.optString("code").equals("200")) {
                                JSONObject shopAllAddress = new JSONObject();
                                shopAllAddress.put("name", "shopAllAddress");
                                shopAllAddress.put("value", s);
                                view.onSuccess(shopAllAddress.toString());
                            } else {
                                // Re-parses the body only to read "message", which is "" when the
                                // server omits it.
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            view.onError("数据解析失败！");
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


    /**
     * GETs the comment list endpoint and tags a successful reply "publishComment". postPlayComment
     * POSTs to a different comment endpoint under "playcomment".
     */
    public void getPublishComment(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.miniComments, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {

                        // 解析数据
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            if (jsonResult.optString("code").equals("200")) {
                                JSONObject playCommentResult = new JSONObject();
                                // The view must dispatch on this exact tag, since both comment
                                // methods report through onSuccess.
                                playCommentResult.put("name", "publishComment");
                                playCommentResult.put("value", s);
                                view.onSuccess(playCommentResult.toString());
                            } else {
                                view.onError(jsonResult.optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            view.onError("数据解析失败！");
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

    /**
     * GETs a goods detail endpoint given as a literal and passes the body to the view unparsed.
     * There is no code check and no loading indicator.
     */
    public void getGoodsDetailWeb(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, "https://api.shop-service.example/index.php/api/shop/goodeDetailWeb", String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String responseBody) {
                        // No JSON parsing or name tag is applied, so any body, including a
                        // non-JSON one, reaches onSuccess as-is and the view cannot dispatch it by
                        // tag.
                        view.onSuccess(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport failures reach the view as errors here, because the body
                        // is never checked.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * GETs the user's orders and tags a successful reply "orderlist". No loading indicator is
     * shown, so onError and onComplete only report or do nothing.
     */
    public void getOrderList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopUserOrders, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject commentList = new JSONObject();
                                // The view dispatches on this tag and reads the escaped order data
                                // from "value".
                                commentList.put("name", "orderlist");
                                commentList.put("value", s);
                                view.onSuccess(commentList.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * POSTs a new order to an endpoint given as a literal. Unlike the other literal-URL requests,
     * this one shows and hides the loading indicator.
     */
    public void postShopOrder(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, "https://api.shop-service.example/index.php/api/shop/order", String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // 解析数据
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shoporder = new JSONObject();
                                // Tagged "shoporder"; the view reads the created order's raw reply
                                // from "value".
                                shoporder.put("name", "shoporder");
                                shoporder.put("value", s);
                                view.onSuccess(shoporder.toString());
                            } else {
                                // A failed order reports the server's "message", or "" if the
                                // reply has none.
                                view.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {
                            // 解析错误
                            view.onError("数据解析失败！");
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


    /**
     * POSTs a new shipping address to the user address endpoint and tags a successful reply
     * "shopAddAddress".
     */
    public void postShopAddAddress(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.shopUserAddress, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject defaultAdress = new JSONObject();
                                defaultAdress.put("name", "shopAddAddress");
                                defaultAdress.put("value", s);
                                view.onSuccess(defaultAdress.toString());
                            } else {
                                // A rejected address reports the server's "message", or "" if the
                                // reply has none.
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            view.onError("数据解析失败！");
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


    /**
     * POSTs a comment to the single-comment endpoint and tags a successful reply "playcomment".
     */
    public void postPlayComment(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.miniComment, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {

                        // 解析数据
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            if (jsonResult.optString("code").equals("200")) {
                                JSONObject playCommentResult = new JSONObject();
                                playCommentResult.put("name", "playcomment");
                                playCommentResult.put("value", s);
                                view.onSuccess(playCommentResult.toString());
                            } else {
                                // Uses the object already parsed above, so the body is parsed once
                                // on this path.
                                view.onError(jsonResult.optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            view.onError("数据解析失败！");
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

    /**
     * Sends its request as an HTTP POST to the user default address endpoint, whatever the method
     * name suggests, and tags a successful reply "shopputDefaultAddress".
     */
    public void postPutDefaultAddress(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.shopUserDefaultAddress, String.class, params)
                .x0(RxSchedulers.requestScheduler())
                .o(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject shopputDefaultAddress = new JSONObject();
                                // The view must match this exact mixed-case tag to handle the
                                // default address change.
                                shopputDefaultAddress.put("name", "shopputDefaultAddress");
                                shopputDefaultAddress.put("value", s);
                                view.onSuccess(shopputDefaultAddress.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // 解析错误
                            view.onError("数据解析失败！");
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
}
