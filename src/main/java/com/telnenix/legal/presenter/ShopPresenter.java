/*
 * Sends shop-related HTTP requests through HttpManagerService and reports each outcome through
 * callbacks declared on shopContract.ShowViewContract. Each method returns at once when
 * isViewAttached() is false. Otherwise it builds one request from an HTTP method, an endpoint and
 * the caller's HttpParams, applies RxScheduler's transformer and the bindAutoDispose converter,
 * and subscribes an anonymous Observer. Most methods check the body's code field for "200" and
 * then pass onShopSuccess a JSON string whose name field tags the request and whose value field
 * holds the raw body; other codes send the body's message to onError. goodsDetailHtml and
 * getShopDetailInfo skip that wrapper.
 */
package com.telnenix.legal.presenter;

import com.telnenix.legal.activity.purchase.beans.GoodsOrderDetail;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Declares no fields of its own, so each method builds a fresh request and Observer and shares
 * nothing with the others except the attachment state and callback target inherited from
 * BasePresenter.
 */
public class ShopPresenter extends BasePresenter<shopContract.ShowViewContract> {

    //商品列表获取
    public void getShopDataList(HttpParams params) {
        // While nothing is attached, this guard turns the call into a no-op: no request is sent
        // and no callback can fire. The caller gets no signal that the call was skipped.
        if (!isViewAttached()) {
            return;
        }

        // POSTs to a literal URL rather than a HttpManageApi constant. With the String type
        // arguments, onNext receives the raw response body as text, which is parsed by hand below.
        HttpManagerService.<String>request(null, HttpMethod.POST, "https://api.shop.example/index.php/api/shop/goodsList", String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    // This method never calls showLoading, so this request runs without a loading
                    // indicator and neither terminal callback needs to call dismissLoading.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // new JSONObject throws JSONException when the body is not a JSON
                            // object, such as a plain-text or HTML error page. That failure lands
                            // in the catch below, not in onError, because the transport itself
                            // succeeded.
                            JSONObject jsonObject = new JSONObject(s);
                            // optString gives the code as text whether the server sends the string
                            // "200" or the number 200. A missing code field gives an empty string,
                            // so that case takes the else branch instead of throwing.
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                // With the wrapper, one onShopSuccess callback serves every
                                // request. For a body {"code":200,"data":[1]} the callback
                                // receives
                                // {"name":"shoplist","value":"{\"code\":200,\"data\":[1]}"}. The
                                // value is the original text stored as a string, so the receiver
                                // must parse it again.
                                JSONObject js = new JSONObject();
                                js.put("name", "shoplist");
                                js.put("value", s);
                                v.onShopSuccess(js.toString());
                            } else {
                                // This reparses a body that has already parsed once, so it cannot
                                // throw here. A body without a message field hands onError an
                                // empty string.
                                v.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // onShopSuccess is called inside this try, so an exception thrown by
                            // the receiver is also caught here and reported with the same
                            // parse-failure text.
                            e.printStackTrace();
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Transport and request failures arrive here rather than in the catch
                        // above. RxJava ends a stream with either onError or onComplete, never
                        // both, so this is the last callback of a failed request.
                        v.onError("请求失败！");


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //商品分类获取
    public void getShopLabelData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // Works like getShopDataList but uses GET, HttpManageApi.shoplabelsApi and the tag
        // "shoplabel", and it also shows a loading indicator.
        HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.shoplabelsApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs when the subscription is made, before any response. The matching
                        // dismissLoading calls sit in both terminal callbacks because exactly one
                        // of them runs.
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                JSONObject js = new JSONObject();
                                js.put("name", "shoplabel");
                                js.put("value", s);
                                v.onShopSuccess(js.toString());
                            } else {
                                v.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure here is logged and reported to the view. onComplete
                            // still follows and dismisses the loading indicator.
                            e.printStackTrace();
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissing first means the indicator is gone before the error text
                        // appears. This transport-failure text differs from the parse-failure text
                        // in the catch, so the two failure paths report different messages.
                        v.dismissLoading();
                        v.onError("数据加载失败");


                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext returns, including when onNext caught an exception.
                        // The indicator is therefore dismissed on every path that does not end in
                        // onError.
                        v.dismissLoading();

                    }
                });
    }

    //地址获取
    public void getDefaultAddressData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // The flow and loading handling are the same as in getShopLabelData; only the endpoint and
        // tag differ.
        HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.userDefaultAddressApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                JSONObject js = new JSONObject();
                                // The receiver can tell this response apart only by this exact tag
                                // text. Changing the tag means changing whatever compares against
                                // it on the receiving side.
                                js.put("name", "shopdefaultadress");
                                js.put("value", s);
                                v.onShopSuccess(js.toString());
                            } else {
                                v.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // As in getShopLabelData, a parse failure is logged and reported to
                            // the view.
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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
    //订单费用获取
    public void getFeeData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // POSTs the caller's params to orderFeenewApi. Errors follow the same split as the methods
        // above: non-200 codes report the server message, and unparseable bodies report the fixed
        // parse-failure text.
        HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.orderFeenewApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                JSONObject js = new JSONObject();
                                // A successful fee response reaches onShopSuccess tagged
                                // "shopfree"; this is the only marker separating it from the other
                                // tagged results.
                                js.put("name", "shopfree");
                                js.put("value", s);
                                v.onShopSuccess(js.toString());
                            } else {
                                v.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and reported to the view.
                            // onComplete still dismisses loading.
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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


    //商品信息获取
    public void getGoodsInfoData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // GETs HttpManageApi.goodsNewApi with the caller's params. A success is tagged "shopInfo"
        // and wrapped like the others.
        HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.goodsNewApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                JSONObject js = new JSONObject();
                                js.put("name", "shopInfo");
                                js.put("value", s);
                                v.onShopSuccess(js.toString());
                            } else {
                                v.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and reported to the view.
                            // onComplete still dismisses loading.
                            e.printStackTrace();
                            v.onError("数据解析失败！");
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

    // 创建订单
    public void mCreateOrder(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // Creates an order by POSTing to a literal URL, as getShopDataList does, rather than a
        // HttpManageApi constant. The loading indicator is shown and dismissed the same way as in
        // the methods above.
        HttpManagerService.<String>request(null, HttpMethod.POST, "https://api.shop.example/index.php/api/shop/order", String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code= jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","shoporder");
                                js.put("value",s);
                                // A successful order response is tagged "shoporder". The whole
                                // server body, including whatever order data it carries, sits as
                                // text under value.
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e){
                            // The exception is not printed here; only the fixed parse-failure text
                            // reaches onError.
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


    // 获取收货地址
    public void getShowAddress(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // GETs userAddressApi and tags a success "shopAllAddress". This keeps it separate from
        // getDefaultAddressData's result, which comes from userDefaultAddressApi under its own
        // tag.
        HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.userAddressApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code= jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","shopAllAddress");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+new JSONObject(s).optString("message"));
                            }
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

    // 修改默认地址
    public void putDefaultAddress(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // POSTs to userDefaultAddressnewApi. A 200 reply is tagged "shopputDefaultAddress"; any
        // other code sends the server message to onError.
        HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.userDefaultAddressnewApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code= jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","shopputDefaultAddress");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+new JSONObject(s).optString("message"));
                            }
                        }catch (Exception e){
                            v.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        // Dismisses loading before reporting, as the other methods that show it
                        // do, so a failed request never leaves the indicator up.
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        v.dismissLoading();

                    }
                });
    }

    // 添加地址
    public void putAddAddress(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // POSTs the new address fields, as supplied in the caller's params, to adduserAddressApi.
        // A success is tagged "shopAddAddress".
        HttpManagerService.<String>request(null, HttpMethod.POST,HttpManageApi.adduserAddressApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code= jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","shopAddAddress");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+new JSONObject(s).optString("message"));
                            }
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

    // 获取区域信息
    public void getAreaAddress(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // GETs areanewApi and tags a success "shopAreaAddress". Parsing and loading handling are
        // the same as in the address methods above.
        HttpManagerService.<String>request(null, HttpMethod.GET,HttpManageApi.areanewApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code= jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","shopAreaAddress");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+new JSONObject(s).optString("message"));
                            }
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
    // 获取商品详情
    public void goodsDetailHtml(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // Unlike the other requests, the body goes to onShopSuccess unchanged. There is no code
        // check, no name/value wrapper and no try block, so any status checking is left to the
        // receiver.
        HttpManagerService.<String>request(null, HttpMethod.GET,"https://api.shop.example/index.php/api/shop/goodeDetailWeb", String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    // No loading indicator is shown for this request, so the terminal callbacks
                    // have nothing to dismiss.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The receiver gets the response text itself here, not a JSON string with
                        // name and value fields.
                        v.onShopSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    // 获取订单列表
    public void goodsOrderList(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // GETs userOrdersnewApi without a loading indicator, like getShopDataList. The caller's
        // params are sent as given, and a success is tagged "orderlist".
        HttpManagerService.<String>request(null, HttpMethod.GET,HttpManageApi.userOrdersnewApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code= jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","orderlist");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+new JSONObject(s).optString("message"));
                            }

                        }catch (Exception e){
                            // Here the exception is printed before the fixed parse-failure text
                            // goes to onError.
                            e.printStackTrace();
                            v.onError("数据解析失败！");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        v.onError("请求失败！");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 评论
    public void putCommpileSays(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // POSTs the caller's params to commentnewApi. A success is tagged "playcomment".
        HttpManagerService.<String>request(null, HttpMethod.POST,HttpManageApi.commentnewApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code=jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","playcomment");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                // Reads message from the jsonObject already parsed above instead
                                // of parsing the body a second time; the resulting text is the
                                // same.
                                v.onError(""+jsonObject.optString("message"));
                            }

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

    // 获取商品评论列表
    public void getpublishComment(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // GETs publishcommentsApi. A 200 reply is tagged "publishComment" and wrapped with the raw
        // body as its value.
        HttpManagerService.<String>request(null, HttpMethod.GET,HttpManageApi.publishcommentsApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code=jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","publishComment");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+jsonObject.optString("message"));
                            }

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

    // 修改收货地址
    public void getShopCommentChange(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // The only request in this presenter sent with HttpMethod.PUT. It targets
        // shippingAddressApi, and a success is tagged "shopChange".
        HttpManagerService.<String>request(null, HttpMethod.PUT,HttpManageApi.shippingAddressApi, String.class, params)
                .compose(RxScheduler.<String>Obs_io_main())
                .as(v.<String>bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        v.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String code=jsonObject.optString("code");
                            if (code.equals("200")){
                                JSONObject js=new JSONObject();
                                js.put("name","shopChange");
                                js.put("value",s);
                                v.onShopSuccess(js.toString());
                            }else{
                                v.onError(""+jsonObject.optString("message"));
                            }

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
    // 获取商品订单详情
    public void getShopDetailInfo(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        // The class literal GoodsOrderDetail.class makes this request emit a GoodsOrderDetail
        // instead of text. The type arguments are inferred, so no explicit <String> appears on
        // this chain.
        HttpManagerService.request(null, HttpMethod.GET,HttpManageApi.orderInfoSetApi, GoodsOrderDetail.class, params)
                .compose(RxScheduler.Obs_io_main())
                .as(v.bindAutoDispose())
                .subscribe(new Observer<GoodsOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        v.showLoading();
                    }

                    @Override
                    public void onNext(GoodsOrderDetail goodsOrderDetail) {
                        // The code is compared as a number here, not as the string "200". On
                        // success the object itself goes to onShopSuccess, so this result reaches
                        // the receiver as a GoodsOrderDetail rather than a tagged JSON string.
                        if (goodsOrderDetail.getCode() == 200){
                            v.onShopSuccess(goodsOrderDetail);
                        }else{
                            // getMessage() goes to onError as returned. This observer has no try
                            // block because it parses no JSON itself.
                            v.onError(goodsOrderDetail.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        v.dismissLoading();
                        v.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                        // As in the other loading methods, dismissLoading here and in onError
                        // pairs with the showLoading call made on subscribe.
                        v.dismissLoading();
                    }
                });
    }


}
