/*
 * First step of password recovery: the user enters a phone number, the presenter asks for a
 * verification code, and a successful reply hands the decoded code and the number to
 * ForgetPasswordStepActivity. A TextWatcher enables the button while the field has text, and the
 * click validates the number before calling loginCodeApi with the "type" extra of the launching
 * Intent. Replies reach onSuccess as a JSONObject tagged by "type", whose "value" is parsed into
 * RequestCommonBean. The activity registers with EventBus in initView and unregisters in
 * onDestroy, so the "EVENT_UPDATA_PASSWORD_SUCCESS" post from the final step closes this screen
 * too.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.DesUtil;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.ClearEditText;
import com.telnenix.legal.widget.edittext.Check;
import com.telnenix.legal.widget.edittext.EditTextType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<JSONObject> {
    private TextView back_view;
    private ClearEditText registerphone;
    private Button btn_login;
    /**
     * Holds the verification code after DesUtil decoding, and is passed on as the "authCode"
     * extra.
     */
    private String authCode;
    private UserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android6.0共同使用沉浸式修改相关颜色
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorForSwipeBack(ForgetPasswordActivity.this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(ForgetPasswordActivity.this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        // Registration is paired with the unregister in onDestroy; without it onEventMainThread
        // would never receive the success broadcast.
        EventBus.getDefault().register(this);
        back_view = findViewById(R.id.back_view);
        registerphone = findViewById(R.id.registerphone);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setClickable(false);
        btn_login.setBackgroundResource(R.drawable.shape_round_login_hint);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a blank or whitespace-only entry such as "  " gets the
                // first toast, and only non-blank text is then matched against the mobile pattern
                // by Check.match.
                if (registerphone.getText().toString().trim().equals("")) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (!Check.match(EditTextType.TYPE_OF_MOBILE, registerphone.getText().toString())) {
                        ToastUtil.toastShortMessage("请输入正确的手机号");
                        return;
                    }
                    // The trimmed number is sent; the "type" extra is concatenated with "", so an
                    // absent extra is sent as the text "null".
                    userPresenter.loginCodeApi(registerphone.getText().toString().trim(), getIntent().getExtras().getString("type") + "");

                }

            }
        });
        registerphone.addTextChangedListener(mTextWatcher);

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher tests the untrimmed text, so spaces alone enable the button; the click
            // handler's trimmed check then rejects them.
            if (!registerphone.getText().toString().isEmpty()) {
                btn_login.setClickable(true);
                btn_login.setBackgroundResource(R.drawable.shape_round_login);
            } else {
                btn_login.setClickable(false);
                btn_login.setBackgroundResource(R.drawable.shape_round_login_hint);

            }

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };


    @Override
    public void initData() {

    }

    /**
     * 通过订阅的方式来处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        // Other strings on the bus are ignored; only the final step's success message closes this
        // screen.
        if (message.equals("EVENT_UPDATA_PASSWORD_SUCCESS")) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        //用完EventBus 一定要注销掉，要不然会出现一些内存泄漏
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected UserPresenter createPresenter() {
        userPresenter = new UserPresenter();
        return userPresenter;
    }

    /**
     * 业务接口返回数据
     */
    @Override
    public void onSuccess(JSONObject object) {
        // Only replies tagged "loginCodeApi" are handled; any other type is ignored without a
        // toast.
        if (object.optString("type").equals("loginCodeApi")) {
            RequestCommonBean myCollectionBean = new Gson().fromJson(object.optString("value"), RequestCommonBean.class);
            // The server code is compared as a string, so only exactly "200" counts as success.
            if (myCollectionBean.getCode().equals("200")) {
                try {
                    // An empty code skips decoding and navigation, but the server message below is
                    // still shown.
                    if (!myCollectionBean.getData().getCode().equals("")) {
                        // If decoding throws, the catch shows a failure toast and returns, so the
                        // server message is not shown for that reply.
                        authCode = DesUtil.decode("YOUR_DES_KEY", myCollectionBean.getData().getCode());
                        Intent intent = new Intent(this, ForgetPasswordStepActivity.class);
                        intent.putExtra("authCode", "" + authCode);
                        intent.putExtra("mobile", "" + registerphone.getText().toString());
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShortMessage("验证码获取失败");
                    return;
                }
            }
            // Reached both after starting the next screen and for any non-200 code, so the server
            // message is shown in either case.
            ToastUtil.toastShortMessage(myCollectionBean.getMessage());


        }
    }

    /**
     * 业务接口网络请求错误
     */
    @Override
    public void onError(String msg) {
        ToastUtil.toastShortMessage(msg);

    }
}
