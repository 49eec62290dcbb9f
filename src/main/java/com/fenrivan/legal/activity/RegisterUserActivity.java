/*
 * Runs the first registration step: phone number, SMS code, password and an optional invitation
 * code. The send-code button checks the phone, starts a two-minute countdown and asks
 * UserPresenter for a code. onSuccess then decrypts the returned code into verifyCode. The
 * register button checks the fields and compares the typed code with verifyCode. With no
 * invitation code it opens RegisterUserInfoActivity directly; with one, it asks the server to
 * check the code and opens the next screen from the checkInviteCode response. Countdown ticks and
 * resets arrive through the PlaybackCallback methods.
 */
package com.fenrivan.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.webdemo.com.supporfragment.KeyboardUtils;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.fenrivan.legal.base.BaseMvpActivity;
import com.fenrivan.legal.bean.RequestCommonBean;
import com.fenrivan.legal.http.callback.ApiCallbacks;
import com.fenrivan.legal.http.presenter.UserPresenter;
import com.fenrivan.legal.utils.CountDownHelper;
import com.fenrivan.legal.utils.DesUtils;
import com.fenrivan.legal.utils.StatusBarUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.interfaceIml.PlaybackCallback;
import com.fenrivan.legal.view.ClearEditText;
import com.fenrivan.legal.view.edittext.EditTextValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * onSuccess and onError are the DataCallback side for UserPresenter. onReset and onDurationChanged
 * are the PlaybackCallback side, registered on the countdown with setCallback(this).
 */
public class RegisterUserActivity extends BaseMvpActivity<UserPresenter> implements ApiCallbacks.DataCallback<JSONObject>, PlaybackCallback {

