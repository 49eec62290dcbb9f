/*
 * Shows two contact buttons whose chat targets come from the server. initData requests the contact
 * list through the presenter with empty parameters. Only onUserActionSuccess attaches click
 * listeners, so before a response arrives, or after an error (which onError ignores), the buttons
 * do nothing.
 */
package com.telnenix.legal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.bean.ContactBean;
import com.telnenix.legal.contract.UserActionContract;
import com.telnenix.legal.presenter.UserActionPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.lzy.okgo.model.HttpParams;

public class ContactServiceActivity extends BaseMvpActivity<UserActionPresenter> implements UserActionContract.UserActionView<ContactBean> {

    private TextView title,back_view;
    private Button jishufankui,zaixiankefu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private UserActionPresenter mUserActionPresenter;

    @Override
    protected UserActionPresenter createPresenter() {
        // Kept in a field as well as returned, so initData can call it directly.
        mUserActionPresenter = new UserActionPresenter();
        return mUserActionPresenter;
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_service;
    }

    @Override
    public void initView() {
        jishufankui = findViewById(R.id.jishufankui);
        zaixiankefu = findViewById(R.id.zaixiankefu);
        title = findViewById(R.id.title);
        title.setText("联系客服");
        back_view = findViewById(R.id.back_view);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        HttpParams httpParams=new HttpParams();
        // Sends no parameters; the reply arrives in onUserActionSuccess.
        mUserActionPresenter.getUerData(httpParams);
    }

    @Override
    public void onUserActionSuccess(ContactBean contactBean) {

        // Expects data to hold at least two entries: entry 1 opens a chat for jishufankui and
        // entry 0 for zaixiankefu, each by its user_uuid.
        jishufankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.mPutChatData(ContactServiceActivity.this, contactBean.getData().get(1).getUser_uuid());
            }
        });

        zaixiankefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.mPutChatData(ContactServiceActivity.this, contactBean.getData().get(0).getUser_uuid());
            }
        });

    }
}
