package com.telnenix.legal.utils;

import com.tencent.smtt.sdk.WebView;

/**
 * Common setup of the question pages' X5 WebViews.
 */
public class WebViewUtil {

    /**
     * Removes the JavaScript objects that older system WebViews add by themselves
     * (searchBoxJavaBridge_, accessibility, accessibilityTraversal), so that a page reaches only
     * the bridges the app adds.
     */
    public static void fixWebView(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
