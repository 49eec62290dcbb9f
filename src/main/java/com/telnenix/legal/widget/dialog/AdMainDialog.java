/*
 * Shows a full-width dialog fragment that cannot be cancelled, with a web view that loads a page
 * from an argument URL or, when that argument is empty, from a JSON string kept in shared
 * preferences. newInstance stores the URL in the arguments bundle, and onCreateView reads it back.
 * onCreateView also sizes the window to the visible display frame, configures the web view and
 * wires the click handlers. The overridden show removes this fragment from the manager before
 * showing it again.
 */
package com.telnenix.legal.widget.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class AdMainDialog extends DialogFragment {

    private View mLoadRootView;
    private WebView webview;
    private LinearLayout lineview;
    private ImageView close;

    /**
     * Passing null or an empty string makes onCreateView fall back to the URL stored in
     * preferences.
     */
    public static AdMainDialog newInstance(String showUrl) {

        Bundle args = new Bundle();
        args.putString("showUrl", showUrl);
        AdMainDialog fragment = new AdMainDialog();
        fragment.setArguments(args);
        return fragment;

    }

    private int getVisibleFrameHeight(Activity context) {
        Rect rect = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        //获取屏幕显示的高度，不包括状态栏，含标题栏
        return rect.height();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        /*透明背景*/
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        int height = getVisibleFrameHeight(getActivity());

        // A visible-frame height of 0 is treated as unknown, so the window then fills the parent
        // instead of collapsing to zero height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With dimAmount 0 and the transparent background set above, nothing behind the dialog is
        // darkened and only the layout's own views show.
        layoutParams.dimAmount = 0;
        /*手动设置所占大小和背景的不透明度*/
        window.setAttributes(layoutParams);

        // Back presses and outside touches cannot close the dialog, so the close view's dismiss
        // call is the only way out shown here.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // The inflate fallback runs whenever the superclass supplies no view.
        mLoadRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mLoadRootView == null) {
            mLoadRootView = inflater.inflate(R.layout.layout_ad_pop, container,
                    false);
        }

        webview = mLoadRootView.findViewById(R.id.webview);
        lineview = mLoadRootView.findViewById(R.id.lineview);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        //设置是否开启APP缓存
        settings.setAppCacheEnabled(true);

        //设置js是否可以打开window
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        //允许访问文件
        settings.setAllowFileAccess(true);

        //设置应用WebView缓存的模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置是否开启DOM存储
        settings.setDomStorageEnabled(true);

        //设置是否开数据的库，打开之后可以进行相关操作
        settings.setDatabaseEnabled(true);

        //是否启用定位
        settings.setGeolocationEnabled(false);

        // 设置透明背景
        webview.setBackgroundColor(0);

        //取消图片的限制
        webview.getSettings().setBlockNetworkImage(false);
        //为了网络图片显示，兼容模式只允许图片等被动混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //是否支持缩放
        settings.setBuiltInZoomControls(true);
        //是否显示缩放按钮
        settings.setDisplayZoomControls(false);

        //调整图片至适合web容器 Wide viewpoint
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Every navigation is loaded again in this same web view and reported as handled, so links
        // stay inside the dialog.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webview.loadUrl(s);
                return true;
            }

        };


        String showUrl;
        // Missing arguments or preference JSON that cannot be parsed are caught and printed; the
        // web view client is then left unset, but the close button below is still wired.
        try {
            showUrl = getArguments().getString("showUrl", "");
            if(TextUtils.isEmpty(showUrl)){
                // Concatenating with "" turns whatever the preference returns into a string before
                // parsing, so an absent value becomes "" and fails in the JSONObject constructor.
                String json = "" + SPUtils.get(getActivity(), ConfigUtils.book, "");

                JSONObject jo = new JSONObject(json);
                String url = jo.optString("url");
                // optString yields "" for a missing "url" key, so a blank URL is loaded instead of
                // an exception being thrown.
                webview.loadUrl("" + url);
                // Only this fallback path gets a tap handler; with an explicit showUrl, lineview
                // has no listener.
                lineview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps by users who are not logged in do nothing, and the preference is
                        // read again at click time, so the current value and its jpush_type are
                        // used.
                        if (CommonUtil.isLoginUser(getActivity())) {
                            String json = "" + SPUtils.get(getActivity(), ConfigUtils.book, "");
                            try {
                                App.instance.gotoPushActivity(getActivity(), json, new JSONObject(json).optInt("jpush_type"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

            }else{
                webview.loadUrl(showUrl);
            }
            webview.setWebViewClient(webViewClient);
        } catch (Exception e) {
            e.printStackTrace();
        }


        close = mLoadRootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return mLoadRootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first lets the same fragment be shown again without an
            // already-added error. Exceptions, such as committing after state was saved, are
            // caught so show never throws.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
