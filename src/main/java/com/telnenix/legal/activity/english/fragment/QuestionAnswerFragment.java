/*
 * Loads a question page into a Tencent SDK WebView and turns the page's JavaScript messages into
 * native actions, most of them handed to a SubPubFragment created in initData. Messages reach
 * JSMethod.postMessage through the bridge registered as jsToNative. A commitAnswer message updates
 * typeValue and the submit label's colour, and mSubAnswerListenter later reads typeValue to decide
 * whether a submit may go ahead. Page navigation is checked against the question host, SSL errors
 * cancel the load, and onDestroy detaches and destroys the WebView.
 */
package com.telnenix.legal.activity.english.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.fragment.SubPubFragment;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionAnswerFragment extends BaseFragment implements SubPubFragment.SubAnswerListenter {

    private WebView webview;
    public String url = "https://question.example/index.html?m=2&type=Android";
    private int typeValue = 0;//0未选1多选2选中

    /**
     * commitAnswer reads this object's questionBean and submitview, so both must be filled before
     * the page sends an answer. If either is null, the exception is caught in postMessage and the
     * message is dropped.
     */
    public SubPubFragment mSubPubFragment;

    public static QuestionAnswerFragment newInstance() {
        Bundle bundle = new Bundle();
        QuestionAnswerFragment questionAnswerFragment = new QuestionAnswerFragment();
        questionAnswerFragment.setArguments(bundle);
        return questionAnswerFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_english_answer;
    }


    @Override
    protected void initViews(ViewHolder holder, View view) {
        webview = view.findViewById(R.id.webview);
        initData();
    }

    private void initData() {
        mSubPubFragment = new SubPubFragment();
        //答题加载
        webview.setHapticFeedbackEnabled(false);
        // The client and the jsToNative bridge are installed before loadUrl, so the first page
        // already gets host filtering and can call postMessage.
        webview.setWebViewClient(new MyWebViewClient());
        webview.addJavascriptInterface(new JSMethod(), "jsToNative");
        webview.loadUrl(url);
    }

    @Override
    public void mSubAnswerListenter() {
        // Only commitAnswer sets typeValue to 2, once the selection is complete, so a submit goes
        // through only then. Values 1 and 0 show a toast and leave the page untouched.
        if (typeValue == 1) {
            ToastUtil.toastShortMessage("此题为多选题！");
        } else if (typeValue == 0) {
            ToastUtil.toastShortMessage("请选择答案！");
        } else {
            mSubPubFragment.onSubmitClick(webview);
        }
    }

    @Override
    public void mResultLabelListener() {
        // Reads the label1 string resource and hands it, together with the WebView, to
        // mResultLabel.
        String labelString = this.getResources().getString(R.string.label1);
        mSubPubFragment.mResultLabel(webview,labelString);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page finishes loading and sets the body's opacity to 1 through a
            // javascript: URL.
            webview.loadUrl("javascript:(function(){" +
                    "       document.getElementsByTagName('body')[0].style.opacity=1;\n" +
                    "                })()");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Keeps navigation to the question host inside this WebView; other links open
            // outside. Returning true marks the URL as handled here.
            return SubPubFragment.loadOwnHostOnly(QuestionAnswerFragment.this, webView, QuestionAnswerFragment.this.url, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling makes any certificate error abort the load instead of letting it
            // continue.
            sslErrorHandler.cancel();
        }
    }

    // 与html中对应的js回调java方法
    public class JSMethod {
        @JavascriptInterface
        public void postMessage(String params) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(params));
                return;
            }
            Log.d("123232323", "postMessage: " + params);
            try {
                // Each message is JSON with a method string that picks the branch below. A message
                // that fails to parse, or lacks a field a branch dereferences, throws; the
                // exception is caught at the end, so that message is dropped.
                JSONObject jsonParam = new JSONObject(params);
                if (jsonParam.optString("method").equals("commitAnswer")) {
                    JSONObject jsonObject = jsonParam.optJSONObject("data");
                    // Both ASCII and full-width commas are stripped, so "A,C" and "A，C" both
                    // become "AC", and the length equals the number of options chosen.
                    String answer = jsonObject.optString("answer").replaceAll(",", "").replaceAll("，", "").trim();
                    if ("".equals(answer)) {
                        typeValue = 0;
                    }
                    // A correct answer longer than one letter after removing commas marks a
                    // multiple-choice question. With the key "A,C", the answer "A" gives 1 and
                    // "AC" gives 2; with a single-letter key, any non-empty answer gives 2. An
                    // empty answer passes neither length test and keeps the 0 set above.
                    if (mSubPubFragment.questionBean.getAnswer().replaceAll(",", "").length() > 1) {
                        if (answer.length() >= 1 && answer.length() < 2) {
                            typeValue = 1;
                        } else if (answer.length() >= 2) {
                            typeValue = 2;
                        }
                    } else {
                        if (answer.length() >= 1) {
                            typeValue = 2;
                        }
                    }
                    // Black shows the submit label as ready and grey as not ready, matching
                    // whether mSubAnswerListenter will submit.
                    if (typeValue == 2) {
                        mSubPubFragment.submitview.setTextColor(Color.parseColor("#000000"));
                    } else {
                        mSubPubFragment.submitview.setTextColor(Color.parseColor("#B7B7B7"));
                    }

                } else if (jsonParam.optString("method").equals("comment")) {
                    mSubPubFragment.goToComment();
                } else if (jsonParam.optString("method").equals("addMark")) {
                    mSubPubFragment.setLabelData();
                } else if (jsonParam.optString("method").equals("errorRecovery")) {
                    mSubPubFragment.errorData();
                } else if (jsonParam.optString("method").equals("openImg")) {
                    String data = jsonParam.optString("data");
                    mSubPubFragment.showRestoreImgs(data);

                } else if (jsonParam.optString("method").equals("clickImg")) {
                    // data.data is a JSON string array of image sources and data.index is the
                    // image to open first. For example, an array of two sources with index 1 opens
                    // the viewer on the second image. The items are copied into a List<Object>
                    // because that is the list type asImageViewer is given here.
                    String data = jsonParam.optJSONObject("data").optString("data");
                    int index = jsonParam.optJSONObject("data").optInt("index");
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> srcs = new Gson().fromJson(data, type);
                    List<Object> mList = new ArrayList<>();
                    for (int i = 0; i < srcs.size(); i++) {
                        mList.add(srcs.get(i));
                    }
                    new XPopup.Builder(mContext).asImageViewer(null, index, mList, null, new ImageLoaderUtils()).show();
                } else if (jsonParam.optString("method").equals("openVideo")) {
                    int data = jsonParam.optInt("data");
                    mSubPubFragment.getQuestionVideoInfo(data);
                } else if (jsonParam.optString("method").equals("requestEvent")) {
                    // The boolean in data lets the page decide whether ancestor views may
                    // intercept its touch events.
                    webview.requestDisallowInterceptTouchEvent(jsonParam.optBoolean("data"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webview != null) {
            // Removes the WebView from its parent before destroying it, so the view tree holds no
            // destroyed view.
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }

            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
        super.onDestroy();

    }
}
