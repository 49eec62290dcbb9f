/*
 * Centered popup that shows the page at a given URL in a Tencent X5 WebView and closes from its
 * close button. onCreate configures the WebView: JavaScript, DOM and database storage, no cache,
 * zoom with hidden controls, wide viewport and a transparent background. It then installs a client
 * that keeps link navigation inside the same view, loads the URL and wires the close button to
 * dismiss().
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnenix.legal.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AdPopWindow extends CenterPopupView {
    private Context mContext;
    private WebView webview;
    private ImageView close;
    private LinearLayout lineview;
    public String url;
    /**
     * url is public and read only in onCreate, so a change made before the popup is first shown is
     * the one that loads.
     */
    public AdPopWindow(Context context,String url) {
        super(context);
        mContext = context;
        this.url = url;
    }



    @Override
    protected void onCreate() {
        super.onCreate();
        webview = findViewById(R.id.webview);
        lineview = findViewById(R.id.lineview);


        WebSettings settings = webview.getSettings();
        //初始化webview配置
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        // 开启 Application Cache 功能
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes each opening fetch the page from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // A transparent colour plus zero alpha on the background lets the popup's own layout show
        // through around the page.
        webview.setBackgroundColor(0);
        webview.getBackground().setAlpha(0);
        // Takes the named JavaScript interface out of the page's reach.
        webview.removeJavascriptInterface("searchBoxJavaBredge_");


        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：只允许图片等被动混合内容
            webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //支持页面的 viewport 设置
        settings.setUseWideViewPort(true);
        //缩放页面以适应屏幕宽度
        settings.setLoadWithOverviewMode(true);

        WebViewClient client = new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                webview.loadUrl(url);
                return true;
            }
        };


        try {
            // Adding "" turns a null url into the string "null" before it is loaded.
            webview.loadUrl( url + "");
            webview.setWebViewClient(client);
        } catch (Exception e) {
            e.printStackTrace();
        }





        close = findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_ad_pop;
    }











}
