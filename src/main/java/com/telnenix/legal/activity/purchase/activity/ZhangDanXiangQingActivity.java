/*
 * initData sends the "order_no" extra to the presenter. The answer arrives in onShopSuccess as a
 * plain Object, and only a GoodsOrderDetail is shown. It is written as one multi-line text: number
 * and state first, then the goods when present, the amount, and receiver and address when present.
 * Anything else that arrives is ignored, and errors show as a toast.
 */
package com.telnenix.legal.activity.purchase.activity;

import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.beans.GoodsOrderDetail;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.utils.ToastUtil;

/**
 * An order's bill, opened from the order list with the extra "order_no": its number, state (paid
 * or not), goods, amount and shipping address, as /api/shop/orderInfo answers them.
 */
public class ZhangDanXiangQingActivity extends BaseMvpActivity<ShopPresenter> implements shopContract.ShowViewContract<Object> {
    private ShopPresenter mShopPresenter;
    private TextView orderText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhangdanxiangqing;
    }

    @Override
    public void initView() {
        findViewById(R.id.backview).setOnClickListener(v -> finish());
        orderText = findViewById(R.id.tv_order_detail);
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        params.put("order_no", getIntent().getStringExtra("order_no"));
        mShopPresenter.getShopDetailInfo(params);
    }

    @Override
    protected ShopPresenter createPresenter() {
        return mShopPresenter = new ShopPresenter();
    }

    @Override
    public void onShopSuccess(Object data) {
        // The contract is typed Object, so every other answer of the presenter lands here too and
        // is dropped.
        if (!(data instanceof GoodsOrderDetail)) {
            return;
        }
        GoodsOrderDetail.DataBean order = ((GoodsOrderDetail) data).getData();
        StringBuilder text = new StringBuilder();
        // Example: number "A1", state "已支付", goods "刑法", amount "12.50" and no address give
        // "订单号：A1\n状态：已支付\n商品：刑法\n金额：12.50元".
        text.append("订单号：").append(order.getOrder_no())
                .append("\n状态：").append(order.getStatus_label());
        // The goods line is left out when the order has no goods object.
        if (order.getGoods() != null) {
            text.append("\n商品：").append(order.getGoods().getGoods_name());
        }
        text.append("\n金额：").append(order.getTotal_amount_yuan()).append("元");
        // The receiver and address lines appear only when a shipping detail exists.
        if (order.getExpress_detail() != null) {
            text.append("\n收货人：").append(order.getExpress_detail().getExpress_receiver())
                    .append("\n地址：").append(order.getExpress_detail().getExpress_address());
        }
        orderText.setText(text);
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
    }
}
