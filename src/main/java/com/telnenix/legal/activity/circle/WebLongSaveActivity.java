package com.telnenix.legal.activity.circle;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;

/**
 * The app's web screen: the page at the extra web_url (an agreement, a poster, what a push or an ad
 * names) under the title of the extra title.
 */
public class WebLongSaveActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_long_save;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.backview).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("" + getIntent().getStringExtra("web_url"));
    }
}
