/*
 * Lets the user fill in or edit a delivery address, prefilled from a "dataBean" extra, then sends
 * it through ShopPresenter. One shared click listener handles the screen. The area row opens
 * ShopAreaActivity for a result. The save button checks the form, then either saves an
 * address-book entry or changes an order's address, depending on whether an "order_no" extra is
 * present. initView, onActivityResult and both request builders share the province, city and
 * county id fields. A success callback whose JSON "name" matches the request posts a LiveEventBus
 * event and closes the screen.
 */
package com.telnenix.legal.activity.purchase.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.beans.ShowAddressBean;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.contract.shopContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.presenter.ShopPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 新增编辑收货地址
 */
public class TianjiashouhuodizhiActivity extends BaseMvpActivity<ShopPresenter> implements shopContract.ShowViewContract<String> {

    EditText tv_shouhuoren;//收货人
    EditText tv_phone;//手机号
    EditText tv_youxiangbainhao;//邮编
    ImageView backview;//返回View
    TextView title;//修改/新建
    TextView t2;//选择地址
    EditText tt2;//收货人详细地址
    TextView tv_baocun;//保存按钮
    /**
     * Prefill data for the form. initView reads it without a null check, so the launching intent
     * must carry a "dataBean" extra, and both request builders read its ids.
     */
    public ShowAddressBean.DataBean mDataBean;
    /**
     * The area ids start from mDataBean and are replaced when the area picker returns a result.
     * Each request sends them as they are.
     */
    private String mProV_id;//省id
    private String mCroV_id;//市id
    private String mCounId;//县的id
    private RelativeLayout r3l_Area;
    private ShopPresenter mShopPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xinzengshouhuodizhi;
    }

    @Override
    public void initView() {
        mDataBean = (ShowAddressBean.DataBean) getIntent().getSerializableExtra("dataBean");//编辑时的默认数据
        tv_shouhuoren = findViewById(R.id.tv_shouhuoren);
        tv_phone = findViewById(R.id.tv_phone);
        tv_youxiangbainhao = findViewById(R.id.tv_youxiangbainhao);
        backview = findViewById(R.id.backview);
        title = findViewById(R.id.title);
        t2 = findViewById(R.id.t2);
        tt2 = findViewById(R.id.tt2);
        tv_baocun = findViewById(R.id.tv_baocun);//保存按钮
        r3l_Area = findViewById(R.id.r3);
        backview.setOnClickListener(onclick);
        tt2.setOnClickListener(onclick);
        tv_baocun.setOnClickListener(onclick);
        r3l_Area.setOnClickListener(onclick);
        tv_shouhuoren.setText(mDataBean.getName());
        tv_phone.setText(mDataBean.getMobile());
        tv_youxiangbainhao.setText(mDataBean.getPostcode());
        // The title switches to the edit wording only when the bean has an area string. Otherwise
        // the layout's own title stays.
        if (!TextUtils.isEmpty(mDataBean.getArea_str())) {
            t2.setText(mDataBean.getArea_str());
            title.setText("修改收货地址");
        }

        tt2.setText(mDataBean.getStreet());
        mProV_id = mDataBean.getProvince();
        mCroV_id = mDataBean.getCity();
        mCounId = mDataBean.getCounty();
    }

    @Override
    public void initData() {

    }

    /**
     * 点击事件回调
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped, so the picker or a request is not started twice.
            if (CommonUtil.isFastClick()) return;
            switch (v.getId()) {
                case R.id.backview:
                    finish();
                    break;
                case R.id.r3://选择城市，省市县
                    // Opens the picker with an empty area_id and level "1". The answer arrives in
                    // onActivityResult under request code 4096.
                    Intent intent = new Intent(TianjiashouhuodizhiActivity.this, ShopAreaActivity.class);
                    intent.putExtra("area_id", "");
                    intent.putExtra("level", "1");
                    startActivityForResult(intent, 4096);
                    break;
                case R.id.tv_baocun://保存
                    // The checks run in order and only the first failing one is shown as a toast.
                    // The request is sent only when every check passes.
                    if (tv_shouhuoren.getText().toString().trim().equals("")) {
                        ToastUtil.toastShortMessage("请填写收货人姓名");
                    } else if (tv_phone.getText().toString().trim().equals("")) {
                        ToastUtil.toastShortMessage("请填写收货人手机号");
                    } else if (tv_phone.getText().toString().trim().length() > 11 || tv_phone.getText().toString().trim().length() < 11) {
                        ToastUtil.toastShortMessage("手机号为11位，请输入正确的手机号");
                    } else if (t2.getText().toString().trim().equals("")) {
                        ToastUtil.toastShortMessage("请选择您选在的省市县");
                    } else if (tt2.getText().toString().trim().equals("")) {
                        ToastUtil.toastShortMessage("请填写收货人详细地址");
                    } else if (tv_youxiangbainhao.getText().toString().trim().equals("")) {
                        ToastUtil.toastShortMessage("请填写收货地址的邮编");
                    } else if (tv_youxiangbainhao.getText().toString().trim().length() > 6 || tv_youxiangbainhao.getText().toString().trim().length() < 6) {
                        ToastUtil.toastShortMessage("邮政编号为6位，请输入正确的邮政编号");
                    } else {
                        // A missing or empty "order_no" means an address-book save, and any other
                        // value changes that order's address. getExtras() is read without a null
                        // check, so the intent must carry extras.
                        if (getIntent().getExtras().getString("order_no") == null ||
                                "".equals(getIntent().getExtras().getString("order_no"))) {
                            getSaveAddress();
                        } else {
                            putChangeAddress();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker closes without returning data, the current area ids and text stay
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 4096) {
            mProV_id = data.getExtras().getString("area1");
            mCroV_id = data.getExtras().getString("area2");
            mCounId = data.getExtras().getString("area3");
            // Shows the three area names joined by single spaces, so titles A, B and C display as
            // "A B C".
            t2.setText(data.getExtras().getString("area1_title") + " " + data.getExtras().getString("area2_title") + " " + data.getExtras().getString("area3_title"));
        }
    }

    /**
     * 修改订单收货地址
     */
    public void putChangeAddress() {
        HttpParams httpParams = new HttpParams();
        // Sends the bean's order_express_id and addr_id together with the order number and the
        // form values. The form values are sent untrimmed, even though validation trimmed them.
        httpParams.put("order_express_id", mDataBean.getId());
        httpParams.put("order_no", getIntent().getExtras().getString("order_no") + "");
        httpParams.put("user_address_id", mDataBean.getAddr_id());
        httpParams.put("province", mProV_id);
        httpParams.put("city", mCroV_id);
        httpParams.put("county", mCounId);
        httpParams.put("street", tt2.getText().toString());
        httpParams.put("mobile", tv_phone.getText().toString());
        httpParams.put("name", tv_shouhuoren.getText().toString());
        httpParams.put("postcode", tv_youxiangbainhao.getText().toString());
        mShopPresenter.getShopCommentChange(httpParams);
    }

    /**
     * 保存
     */
    protected void getSaveAddress() {
        HttpParams httpParams = new HttpParams();
        // addr_id is added only when it is not the empty string, so an empty id leaves the
        // parameter out of the request.
        if (!TextUtils.equals(mDataBean.getAddr_id(), "")) {
            httpParams.put("addr_id", mDataBean.getAddr_id());
        }
        httpParams.put("province", mProV_id);
        httpParams.put("city", mCroV_id);
        httpParams.put("county", mCounId);
        httpParams.put("street", tt2.getText().toString());
        httpParams.put("mobile", tv_phone.getText().toString());

        httpParams.put("name", tv_shouhuoren.getText().toString());
        httpParams.put("postcode", tv_youxiangbainhao.getText().toString());
        mShopPresenter.putAddAddress(httpParams);
    }

    @Override
    protected ShopPresenter createPresenter() {
        // Also stores the presenter in mShopPresenter, because both request builders call it
        // through that field.
        return mShopPresenter = new ShopPresenter();
    }

    @Override
    public void onShopSuccess(String data) {
        try {
            // The JSON "name" field tells which request succeeded. Each match posts its own
            // LiveEventBus key with an empty payload and closes the screen. Any other name, or
            // data that fails to parse, leaves the screen open.
            if ("shopAddAddress".equals(new JSONObject(data).optString("name"))) {
                LiveEventBus.get(LiveDataConfiguration.ShopAddressAddValueKey).post("");
                finish();
            } else if ("shopChange".equals(new JSONObject(data).optString("name"))) {
                LiveEventBus.get(LiveDataConfiguration.ShopShangeDataKey).post("");
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(String string) {
        // Presenter failures are shown as a short toast and the screen stays open, so the user can
        // correct the form and save again.
        ToastUtil.toastShortMessage(string);
    }
}
