package com.telnenix.legal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;

/**
 * Account and security, opened from the settings: what cancelling the account means, and the
 * entry that leads on to the cancellation by SMS code (AccountLogoutPhoneActivity).
 */
public class AccountLogoutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_logout;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.account_security);
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_account_logout_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountLogoutActivity.this, AccountLogoutPhoneActivity.class));
            }
        });
    }

    @Override
    public void initData() {
    }
}
