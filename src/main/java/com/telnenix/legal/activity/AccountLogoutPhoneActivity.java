/*
 * Lets the user delete their account after confirming a code sent to the phone number kept in
 * `SPUtils`. `initData` reads that number and shows it masked. The send button asks the presenter
 * for a code, and `onSuccess` DES-decodes the returned code into `authCode` and starts a
 * 120-second `TimeCount`, which drives the button label through `onstartCount` and `stopCount`.
 * The logout button checks the typed code against `authCode` and then opens a confirmation dialog
 * that calls `cancellationApi`. A 200 reply clears stored preferences and restarts `MainActivity`
 * in a new task.
 */
package com.telnenix.legal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.TimeCount;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.TimeCountIml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注销账号
 */
public class AccountLogoutPhoneActivity extends BaseMvpActivity<UserPresenter> implements View.OnClickListener, ContractUtils.View<JSONObject>, TimeCountIml {

    private ImageView backview;
    private TextView tv_logout_phone;
    private TextView tv_logout;
    private TextView et_code;
    private TextView tv_send_code;

    /**
     * Read from preferences in `initData`; while empty, both sending a code and logging out are
     * refused.
     */
    private String phone = "";
    /**
     * Holds the decoded code from the last successful send and stays "" until then; since empty
     * input is rejected first, logout cannot pass before a code has arrived.
     */
    private String authCode = "";
    /**
     * Only one countdown runs at a time; a new send cancels the old one, and `onDestroy` cancels
     * the current one.
     */
    private TimeCount timeCount;


    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_logout_phone;
    }

    @Override
    public void initView() {
        backview = findViewById(R.id.backview);
        tv_logout_phone = findViewById(R.id.tv_logout_phone);
        tv_logout = findViewById(R.id.tv_logout);
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);

        backview.setOnClickListener(this::onClick);
        tv_logout.setOnClickListener(this::onClick);
        tv_send_code.setOnClickListener(this::onClick);


    }

    @Override
    public void initData() {
        phone = (String) SPUtils.get(mContext, ConfigUtils.phone, "");
        try {
            if (!TextUtils.isEmpty(phone)){
                // Keeps the first 3 and last 4 digits, e.g. "13812345678" becomes "138****5678"; a
                // number shorter than 4 characters makes `substring` throw, and the catch shows it
                // unmasked.
                tv_logout_phone.setText(phone.substring(0,3) + "****" + phone.substring(phone.length()-4));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_logout_phone.setText(phone);
        }

    }

    @Override
    protected void onDestroy() {
        if (timeCount != null)
            timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.toastShortMessage(msg);
    }

    @Override
    public void onSuccess(JSONObject msg) {
        // Replies are routed by their "type" field, and "value" carries the raw JSON body.
        if (msg.optString("type").equals("loginCodeApi")) {
            RequestCommonBean requestCommonBean = new Gson().fromJson(msg.optString("value"), RequestCommonBean.class);
            // Here the code is compared as the string "200", while the cancellation branch reads
            // it as an int.
            if (requestCommonBean.getCode().equals("200")) {
                //验证码发送成功
                try {
                    // Only a non-empty code is stored and restarts the timer; if decoding throws,
                    // a failure toast replaces the server message and the method returns early.
                    if (!requestCommonBean.getData().getCode().equals("")) {
                        authCode = DesUtil.decode("DES_KEY_PLACEHOLDER", requestCommonBean.getData().getCode());
                        //开始计时
                        if (timeCount != null)
                            timeCount.cancel();
                        // 120000 ms in 1000 ms ticks, so the label counts down from about 120
                        // seconds.
                        timeCount = new TimeCount(120000, 1000);
                        timeCount.setmTimeCountIml(this);
                        timeCount.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShortMessage("验证码获取失败");
                    return;
                }
            }
            ToastUtil.toastShortMessage(requestCommonBean.getMessage());
        } else if ("https://api.exam-app.example/index.php/api/user/cancellation".equals(msg.optString("type"))){
            JSONObject requestCommonBean;
            try {
                // A body that is not valid JSON is dropped silently, with no toast.
                requestCommonBean = new JSONObject(msg.optString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            if (requestCommonBean.optInt("code")==200){
                // Clearing removes every stored preference, including the phone number. The
                // `NEW_TASK | CLEAR_TASK` flags discard this screen and its back stack so the user
                // lands on a fresh `MainActivity`.
                SPUtils.clear(this);
                Intent intent = new Intent(AccountLogoutPhoneActivity.this,MainActivity.class);
                intent.putExtra("onClick",false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            ToastUtil.toastShortMessage(requestCommonBean.optString("message"));
        }
    }

    /*
    弹窗*/
    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("注销账号后将无法恢复，同时法题库APP的账号也将会注销，所有的数据都将删除，是否注销？");//这里写你的内容

        builder.setIcon(R.mipmap.ic_launcher);//这里设置你图片

        builder.setCancelable(true);//ture为点击外部或返回键时dialog消失

        //积极的响应
        builder.setPositiveButton("仍要注销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancellation request is sent only from the positive button, and its reply
                // returns through `onSuccess`.
                mPresenter.cancellationApi(phone);
                dialog.dismiss();
            }
        });
        //消极的响应
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();//创建对话框

        alertDialog.show();//显示对话框
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.toastShortMessage("手机号异常");
                    return;
                }
                // The reply is handled in the "loginCodeApi" branch of `onSuccess`, which sets
                // `authCode` and starts the countdown.
                mPresenter.loginCodeApi(phone, "3");
                break;
            case R.id.tv_logout:

                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtil.toastShortMessage("验证码不能为空");
                    return;
                }
                // The checks run in order: empty input, then an exact string mismatch with the
                // decoded code, then a missing phone number; only when all three pass is the
                // dialog shown.
                if (!(et_code.getText().toString().equals(authCode))) {
                    ToastUtil.toastShortMessage("验证码错误");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.toastShortMessage("手机号异常");
                    return;
                }
                logoutDialog();
                break;
        }
    }

    @Override
    public void onstartCount(long millisUntilFinished) {
        // Integer division drops the remainder, e.g. 119500 ms shows "(119)".
        tv_send_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void stopCount() {
        timeCount.cancel();
        // Restores the plain label once the countdown ends so the user can request another code.
        tv_send_code.setText("重新获取");
    }
}
