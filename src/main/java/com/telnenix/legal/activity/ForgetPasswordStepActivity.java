/*
 * Runs the second step of password recovery: it shows the mobile number, runs a two-minute resend
 * countdown and checks a typed code against the code it holds. initView reads that code and the
 * number from the launching intent, starts the TimeCount and wires the input box. onstartCount and
 * stopCount take the countdown callbacks and swap between the countdown row and the resend row. A
 * resend asks UserPresenter for a new code, and onSuccess replaces authCode with the decoded value
 * from the reply. A matching entry opens ForgetPasswordCompleteActivity with the code and number,
 * then closes this screen.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.telnenix.legal.widget.SeparatedEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ForgetPasswordStepActivity extends BaseMvpActivity<UserPresenter> implements ContractUtils.View<JSONObject>, TimeCountIml {
    /**
     * Same instance that createPresenter returns, kept so the resend click can call loginCodeApi
     * directly.
     */
    private UserPresenter mPresenterUtils;

    private TimeCount timeCount;
    private TextView back_view, mobileview, retimecount, timecount;
    private SeparatedEditText edit_underline;

    private LinearLayout linetimecount, lineretime;
    /**
     * The code an entry must match: it starts empty, is set from the intent extra in initView and
     * is overwritten by each successful resend reply.
     */
    private String authCode = "";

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
    public int getLayoutId() {
        return R.layout.activity_forget_password_step;
    }

    @Override
    public void initView() {
        back_view = findViewById(R.id.back_view);

        // Precondition: the launching intent must carry extras holding authCode and mobile, since
        // getExtras() is dereferenced here and below without a check.
        authCode = getIntent().getExtras().getString("authCode");

        mobileview = findViewById(R.id.mobileview);
        edit_underline = findViewById(R.id.edit_underline);
        linetimecount = findViewById(R.id.linetimecount);
        lineretime = findViewById(R.id.lineretime);
        timecount = findViewById(R.id.timecount);
        retimecount = findViewById(R.id.retimecount);

        mobileview.setText("+86" + getIntent().getExtras().getString("mobile"));

        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        retimecount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // timeCount is assigned later in initView, before any click can arrive. The button
                // restarts the countdown, swaps the rows and requests a new code.
                if (timeCount != null) {
                    timeCount.start();
                    lineretime.setVisibility(View.GONE);
                    linetimecount.setVisibility(View.VISIBLE);
                    mPresenterUtils.loginCodeApi(getIntent().getExtras().getString("mobile") + "", "2");
                }
            }
        });

        // The total is 120000 ms with a 1000 ms interval. The rows are switched at once so the
        // countdown shows from the start.
        timeCount = new TimeCount(60000 * 2, 1000);
        timeCount.setmTimeCountIml(this);
        timeCount.start();
        lineretime.setVisibility(View.GONE);
        linetimecount.setVisibility(View.VISIBLE);

        // Posted with a 200 ms delay rather than run inline, so focus and the soft keyboard are
        // requested after initView has returned.
        edit_underline.postDelayed(new Runnable() {
            @Override
            public void run() {
                edit_underline.requestFocus();
                edit_underline.findFocus();
                SupportHelper.showSoftInput(edit_underline);
            }
        }, 200);


        edit_underline.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {

            }

            @Override
            public void textCompleted(CharSequence text) {

                // The entered code is checked against the code received for this mobile number
                if (TextUtils.equals(text.toString(), authCode)) {
                    Intent authenticationintent = new Intent(ForgetPasswordStepActivity.this, ForgetPasswordCompleteActivity.class);
                    authenticationintent.putExtra("code", "" + authCode);
                    authenticationintent.putExtra("mobile", "" + getIntent().getExtras().getString("mobile"));
                    startActivity(authenticationintent);
                    finish();
                } else {
                    ToastUtil.toastShortMessage("请输入正确的验证码！");
                }
            }
        });

    }


    @Override
    public void initData() {

    }

    @Override
    public void onstartCount(long millisUntilFinished) {
        // Integer division truncates, so 119500 ms remaining shows as 119.
        timecount.setText((millisUntilFinished / 1000) + "");
    }

    @Override
    public void stopCount() {
        // Cancels the timer and brings back the resend row, which makes retimecount available for
        // another request.
        timeCount.cancel();
        lineretime.setVisibility(View.VISIBLE);
        linetimecount.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so no further ticks reach the views of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected UserPresenter createPresenter() {
        mPresenterUtils = new UserPresenter();
        return mPresenterUtils;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Only replies tagged loginCodeApi are handled; any other type is ignored.
        if (data.optString("type").equals("loginCodeApi")) {
            Gson gson = new Gson();
            RequestCommonBean requestCommonBean = gson.fromJson(data.optString("value"), RequestCommonBean.class);
            // Only a server code of 200 with a non-empty data code replaces authCode. Any other
            // reply keeps the previous code and just shows the server message.
            if (requestCommonBean.getCode().equals("200")) {
                try {
                    if (!requestCommonBean.getData().getCode().equals("")) {
                        authCode = DesUtil.decode("YOUR_DES_KEY", requestCommonBean.getData().getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShortMessage("验证码获取失败");
                    return;
                }
            }
            ToastUtil.toastShortMessage(requestCommonBean.getMessage());
        }
    }

    @Override
    public void onError(String data) {
        // Shows the error text as given. The countdown is left running, so the resend row appears
        // only when it ends.
        ToastUtil.toastShortMessage(data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {

    }

}
