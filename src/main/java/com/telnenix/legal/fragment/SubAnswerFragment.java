/*
 * Shows a choice question in an X5 WebView that sits inside a parent SubPubFragment. The parent
 * configures the WebView, fills it with question data once the page has loaded, and handles
 * submitting, labels and teardown; this fragment only answers the parent's callbacks. The page
 * talks back through the "jsToNative" bridge. postMessage moves to the UI thread and dispatches on
 * the JSON "method" field. For "commitAnswer" it sets typeValue, which decides whether the submit
 * callback passes the answer on or shows a hint.
 */
package com.telnenix.legal.fragment;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubAnswerFragment extends BaseFragment implements SubPubFragment.SubAnswerListenter {
    /**
     * Public so the parent and its helpers can act on the same WebView instance.
     */
    public WebView webview;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subans;
    }
    /**
     * The exam type is read once, when the fragment is constructed, so changing it later does not
     * change this URL.
     */
    public String url = "https://question.example/index.html?m=2&type=Android&mode=2&exam_type="
            + SPUtils.get(App.instance, ConfigUtils.exam_type_new, "");
    public SubPubFragment mSubPubFragment;

    @Override
    protected void initViews(ViewHolder holder, View view) {
        // The parent fragment has to be a SubPubFragment; any other parent fails this cast.
        mSubPubFragment = (SubPubFragment) getParentFragment();
        webview = (WebView) holder.get(R.id.webview);
        webview.setHapticFeedbackEnabled(false);
        webview.setWebViewClient(new MyWebViewClient());
        webview.addJavascriptInterface(new JSMethod(), "jsToNative");
        // The parent's WebView setup, button state and listener registration all run before
        // loadUrl, so they are in place before the page can load or post messages.
        mSubPubFragment.initWebConfig(webview);
        mSubPubFragment.mChangeButtomState();
        mSubPubFragment.setmSubAnswerListenter(this);
        webview.loadUrl(url);
        // Starts grey, matching typeValue 0 (no answer chosen yet).
        mSubPubFragment.submitview.setTextColor(Color.parseColor("#B7B7B7"));
    }

    //选择题分析点击提交按钮的回调
    @Override
    public void mSubAnswerListenter() {
        if (typeValue == 1) {
            ToastUtil.toastShortMessage("此题为多选题！");
            return;
        }
        if (typeValue == 0) {
            ToastUtil.toastShortMessage("请选择答案！");
            return;
        }
        mSubPubFragment.onSubmitClick(webview);
    }

    @Override
    public void mResultLabelListener() {
        // Passes this question type's label string to the parent, together with this WebView.
        String mNetLabel = getResources().getString(R.string.label1);
        mSubPubFragment.mResultLabel(webview, mNetLabel);
    }

    @Override
    public void onDestroy() {
        try {
            mSubPubFragment.onDesWebView(webview);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    public class JSMethod {
        @JavascriptInterface
        public void postMessage(String msg) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The lambda calls postMessage again on the main looper, where the thread check
                // passes and the message is parsed.
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(msg));
                return;
            }
            try {
                // Messages look like {"method": ..., "data": ...}. Unknown methods are ignored,
                // and malformed JSON is printed and dropped.
                JSONObject mObject = new JSONObject(msg);
                if (mObject.optString("method").equals("comment")) {
                    mSubPubFragment.goToComment();
                } else if (mObject.optString("method").equals("addMark")) {
                    mSubPubFragment.setLabelData();
                } else if (mObject.optString("method").equals("errorRecovery")) {
                    mSubPubFragment.errorData();
                } else if (mObject.optString("method").equals("openImg")) {
                    String mData = mObject.optString("data");
                    mSubPubFragment.showRestoreImgs(mData);
                } else if (mObject.optString("method").equals("clickImg")) {
                    // Here "data" is an object holding a JSON string of image URLs under "data"
                    // and a starting index under "index". The URLs are copied into a List<Object>
                    // for asImageViewer.
                    String data = mObject.optJSONObject("data").optString("data");
                    int index = mObject.optJSONObject("data").optInt("index");
                    Gson gson = new Gson();
                    List<String> list = gson.fromJson(data, new TypeToken<List<String>>() {}.getType());
                    List<Object> imageUrls = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        imageUrls.add(list.get(i));
                    }
                    ImageLoaderUtils ilu = new ImageLoaderUtils();
                    new XPopup.Builder(mContext)
                            .asImageViewer(null, index, imageUrls, null, ilu)
                            .show();
                }else if(mObject.optString("method").equals("openVideo")){
                    int videoIndex=mObject.optInt("data");
                    mSubPubFragment.getQuestionVideoInfo(videoIndex);
                }else if(mObject.optString("method").equals("requestEvent")){
                    // The page passes a boolean so that scrolling gestures inside it are not taken
                    // over by the parent views.
                    webview.requestDisallowInterceptTouchEvent( mObject.optBoolean("data"));
                }else if (mObject.optString("method").equals("commitAnswer")) {
                    // ASCII and full-width commas are removed, then surrounding spaces are
                    // trimmed; for example "A,B" becomes "AB" (length 2).
                    String answer =mObject.optJSONObject("data").optString("answer").replaceAll(",", "").replaceAll("，", "").trim();
                    if("".equals(answer)){
                        typeValue=0;
                    }
                    // If the correct answer has more than one character once commas are removed,
                    // it is multiple-choice: one chosen letter gives 1 and two or more give 2. For
                    // example, with answer "A,C", "A" gives 1 and "A,C" gives 2. A single-answer
                    // question gives 2 for any non-empty choice, and an empty choice leaves 0.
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
                    // The button turns black only when typeValue is 2, the same case in which the
                    // submit callback goes through.
                    if (typeValue == 2) {
                        mSubPubFragment.submitview.setTextColor(Color.parseColor("#000000"));
                    } else {
                        mSubPubFragment.submitview.setTextColor(Color.parseColor("#B7B7B7"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Sets the body's opacity to 1 before the parent injects touch settings, question data
            // and statistics.
            webview.loadUrl("javascript:(function(){       document.getElementsByTagName('body')[0].style.opacity=1;\n                })()");
            mSubPubFragment.touchSlopData(webView);
            mSubPubFragment.initQuestionData(webView);
            mSubPubFragment.mStaticData();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Navigation to the question host stays inside this WebView; other links open outside.
            return SubPubFragment.loadOwnHostOnly(SubAnswerFragment.this, webView, url, s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load.
            sslErrorHandler.cancel();
        }
    }

    /**
     * 0 means nothing is chosen, 1 means only one letter is chosen for a multi-answer question,
     * and 2 means the answer is ready to submit.
     */
    private int typeValue = 0;
}
