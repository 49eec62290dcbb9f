package com.telnenix.legal.activity.circle;

import android.view.View;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.utils.WebViewUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page in the app: the page at the extra "web_url" under the title of the extra "title"
 * (agreements, policies, the product introduction, activity pages, online service).
 */
public class WebLongSaveActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_long_save;
    }

    @Override
    public void initView() {
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webview);
        WebViewUtil.fixWebView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("web_url");
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
