/*
 * Runs an Alipay checkout for goods passed in the launching Intent. Tapping the payment row builds
 * the order parameters and asks the shop presenter to create the order. If no ready-made
 * goods_info JSON was supplied, the passed meal list is serialised into it first. When the
 * presenter reports a response named shoporder, its sign string goes to the Alipay PayTask on a
 * worker thread, and the result map comes back through mHandler on the main thread. A
 * non-cancelable dialog then shows the message ResultCodeData gives for the status. Confirming a
 * 9000 status opens the purchase-details screen, closes this one and broadcasts goodsPaySuccess.
 */
package com.telnenix.legal.activity.purchase.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.beans.CreateOrderBean;
import com.telnenix.legal.activity.purchase.beans.GoodsBean;
import com.telnenix.legal.activity.purchase.beans.SaleGoodsBean;
import com.telnenix.legal.activity.purchase.util.PayResult;
import com.telnenix.legal.activity.purchase.util.ResultCodeData;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PayGoodsNewActivity extends BaseMvpActivity<ShopPresenter> implements shopContract.ShowViewContract<String> {


    private RelativeLayout zhifubao;
    private TextView tv_paymonty;

    /**
     * Tag that matches the worker thread's Message to its branch in mHandler; any other what value
     * is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ShopPresenter mshopPresenter;
    private CreateOrderBean mCreateOrderBean;
    /**
     * Replaced in initView by the productData extra, and read only when goods_info is empty.
     */
    private List<GoodsBean.DataBean.MealBean> rMealBean = new ArrayList<>();
    /**
     * Order lines as JSON, taken from the goods_info extra or built once in mCreateOrder and then
     * kept, so later taps reuse the same string.
     */
    private String goods_info;
    /**
     * Empty means no unit is attached to the order lines.
     */
    private String unit_id = "";

    /**
     * Created by the field initialiser on the main thread, so handleMessage runs there and can
     * build dialogs after the payment thread ends.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    ResultCodeData mCompareNumber = new ResultCodeData();
                    String statusMsg = mCompareNumber.mCheckResultCode(resultStatus);
                    mShowDialog(statusMsg, resultStatus);
                    break;
                }
                default:
                    break;
            }
        }

    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_paygoods;
    }


    /**
     * Sends the order request for the chosen payment channel to the presenter; the reply arrives
     * later in onShopSuccess or onError.
     */
    private void mCreateOrder(String payType) {
        HttpParams params = new HttpParams();

        if (TextUtils.isEmpty(goods_info)) {
            try {
                List<SaleGoodsBean> saleGoodsBeans = new ArrayList<>();
                // Each meal becomes one SaleGoodsBean with its id as a string and its price in
                // cents, so two meals give a two-element JSON array.
                for (int i = 0; i < rMealBean.size(); i++) {
                    SaleGoodsBean saleGoodsBean = new SaleGoodsBean();
                    saleGoodsBean.setGoods_id(rMealBean.get(i).getGoods_id() + "");
                    saleGoodsBean.setPrice(rMealBean.get(i).getPrice_cent());
                    if (!TextUtils.isEmpty(unit_id)) {
                        saleGoodsBean.setUnit_id(unit_id);
                    }
                    saleGoodsBeans.add(saleGoodsBean);
                }
                goods_info = new Gson().toJson(saleGoodsBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        params.put("pay_type", payType, new boolean[0]);
        params.put("goods_info", goods_info, new boolean[0]);
        // Sent as the raw string from the Intent, the same value initView shows divided by 100.
        params.put("total_amount", getIntent().getExtras().getString("total_amount"), new boolean[0]);
        params.put("address", getIntent().getExtras().getString("user_address_id"), new boolean[0]);
        params.put("leave_message", getIntent().getExtras().getString("message"), new boolean[0]);
        mshopPresenter.mCreateOrder(params);
    }

    public void mPayMouth(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it must run off the main thread; the
                // boolean asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(PayGoodsNewActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through mHandler because the dialog must be built on the
                // main thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    public void mShowDialog(String statusMsg, final String resultcode) {
        new AlertDialog.Builder(this).setMessage(statusMsg)
                .setCancelable(false).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // When CommonUtil.isFastClick reports true, the tap does nothing, so a
                        // quick repeat tap cannot start the details screen twice.
                        if (CommonUtil.isFastClick()) {
                            return;
                        }

                        if (TextUtils.equals(resultcode, "9000")) {//支付成功

                            Intent intent = new Intent(PayGoodsNewActivity.this, GouMaiXiangQingActivity.class);
                            startActivity(intent);
                            finish();
                            // finish() only schedules destruction, so this event is still posted.
                            LiveEventBus.get(LiveDataConfiguration.goodsPaySuccess).post("");

                        }
                    }
                })
                //显示
                .create().show();
    }


    @Override
    public void initView() {
        rMealBean = (List<GoodsBean.DataBean.MealBean>) getIntent().getSerializableExtra("productData");
        goods_info = getIntent().getExtras().getString("goods_info", "");
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayGoodsNewActivity.this.finish();
            }
        });

        // Asks for READ_PHONE_STATE only when it is not yet granted; the payment click handler
        // does not wait for the answer.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        zhifubao = findViewById(R.id.r3);
        tv_paymonty = findViewById(R.id.tv_paymonty);
        try {
            // total_amount is in cents, so "1990" is shown as 19.9元; a missing or non-numeric
            // value throws and leaves the label unchanged.
            double price = Double.parseDouble(getIntent().getExtras().getString("total_amount"));
            price = price / 100;
            tv_paymonty.setText(price + "元");
        } catch (Exception mE) {

        }
        unit_id = getIntent().getExtras().getString("unit_id", "");
    }

    @Override
    public void initData() {

        // setListenerForWidget uses zhifubao, which initView assigns, so initView must run before
        // this.
        setListenerForWidget();
    }

    private void setListenerForWidget() {
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCreateOrder("alipay");
            }
        });


    }

    @Override
    protected ShopPresenter createPresenter() {
        // Kept in mshopPresenter so mCreateOrder can call it directly.
        mshopPresenter = new ShopPresenter();
        return mshopPresenter;
    }

    @Override
    public void onShopSuccess(String response) {
        try {
            // The response is a JSON wrapper whose name identifies the request; only shoporder
            // continues to payment, and its value holds the order JSON.
            String name = new JSONObject(response).optString("name");
            if ("shoporder".equals(name)) {
                String value = new JSONObject(response).optString("value");
                mCreateOrderBean = new Gson().fromJson(value, CreateOrderBean.class);
                // The sign of the created order is the order string passed to Alipay.
                mPayMouth(mCreateOrderBean.getData().getSign());
            }
        } catch (Exception e) {
            // Parse failures are only logged, so no payment starts and no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        ToastUtil.toastShortMessage(error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String EventBean) {
    }
}