    private ClearEditText phoneEdit, authCodeEdit, passwordEdit, invitationCodeEdit;
    private TextView loginButton, sendCodeView, backView;
    private CountDownHelper countDownTimer;
    private UserPresenter registerPresenter;
    /**
     * Stays empty until a code response is decrypted. Because the register button rejects an empty
     * typed code first, an empty verifyCode can never be matched.
     */
    private String verifyCode = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_register_user_law;
    }

    @Override
    protected UserPresenter createPresenter() {
        registerPresenter = new UserPresenter();
        return registerPresenter;
    }

    @Override
    public void initView() {
        // 2 * 60 * 1000 = 120000 ms in total, ticking every 1000 ms.
        countDownTimer = new CountDownHelper(2 * 60 * 1000, 1000);
        countDownTimer.setCallback(this);
        phoneEdit = findViewById(R.id.registerphone);
        authCodeEdit = findViewById(R.id.registerauthcode);
        passwordEdit = findViewById(R.id.registerpassword);
        invitationCodeEdit = findViewById(R.id.ed_invitation_code);
        loginButton = findViewById(R.id.btn_login);
        sendCodeView = findViewById(R.id.sendauthcode);
        backView = findViewById(R.id.back_view);

        // The button starts disabled in look and click; phoneTextWatcher turns it on once the
        // three required fields have text.
        loginButton.setClickable(false);
        loginButton.setBackgroundResource(R.drawable.shape_round_login_hint);

        phoneEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneEdit.requestFocus();
                phoneEdit.findFocus();
                KeyboardUtils.showSoftInput(phoneEdit);
            }
        }, 200);

        // One watcher serves all three required fields. The invitation code is optional and not
        // watched.
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        authCodeEdit.addTextChangedListener(phoneTextWatcher);
        passwordEdit.addTextChangedListener(phoneTextWatcher);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone is validated before the countdown starts, so an invalid number never
                // starts the timer or the request.
                if (!EditTextValidator.isValid(176, phoneEdit.getText().toString())) {
                    ToastUtils.showShortToast("请输入正确的手机号");
                    return;
                }
                // The countdown starts before any server reply; onSuccess cancels it and
                // re-enables the button if the response code is not "200".
                countDownTimer.start();
                registerPresenter.sendCode(phoneEdit.getText().toString().trim(), "1");
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure with its own toast.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showShortToast("请输入注册手机号！");
                    return;
                }
                if (TextUtils.isEmpty(authCodeEdit.getText().toString())) {
                    ToastUtils.showShortToast("请输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtils.showShortToast("请输入注册密码！");
                    return;
                }
                if (!EditTextValidator.isValid(176, phoneEdit.getText().toString())) {
                    ToastUtils.showShortToast("请输入正确手机号！");
                    return;
                }
                // A password needs at least 6 characters: "12345" is rejected and "123456" passes.
                if (passwordEdit.getText().toString().length() < 6) {
                    ToastUtils.showShortToast("密码长度必须大于等于6位字符！");
                    return;
                }

                // The typed code is compared locally with the decrypted verifyCode. On a match,
                // the code is also forwarded as an extra to the next screen.
                if (TextUtils.equals(verifyCode, authCodeEdit.getText().toString())) {

                    // An empty invitation code skips the server check; a non-empty one continues
                    // in onSuccess once the checkInviteCode response arrives.
                    if(TextUtils.isEmpty(invitationCodeEdit.getText().toString())){

                        Intent intent = new Intent(RegisterUserActivity.this, RegisterUserInfoActivity.class);
                        intent.putExtra("mobile", "" + phoneEdit.getText().toString());
                        intent.putExtra("code", "" + authCodeEdit.getText().toString());
                        intent.putExtra("password", "" + passwordEdit.getText().toString());
                        intent.putExtra("invitationCode", "" + invitationCodeEdit.getText().toString());
                        startActivity(intent);

                    }else {

                        registerPresenter.checkInviteCode(invitationCodeEdit.getText().toString());

                    }

                } else {
                    ToastUtils.showShortToast("请输入正确验证码！");
                }

            }
        });
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The button is enabled only while all three required fields are non-empty. Any field
            // becoming empty swaps back to the grey text and hint background.
            if (!phoneEdit.getText().toString().isEmpty() && !authCodeEdit.getText().toString().isEmpty()
                    && !passwordEdit.getText().toString().isEmpty()) {
                loginButton.setClickable(true);
                loginButton.setTextColor(context.getResources().getColor(R.color.white));
                loginButton.setBackgroundResource(R.drawable.shape_round_login);

            } else {
                loginButton.setClickable(false);
                loginButton.setTextColor(context.getResources().getColor(R.color.FFC2C2C2));
                loginButton.setBackgroundResource(R.drawable.shape_round_login_hint);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setColor(this, context.getResources().getColor(R.color.backgroup_gray), 0);
        } else {
            StatusBarUtils.setColor(this, context.getResources().getColor(R.color.backgroup_gray), 0);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started by the send-code button.
        countDownTimer.cancel();
    }


    @Override
    public void onSuccess(JSONObject json) {

        // Responses are told apart by their type field; value holds the raw response JSON for the
        // code request.
        if (json.optString("type").equals("loginCodeApi")) {
            RequestCommonBean bean = new Gson().fromJson(json.optString("value"), RequestCommonBean.class);
            // On "200" a non-empty data code is decrypted into verifyCode. A decrypt failure shows
            // a failure toast and returns without showing the server message. On other codes, the
            // send button is reset the same way as onReset. The server message is toasted in both
            // the success and the non-200 paths.
            if (bean.getCode().equals("200")) {
                try {
                    if (!bean.getData().getCode().equals("")) {
                        verifyCode = DesUtils.decrypt("REPLACE_WITH_KEY", bean.getData().getCode());
                        Log.e("lindawu", "onSuccess: verification code received");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast("验证码获取失败");
                    return;
                }
            } else {
                sendCodeView.setTextColor(getResources().getColor(R.color.font_back));
                sendCodeView.setText("重新发送");
                sendCodeView.setClickable(true);
                sendCodeView.setEnabled(true);
                countDownTimer.cancel();
            }

            ToastUtils.showShortToast(bean.getMessage());

        } else if (json.optString("type").equals("checkInviteCode")) {
            // The checkInviteCode response opens the next screen without inspecting its content,
            // passing the same four extras as the direct path.
            Intent intent = new Intent(RegisterUserActivity.this, RegisterUserInfoActivity.class);
            intent.putExtra("mobile", "" + phoneEdit.getText().toString());
            intent.putExtra("code", "" + authCodeEdit.getText().toString());
            intent.putExtra("password", "" + passwordEdit.getText().toString());
            intent.putExtra("invitationCode", "" + invitationCodeEdit.getText().toString());

            startActivity(intent);

        }

    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void onReset() {
        sendCodeView.setTextColor(getResources().getColor(R.color.font_back));
        sendCodeView.setText("重新发送");
        sendCodeView.setClickable(true);
        sendCodeView.setEnabled(true);
        countDownTimer.cancel();
    }

    @Override
    public void onDurationChanged(long millisUntilFinished) {
        // Each tick keeps the button disabled and shows whole seconds left by integer division:
        // for example, 45500 ms shows "45 秒后重新发送".
        sendCodeView.setTextColor(getResources().getColor(R.color.authorCode));
        sendCodeView.setClickable(false);
        sendCodeView.setEnabled(false);
        sendCodeView.setText(millisUntilFinished / 1000 + " 秒后重新发送");
    }
}
