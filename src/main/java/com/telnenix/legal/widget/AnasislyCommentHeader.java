/*
 * Shows an analysis web page inside a RelativeLayout and connects it to native code in both
 * directions. The constructor inflates the layout, configures the WebView and loads the page. When
 * the page finishes, MyWebViewClient passes the held DataBean and the arguments from initTabData
 * to the page's init function through addWebFunc. The page answers through the JSMethod object
 * registered as jsToNative, which either opens the comment screen or shows an image viewer. The
 * DataBean given to the constructor is the state all of these paths read.
 */
package com.telnenix.legal.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.utils.AndroidBaseUtils;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.comment.iml.CommentListenter;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class AnasislyCommentHeader extends RelativeLayout {
    private View view;
    private CommentListenter mCommentListenter;
    /**
     * The constructor replaces this default, so every later read sees the caller's bean.
     */
    private AnalySisBean.DataBean mAnalySisBean = new AnalySisBean.DataBean();
    /**
     * Page address, also used as the prefix that shouldOverrideUrlLoading and onPageFinished test
     * URLs against.
     */
    public String url = "https://question.app.example/analysis.html";
    private WebView webview;


    public AnasislyCommentHeader(Context context, AnalySisBean.DataBean mAnalySisBean) {
        super(context);
        this.mAnalySisBean = mAnalySisBean;
        // With this view as the root, the layout is attached here and the returned view is this
        // layout itself.
        view = LayoutInflater.from(context).inflate(R.layout.layout_analysis_comment_item, this);
        // Runs after inflation because initView looks up R.id.webview inside the inflated layout.
        initView(context);
    }

    public void initView(Context context) {
        webview = (WebView) view.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Colour 0 is fully transparent, so the parent shows through until the page paints.
        webview.setBackgroundColor(0); // 设置背景色
        initWebConfig(webview);
        // The client is set before loadUrl so that onPageFinished fires for the first load.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(url);
    }


    //构建tab的数据
    public String initTabData() {
        // Builds arg1 from app version, device name, client type and IMEI, and arg2 from the item
        // ids plus the stored token and secret. Every value is turned into a string with "" +. If
        // a put throws, the JSON built so far is still returned.
        JSONObject tab = new JSONObject();
        try {
            JSONObject objArg1 = new JSONObject();
            objArg1.put("app-version", "" + AndroidBaseUtils.getAPPVersionCode(App.instance));
            objArg1.put("mobile-info", "" + AndroidBaseUtils.getDeviceName());
            objArg1.put("client-type", "android");
            objArg1.put("uuid", "" + AndroidBaseUtils.getIMEI(App.instance));
            tab.put("arg1", objArg1);
            JSONObject objArg2 = new JSONObject();
            // Example: sid "" puts only unit_id in arg2, while sid "12" puts only sid "12"; arg2
            // never holds both.
            if ("".equals(mAnalySisBean.getSid())) {
                objArg2.put("unit_id", "" + mAnalySisBean.getUnit_id());
            } else {
                objArg2.put("sid", "" + mAnalySisBean.getSid());
            }
            objArg2.put("question_id", "" + mAnalySisBean.getQuestion_id());
            objArg2.put("token", "" + SPUtils.get(App.instance, ConfigUtils.token, ""));
            objArg2.put("secret", "" + SPUtils.get(App.instance, ConfigUtils.secret, ""));
            tab.put("arg2", objArg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tab.toString();
    }


    //    js方法
    public class JSMethod {
        /**
         * The page calls this as jsToNative.postMessage(json). The JSON's "method" field picks the
         * action, and any other method name is ignored.
         */
        @JavascriptInterface//这个一定不能少
        public void postMessage(String message) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Posts the same message again on the UI thread and returns, so the body below
                // only runs on the main looper.
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(message));
                return;
            }
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(message);

                // optString gives "" when "method" is missing, so the equals checks below never
                // see null.
                String method = jsonObject.optString("method");
                //评论事件
                if (method.equals("analysisComment")) {
                    Intent mIntent = new Intent(getContext(), PublicCommentActivity.class);
                    mIntent.putExtra("obj_id", "" + mAnalySisBean.getId());
                    mIntent.putExtra("nickName", "写评论");
                    // Uses the same sid test as initTabData: an empty sid sends module_type "16"
                    // with sid "0", otherwise module_type "2" with the real sid.
                    if ("".equals(mAnalySisBean.getSid())) {
                        mIntent.putExtra("module_type", "16");
                        mIntent.putExtra("sid", "0");
                    } else {
                        mIntent.putExtra("module_type", "2");
                        mIntent.putExtra("sid", "" + mAnalySisBean.getSid());
                    }

                    getContext().startActivity(mIntent);

                } else if (method.equals("clickImg")) {
                    // Expects data as {"data": "<JSON array of URLs>", "index": n}. The inner data
                    // is a string that Gson parses a second time. If "data" is missing, clickData
                    // is null and the exception is caught below.
                    org.json.JSONObject clickData = jsonObject.optJSONObject("data");
                    String data = clickData.optString("data");
                    int index = clickData.optInt("index");

                    Gson gson = new Gson();

                    List<String> imageUrls = gson.fromJson(data, new TypeToken<List<String>>() {
                    }.getType());

                    // The URLs are copied into a List<Object> because the image viewer takes that
                    // element type.
                    List<Object> images = new ArrayList<>();

                    for (int i = 0; i < imageUrls.size(); i++) {
                        images.add(imageUrls.get(i));
                    }

                    // Opens at the tapped index with no source ImageView and no update listener,
                    // and ImageLoaderUtils loads each URL.
                    new XPopup.Builder(view.getContext())
                            .asImageViewer(null, index, images,
                                    null, new ImageLoaderUtils())
                            .show();

                }

            } catch (Exception e) {
                // A message that fails to parse is printed and dropped, and nothing reaches the
                // page.
                e.printStackTrace();
            }
        }
    }



    /**
     * Runs script in the page: evaluateJavascript from KitKat on, otherwise a javascript: URL
     * through loadUrl. Does nothing while webview is null.
     */
    public void addWebFunc(String text) {
        if (webview != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript(text, null);
            } else {
                webview.loadUrl(text);
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * Returns false, letting the WebView load, only for URLs that start with the page address;
         * null or any other URL returns true and the navigation is cancelled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stay on the analysis page; other pages are not opened here.
            return url == null || !url.startsWith(AnasislyCommentHeader.this.url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the analysis page gets the init call, with the same prefix test as
            // shouldOverrideUrlLoading.
            if (url == null || !url.startsWith(AnasislyCommentHeader.this.url)) {
                return;
            }

            // Escaping is turned off and nulls are kept, so characters like < and ' stay literal
            // and every bean field appears in the JSON.
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .enableComplexMapKeySerialization()
                    .serializeSpecialFloatingPointValues()
                    .setLenient()
                    .create();

            // Backslashes are doubled before quotes are escaped; in the other order, the
            // backslashes added for quotes would be doubled too.
            String data = gson.toJson(mAnalySisBean);

            // 转义反斜杠和单引号，使其能放进JS单引号字符串
            data = data.replaceAll("\\\\", "\\\\\\\\").replace("'", "\\'");

            // Example: a bean serialized as {"a":"x'y"} becomes javascript:init('{"a":"x\'y"}' ,
            // '<tab json>').
            String str = "javascript:init('" + data + "' , '" + initTabData() + "')";

            addWebFunc(str);

        }
    }


    /**
     * Shared settings applied from initView. JavaScript must be on for both the init call and the
     * jsToNative bridge.
     */
    public void initWebConfig(WebView webview) {

        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptEnabled(true);// 启用JavaScript
        // No cache, so every load fetches the page again.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webview.getSettings().setSupportZoom(true);// 支持缩放
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕
        // From KitKat on, NARROW_COLUMNS is used; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webview.getSettings().setDefaultFontSize(17);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");

        // Every dialog is answered without showing anything: alerts are confirmed, while confirm
        // and prompt are cancelled, so page scripts get false and null.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }
        });
        // Registers the bridge under the name the page calls, jsToNative; each call arrives in
        // JSMethod.postMessage.
        webview.addJavascriptInterface(new JSMethod(), "jsToNative");
    }

    public CommentListenter getmCommentListenter() {
        return mCommentListenter;
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public AnasislyCommentHeader setmCommentListenter(CommentListenter mCommentListenter) {
        this.mCommentListenter = mCommentListenter;
        return this;
    }
}
