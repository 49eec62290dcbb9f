/*
 * Shows the explanation of one permission, with every text taken from a SecendBean that the caller
 * put in the intent under "sys", and opens the privacy policy page from its last line. Nothing is
 * requested from the server, and initData does nothing.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.WebLongSaveActivity;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.httpManage.HttpManageApi;

/**
 * One permission of SystemAuthorityActivity explained: why it is asked for, how to grant or take
 * it back, how the data stays safe (extra "sys", a SysAuthBean.SecendBean), and a link to the
 * privacy policy.
 */
public class SenSysAuthorActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sen_sys_author;
    }

    @Override
    public void initView() {
        ImageView backview = findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bean is read once here, and its getters fill the matching labels one to one; the
        // labels show exactly what the caller serialized, so any change to a text belongs in the
        // bean the caller passes, not in this screen.
        SystemAuthorityActivity.SysAuthBean.SecendBean bean =
                (SystemAuthorityActivity.SysAuthBean.SecendBean) getIntent().getSerializableExtra("sys");
        ((TextView) findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_title_content)).setText(bean.getTitleContent());
        ((TextView) findViewById(R.id.tv_do_things)).setText(bean.getDoThings());
        ((TextView) findViewById(R.id.tv_do_things_content)).setText(bean.getDoThingsContent());
        ((TextView) findViewById(R.id.tv_why_things)).setText(bean.getWhyThings());
        ((TextView) findViewById(R.id.tv_why_things_content)).setText(bean.getWhyThingsContent());
        TextView hintweb = findViewById(R.id.tv_hintweb);
        hintweb.setText(bean.getHintweb());
        hintweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy opens in the app's own web screen, which reads the extras "title" and
                // "web_url"; concatenating with "" turns privacyApi into a String whatever its
                // declared type.
                Intent intent = new Intent(SenSysAuthorActivity.this, WebLongSaveActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("web_url", "" + HttpManageApi.privacyApi);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
    }
}
