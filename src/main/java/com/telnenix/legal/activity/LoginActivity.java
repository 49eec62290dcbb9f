/*
 * Shows a phone-and-password login screen, validates the input, sends it to UserPresenter and, on
 * success, saves the returned profile to SPUtils before moving to MainActivity. initView wires
 * every view: the agreement links, the register and forgot-password screens, and the login button.
 * One TextWatcher on both fields restyles the login button as the user types. The click handler
 * runs its checks in a fixed order, may first show a consent popup, and only then calls
 * loginMethod. The presenter answers through onSuccess or onError.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.popwondow.ReminderLoginPopwindow;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StatusBarUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.ClearEditText;
import com.telnenix.legal.widget.edittext.Check;
import com.telnenix.legal.widget.edittext.EditTextType;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<LoginUserBean> {


    private ImageView backc;
    private RelativeLayout relView;
    private ClearEditText etLoginName;
    private ClearEditText etLoginPasswd;
    private TextView btnLogin;
    private TextView mRegisterTxt;
    private TextView forgetpass;
    private CheckBox logincheck;
    private TextView yonghuxieyi;
    private TextView yinsixieyi;
    /**
     * Assigned in createPresenter; loginMethod calls through it, so it stays null until
     * createPresenter has run.
     */
    private UserPresenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 实现沉浸式状态栏.
            StatusBarUtil.setColorForSwipeBack(this,mContext.getResources().getColor(R.color.backgroup_gray), 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(this,mContext.getResources().getColor(R.color.backgroup_gray), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected UserPresenter createPresenter() {
        mPresenter = new UserPresenter();
        return mPresenter;
    }

    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        backc = (ImageView) findViewById(R.id.backc);
        logincheck = (CheckBox) findViewById(R.id.logincheck);
        yonghuxieyi = (TextView) findViewById(R.id.yonghuxieyi);
        yinsixieyi = (TextView) findViewById(R.id.yinsixieyi);
        mRegisterTxt = (TextView) findViewById(R.id.registertxt);
        relView = (RelativeLayout) findViewById(R.id.relView);
        etLoginName = (ClearEditText) findViewById(R.id.et_login_name);
        etLoginPasswd = (ClearEditText) findViewById(R.id.et_login_password);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        forgetpass = (TextView) findViewById(R.id.forgetpass);

        // Both agreement links open WebLongSaveActivity with a URL from HttpManageApi; the "" +
        // prefix turns a null URL into the text "null" instead of a null extra.
        yonghuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "法题库");
                intent.putExtra("web_url", "" + HttpManageApi.useragreementApi);
                startActivity(intent);
            }
        });
        yinsixieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "法题库");
                intent.putExtra("web_url", "" + HttpManageApi.privacyApi);
                startActivity(intent);

            }
        });

        backc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // One watcher serves both fields, so an edit in either one re-reads both fields before the
        // button state is set.
        etLoginName.addTextChangedListener(mTextWatcher);
        etLoginPasswd.addTextChangedListener(mTextWatcher);
        //注册
        mRegisterTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterUserActivity.class);
                startActivity(intent);
            }
        });
        //忘记密码
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

        //登录按钮
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否输用户名
                if (TextUtils.isEmpty(getUserName())) {
                    ToastUtil.toastShortMessage("请输入用户名");
                    return;
                }
                // 判断是否输入密码
                if (TextUtils.isEmpty(getPassword())) {

                    ToastUtil.toastShortMessage("请输入密码");
                    return;
                }
                if (!Check.match(EditTextType.TYPE_OF_MOBILE, etLoginName.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入正确的手机号");
                    return;
                }
                if (!logincheck.isChecked()) {
                    ToastUtil.toastShortMessage("请先勾选同意《用户协议》及《隐私政策》");
                    return;
                }

                // The preference defaults to false when absent. The popup cannot be closed by back
                // or by touching outside, so login only proceeds through its agree callback.
                // Whether that flag is ever stored as true depends on the popup.
                if (!(Boolean) SPUtils.get(mContext, ConfigUtils.agreelogin, false)) {
                    ReminderLoginPopwindow popwindow = new ReminderLoginPopwindow(LoginActivity.this, new ReminderLoginPopwindow.onclickImL() {
                        @Override
                        public void agree() {
                            loginMethod();
                        }
                    });
                    new XPopup.Builder(LoginActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(popwindow)
                            .show();
                } else {
                    loginMethod();
                }
            }
        });
        // These lines pre-fill both fields from stored values. The watcher is already attached, so
        // filling the fields also updates the button style. Because onSuccess stores an empty
        // password, the password field comes back empty after any successful login.
        etLoginName.setText(SPUtils.get(mContext, ConfigUtils.phone , "").toString());
        etLoginPasswd.setText(SPUtils.get(mContext, ConfigUtils.password , "").toString());
    }

    /**
     * Sends the trimmed name and password; the answer returns asynchronously through onSuccess or
     * onError.
     */
    public void loginMethod( ) {

        mPresenter.getLoginData(getUserName(), getPassword());


    }

    /**
     * 获取用户名
     */

    public String getUserName() {
        return etLoginName.getText().toString().trim();
    }

    /**
     * 获取密码
     */

    public String getPassword() {
        return etLoginPasswd.getText().toString().trim();
    }

    /**
     * Only onTextChanged does work; the other two callbacks are required by the interface and left
     * empty.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This check uses untrimmed text, so a password of "   " enables and styles the
            // button. The click handler then rejects it, because its trimmed value is empty.
            if (!etLoginName.getText().toString().isEmpty() &&
                    !etLoginPasswd.getText().toString().isEmpty()) {
                btnLogin.setClickable(true);
                btnLogin.setBackgroundResource(R.drawable.shape_round_login);
                btnLogin.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                btnLogin.setClickable(false);
                btnLogin.setTextColor(mContext.getResources().getColor(R.color.FFC2C2C2));
                btnLogin.setBackgroundResource(R.drawable.shape_round_login_hint);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onSuccess(LoginUserBean bean) {

        // Every profile value is stored as a string. Prefixing with "" + turns numbers into text
        // and a null field into "null". The avatar is stored without that prefix, so it keeps its
        // original value.
        SPUtils.put(mContext, ConfigUtils.user_id,  ""+bean.getData().getUser_id());
        SPUtils.put(mContext, ConfigUtils.avatar,  bean.getData().getAvatar());
        SPUtils.put(mContext, ConfigUtils.nickname,  ""+bean.getData().getNickname());
        SPUtils.put(mContext, ConfigUtils.user_uuid,  ""+bean.getData().getUser_uuid());

        SPUtils.put(mContext, ConfigUtils.sex,  ""+bean.getData().getSex());
        SPUtils.put(mContext, ConfigUtils.str_sex,  ""+bean.getData().getSex_str());
        SPUtils.put(mContext, ConfigUtils.token,  ""+bean.getData().getToken());
        SPUtils.put(mContext, ConfigUtils.secret,  ""+bean.getData().getSecret());

        SPUtils.put(mContext, ConfigUtils.admin,  ""+bean.getData().getIs_admin());

        // The phone is saved from the raw field text so the next visit can pre-fill it, while the
        // password slot is overwritten with "".
        SPUtils.put(mContext, ConfigUtils.phone,  ""+etLoginName.getText().toString());
        SPUtils.put(mContext, ConfigUtils.password,  "");


        SPUtils.put(mContext, ConfigUtils.target_id,  ""+bean.getData().getTarget_school_id());
        SPUtils.put(mContext, ConfigUtils.target_name,  ""+bean.getData().getTarget_school_name());

        SPUtils.put(mContext, ConfigUtils.major_backgroup_id,  ""+bean.getData().getMajor_background_id());
        SPUtils.put(mContext, ConfigUtils.major_backgroup_title,  ""+bean.getData().getMajor_background_title());


        SPUtils.put(mContext, ConfigUtils.target_major_id,  ""+bean.getData().getTarget_major_id());
        SPUtils.put(mContext, ConfigUtils.target_major_name,  ""+bean.getData().getTarget_major_name());

        SPUtils.put(mContext, ConfigUtils.now_id,  ""+bean.getData().getNow_school_id());
        SPUtils.put(mContext, ConfigUtils.now_name,  ""+bean.getData().getNow_school_name());

        SPUtils.put(mContext, ConfigUtils.now_major_id,  ""+bean.getData().getNow_major_id());
        SPUtils.put(mContext, ConfigUtils.now_major_name,  ""+bean.getData().getNow_major_name());

        SPUtils.put(mContext, ConfigUtils.exam_time,  ""+bean.getData().getExam_time());
        SPUtils.put(mContext, ConfigUtils.grade_title,  ""+bean.getData().getGrade_title());
        SPUtils.put(mContext, ConfigUtils.grade_id,  ""+bean.getData().getGrade_id());

        SPUtils.put(mContext, ConfigUtils.current_state,  ""+bean.getData().getCurrent_state());
        SPUtils.put(mContext, ConfigUtils.current_state_title,  ""+bean.getData().getCurrent_state_title());
        // Starting MainActivity with CLEAR_TASK | NEW_TASK empties the back stack. The finish()
        // call below then also ends this screen.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("onClick", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Decides whether to stack PeopleInfoActivity on top of MainActivity. If type_new is "z",
        // the test is a major background id of "" or "0". Otherwise the test is a numeric target
        // major id of 0. For example, type "z" with background id "0" opens PeopleInfoActivity.
        if("z".equals(""+SPUtils.get(this, ConfigUtils.type_new, ""))){
            if("".equals(bean.getData().getMajor_background_id()) || "0".equals(bean.getData().getMajor_background_id())){
                startActivity(new Intent(LoginActivity.this, PeopleInfoActivity.class));
            }
        }else{
            if (bean.getData().getTarget_major_id()==0){
                startActivity(new Intent(LoginActivity.this, PeopleInfoActivity.class));
            }
        }

        finish();

    }

    @Override
    public void onError(String errorMsg) {
        // Shows the presenter's error text as given; the fields and button are left as they are,
        // so the user can retry.
        ToastUtil.toastShortMessage(errorMsg);
    }

    /**
     * EventBus handler for String events on the main thread; its body is empty, so received events
     * have no effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String state) {

    }
}
