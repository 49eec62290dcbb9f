/*
 * Runs the first step of sign-up. It collects a phone number, an SMS code, a password and an
 * optional invitation code, asks the presenter to send a code, and hands all four values to
 * RegisterUserInfoActivity. The send button starts a TimeCount whose callbacks, onstartCount and
 * stopCount, drive the button's countdown text and enabled state. Presenter results arrive in
 * onSuccess, told apart by a "type" field. A "loginCodeApi" result decodes the returned code into
 * authCode, which the register button compares with the typed code, and a "checkInviteCode" result
 * performs the hand-off when an invitation code was entered.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.webdemo.com.supporfragment.SupportHelper;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.TimeCount;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.TimeCountIml;
import com.telnenix.legal.widget.ClearEditText;
import com.telnenix.legal.widget.edittext.Check;
import com.telnenix.legal.widget.edittext.EditTextType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterUserActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<JSONObject>, TimeCountIml {


    private ClearEditText mRegisPhone;
    private ClearEditText mRegisAuthCode;
    private ClearEditText mRegisPassword;
    private ClearEditText edInvitationCode;
    private TextView mStepRegister;
    private TextView mSendAuthCode;
    /**
     * Countdown shared by the send button, the presenter callbacks and onDestroy; this activity
     * receives its tick and finish callbacks.
     */
    private TimeCount timeCount;
    /**
     * Decoded code from the last successful "loginCodeApi" reply. It starts empty, and the
     * register click refuses an empty typed code first, so no typed code can match before a reply
     * arrives.
     */
    private String authCode = "";
    private TextView mBtnBack;
    /**
     * Same instance that createPresenter returns, kept so the click handlers can call loginCodeApi
     * and checkInviteCode directly.
     */
    private UserPresenter mPresenterUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_user;
    }


    @Override
    public void initView() {
        // The arguments read as a 120000 ms window with 1000 ms steps, so the label counts down
        // from about 120 seconds one second at a time.
        timeCount = new TimeCount(120000, 1000);
        timeCount.setmTimeCountIml(this);

        mRegisPhone = findViewById(R.id.registerphone);
        mRegisAuthCode = findViewById(R.id.registerauthcode);
        mRegisPassword = findViewById(R.id.registerpassword);
        edInvitationCode = findViewById(R.id.ed_invitation_code);
        mStepRegister = findViewById(R.id.btn_login);
        mSendAuthCode = findViewById(R.id.sendauthcode);
        mBtnBack = findViewById(R.id.back_view);
        mStepRegister.setClickable(false);
        mStepRegister.setBackgroundResource(R.drawable.shape_round_login_hint);

        // Delayed by 200 ms so the field can take focus and raise the soft keyboard once the
        // layout is showing.
        mRegisPhone.postDelayed(new Runnable() {
            public void run() {
                mRegisPhone.requestFocus();
                mRegisPhone.findFocus();
                SupportHelper.showSoftInput(mRegisPhone);
            }
        }, 200);

        // One shared watcher listens on the three required fields; the invitation field is left
        // out because it is optional.
        mRegisPhone.addTextChangedListener(mTextWatcher);
        mRegisAuthCode.addTextChangedListener(mTextWatcher);
        mRegisPassword.addTextChangedListener(mTextWatcher);

        mBtnBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        mSendAuthCode.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The empty check trims the number, but the format check below uses the raw text.
                // For example, " 13800000000" with a leading space passes this check and is then
                // judged by Check.match as typed.
                if (mRegisPhone.getText().toString().trim().equals("")) {
                    Toast.makeText(RegisterUserActivity.this.mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Check.match(EditTextType.TYPE_OF_MOBILE, RegisterUserActivity.this.mRegisPhone.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request, so the button locks at once. onSuccess
                // and stopCount unlock it again if the reply fails.
                RegisterUserActivity.this.timeCount.start();
                RegisterUserActivity.this.mPresenterUtils.loginCodeApi(RegisterUserActivity.this.mRegisPhone.getText().toString().trim(), "1");
            }
        });

        mStepRegister.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Checks run in order and only the first failure is shown. For example, a valid
                // phone number and code with the password "12345" reaches the length rule and gets
                // the six-character toast.
                if (TextUtils.isEmpty(mRegisPhone.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入注册手机号！");
                } else if (TextUtils.isEmpty(mRegisAuthCode.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入验证码！");
                } else if (TextUtils.isEmpty(mRegisPassword.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入注册密码！");
                } else if (!Check.match(EditTextType.TYPE_OF_MOBILE, mRegisPhone.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入正确手机号！");
                } else if (mRegisPassword.getText().toString().length() < 6) {
                    ToastUtil.toastShortMessage("密码长度必须大于等于6位字符！");
                } else if (TextUtils.equals(authCode, mRegisAuthCode.getText().toString())) {

                    // With no invitation code, the values go straight to the next screen.
                    // Otherwise the server must accept the code first, and the same hand-off
                    // happens in onSuccess under "checkInviteCode".
                    if (TextUtils.isEmpty(edInvitationCode.getText().toString())) {
                        Intent intent = new Intent(RegisterUserActivity.this, RegisterUserInfoActivity.class);
                        intent.putExtra("mobile", "" + mRegisPhone.getText().toString());
                        intent.putExtra("code", "" + mRegisAuthCode.getText().toString());
                        intent.putExtra("password", "" + mRegisPassword.getText().toString());
                        intent.putExtra("invitationCode", "" + edInvitationCode.getText().toString());
                        startActivity(intent);
                    } else {
                        mPresenterUtils.checkInviteCode(edInvitationCode.getText().toString());
                    }

                } else {
                    ToastUtil.toastShortMessage("请输入正确验证码！");
                }
            }
        });
    }

    //定时器开始动画执行的方法
    @Override
    public void onstartCount(long millisUntilFinished) {
        // Called on each tick. With 119000 ms left, the label reads "119 秒后重新发送" and the button
        // stays disabled.
        mSendAuthCode.setTextColor(getResources().getColor(R.color.authorCode));
        mSendAuthCode.setClickable(false);
        mSendAuthCode.setEnabled(false);
        mSendAuthCode.setText(millisUntilFinished / 1000 + " 秒后重新发送");

    }

    @Override
    public void stopCount() {
        mSendAuthCode.setTextColor(getResources().getColor(R.color.font_back));
        mSendAuthCode.setText("重新发送");
        mSendAuthCode.setClickable(true);
        mSendAuthCode.setEnabled(true);
        // Cancels the countdown so no further ticks overwrite the restored "重新发送" label. onSuccess
        // also calls this when decoding fails.
        timeCount.cancel();
    }


    /**
     * Empty EventBus handler for String events on the main thread; it takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-evaluates all three fields on every edit, not just the edited one. An empty field
            // gives the grey hint style, and three filled fields give the white text and active
            // background.
            if (mRegisPhone.getText().toString().isEmpty() ||
                    mRegisAuthCode.getText().toString().isEmpty() ||
                    mRegisPassword.getText().toString().isEmpty()) {
                mStepRegister.setClickable(false);
                mStepRegister.setTextColor(mContext.getResources().getColor(R.color.FFC2C2C2));
                mStepRegister.setBackgroundResource(R.drawable.shape_round_login_hint);
            } else {
                mStepRegister.setClickable(true);
                mStepRegister.setTextColor(mContext.getResources().getColor(R.color.white));
                mStepRegister.setBackgroundResource(R.drawable.shape_round_login);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not keep updating this activity's views after it
        // is destroyed.
        timeCount.cancel();

    }

    @Override
    protected UserPresenter createPresenter() {
        mPresenterUtils = new UserPresenter();
        return mPresenterUtils;
    }


    @Override
    public void onSuccess(JSONObject result) {
        // The presenter tags each reply with a "type" string. Only "loginCodeApi" and
        // "checkInviteCode" are handled, and any other type is ignored.
        if (result.optString("type").equals("loginCodeApi")) {
            String value = result.optString("value");
            Gson g = new Gson();
            RequestCommonBean obj = g.fromJson(value, RequestCommonBean.class);

            // Only a "200" code counts as success. An empty data code then leaves authCode at its
            // previous value.
            if (obj.getCode().equals("200")) {
                try {
                    if (!obj.getData().getCode().equals("")) {
                        authCode = DesUtil.decode("DES_KEY_PLACEHOLDER", obj.getData().getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopCount();
                    ToastUtil.toastShortMessage("验证码获取失败");
                    return;
                }
            } else {
                // Same reset as stopCount, so a rejected request frees the button immediately
                // instead of after the full countdown.
                mSendAuthCode.setTextColor(getResources().getColor(R.color.font_back));
                mSendAuthCode.setText("重新发送");
                mSendAuthCode.setClickable(true);
                mSendAuthCode.setEnabled(true);
                timeCount.cancel();
            }
            // Reached after success and after a non-200 reply, so the server's message is shown in
            // both cases.
            ToastUtil.toastShortMessage(obj.getMessage());

        } else if (result.optString("type").equals("checkInviteCode")) {
            // Reached after the server accepts the invitation code. It builds the same extras as
            // the direct path, this time with the invitation code filled in.
            Intent intent = new Intent(RegisterUserActivity.this, RegisterUserInfoActivity.class);
            intent.putExtra("mobile", "" + mRegisPhone.getText().toString());
            intent.putExtra("code", "" + mRegisAuthCode.getText().toString());
            intent.putExtra("password", "" + mRegisPassword.getText().toString());
            intent.putExtra("invitationCode", "" + edInvitationCode.getText().toString());
            startActivity(intent);
        }


    }

    @Override
    public void onError(String error) {
        // Errors from either request only show a toast. A countdown started by the send button
        // keeps running until it ends or is cancelled.
        ToastUtil.toastShortMessage(error);
    }
}
