/*
 * onCreate builds one text from the extra: first every QQ contact, then every QQ group contact,
 * one per line. Without the extra, or with both lists null or empty, it shows "暂无客服". The page
 * makes no request and only shows what it was handed.
 */
package com.telnenix.legal.activity.purchase.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.beans.SalesCustomerBean;

import java.util.List;

/**
 * The goods' after-sales contacts, opened from an order with the extra "attr_data" (a
 * SalesCustomerBean): the QQ numbers and QQ groups to write to.
 */
public class MyCustomerServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_service);
        findViewById(R.id.backview).setOnClickListener(v -> finish());
        SalesCustomerBean contacts = (SalesCustomerBean) getIntent().getSerializableExtra("attr_data");
        StringBuilder text = new StringBuilder();
        // Null when opened without the extra; the text then stays empty.
        if (contacts != null) {
            append(text, "QQ", contacts.getQq());
            append(text, "QQ群", contacts.getQq_group());
        }
        ((TextView) findViewById(R.id.tv_contacts)).setText(text.length() == 0 ? "暂无客服" : text);
    }

    private static void append(StringBuilder text, String kind, List<SalesCustomerBean.CustomerUserBean> list) {
        // A null list is skipped, and an empty one adds nothing.
        if (list == null) {
            return;
        }
        for (SalesCustomerBean.CustomerUserBean user : list) {
            // The newline goes only between entries, across both lists, so there is no blank first
            // or last line.
            if (text.length() > 0) {
                text.append('\n');
            }
            // Example: name "小王" and number "12345" in the QQ list give "小王  QQ：12345".
            text.append(user.getCs_name()).append("  ").append(kind).append("：").append(user.getCs_number());
        }
    }
}
