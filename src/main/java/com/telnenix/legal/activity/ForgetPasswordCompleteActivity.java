/*
 * Last step of password recovery: the user types a new password, which is checked for length,
 * hashed with Md5Util and sent through UserPresenter.modifyPassword with the "code" and "mobile"
 * extras of the launching Intent. A TextWatcher enables the submit button only while the field has
 * text. On a reply with code "200", onSuccess posts "EVENT_UPDATA_PASSWORD_SUCCESS" on EventBus,
 * which ForgetPasswordActivity listens for to close itself, and then finishes this screen.
 */
package com.telnenix.legal.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.Md5Util;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.ClearEditText;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//忘记密码
public class ForgetPasswordCompleteActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<RequestCommonBean> {
    private TextView back_view;
    /**
     * Despite its name, this field holds the new password entered on this screen.
     */
    private ClearEditText registerphone;
    private Button btn_login;
    private UserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android6.0共同使用沉浸式修改相关颜色
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorForSwipeBack(ForgetPasswordCompleteActivity.this, mContext.getResources().getColor(R.color.backgroup_gray), 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(ForgetPasswordCompleteActivity.this, mContext.getResources().getColor(R.color.backgroup_gray), 0);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_complete;
    }

    @Override
    public void initView() {
        back_view = findViewById(R.id.back_view);
        registerphone = findViewById(R.id.registerphone);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setClickable(false);
        btn_login.setBackgroundResource(R.drawable.shape_round_login_hint);
        registerphone.addTextChangedListener(mTextWatcher);

        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                putPassword();

            }
        });

    }

    public void putPassword() {
        // Checks run in order: empty text gets the first toast, and text under 6 characters such
        // as "12345" gets the second; the length counts untrimmed text.
        if (TextUtils.isEmpty(registerphone.getText().toString())) {
            ToastUtil.toastShortMessage("请输入密码！");
            return;
        } else if (registerphone.getText().toString().length() < 6) {
            ToastUtil.toastShortMessage("密码不能小于6位！");
            return;
        }
        HttpParams params = new HttpParams();
        // Both values are passed on exactly as the launching Intent carries them; getStringExtra
        // returns null for an absent key.
        params.put("code", getIntent().getStringExtra("code"));
        params.put("mobile", getIntent().getStringExtra("mobile"));
        // The text is trimmed before hashing, while the length check above counts spaces, so "
        // 12345" passes the check but "12345" is what gets hashed.
        params.put("password", Md5Util.MD5Encode(registerphone.getText().toString().trim()));
        userPresenter.modifyPassword(params);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button tracks only emptiness; the six-character minimum is enforced on click,
            // not here.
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

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected UserPresenter createPresenter() {
        userPresenter = new UserPresenter();
        return userPresenter;
    }

    @Override
    public void onSuccess(RequestCommonBean object) {
        // A reply with any other code does nothing, with no toast and the screen left open.
        if (object.getCode().equals("200")) {
            // The post comes before finish so that the earlier recovery screen subscribed on
            // EventBus closes along with this one.
            EventBus.getDefault().post("EVENT_UPDATA_PASSWORD_SUCCESS");
            finish();
        }
    }

    @Override
    public void onError(String msg) {
        // Network errors are only shown as a toast; the typed password stays for another try.
        ToastUtil.toastShortMessage(msg);

    }
}
