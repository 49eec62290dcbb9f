/*
 * Hosts a question page in a WebView and ties it to a SubPubFragment, which holds the question
 * data, the submit button and the comment, label, correction, image and video actions. Page
 * scripts send JSON messages through the jsToNative bridge, and JsBridge routes each one by its
 * method field. commitAnswer messages update answerState, which onSubmitRequested checks before
 * asking SubPubFragment to evaluate the commit. The WebViewClient keeps same-host https links
 * inside the view, hands other links to an external viewer, and shows the page body after each
 * load. initView must run first, because initData and every later handler use the WebView it looks
 * up.
 */
package com.fenrivan.legal.activity.english.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.telnenix.legal.utils.BackgroundTasks;
import com.lxj.xpopup.b.b_2;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenrivan.legal.base.BaseFragment;
import com.fenrivan.legal.base.ViewFinder;
import com.fenrivan.legal.fragment.SubPubFragment;
import com.fenrivan.legal.utils.ImageLoader;
import com.fenrivan.legal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionAnswerFragment extends BaseFragment implements SubPubFragment.ActionListener {

    /**
     * The host of this address decides which links stay inside the WebView.
     */
    public String url = "https://question.exam-app.example/index.html?m=2&type=Android";
    private WebView webView;
    public SubPubFragment subPubFragment;
    /**
     * Answer state: 0 means nothing is answered, 1 means only one option is picked on a
     * multi-choice question, and 2 means the answer can be submitted; it is written only by
     * commitAnswer messages.
     */
    private int answerState = 0; //0未作答  1多选题只选了一项 2可提交

    public static QuestionAnswerFragment newInstance() {

        Bundle args = new Bundle();
        QuestionAnswerFragment fragment = new QuestionAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_english_answer_law;
    }

    private void initData() {
        // SubPubFragment is created here, so the bridge and the submit, refresh and comment
        // handlers depend on initView having run.
        subPubFragment = new SubPubFragment();
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new AnswerWebViewClient());
        // Page JavaScript reaches postMessage as window.jsToNative.postMessage(jsonString).
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        // The page is loaded last, so the client and bridge are already in place for the first
        // page.
        webView.loadUrl("https://www.baidu.com/");
    }

    @Override
    protected void initView(ViewFinder viewFinder, View view) {
        webView = view.findViewById(R.id.webview);
        initData();
    }


    @Override
    public void onSubmitRequested() {
        //提交答案
        if (answerState == 1) {
            ToastUtils.showShortToast("此题为多选题！");
            return;
        }
        if (answerState == 0) {
            ToastUtils.showShortToast("请选择答案！");
            return;
        }
        subPubFragment.evaluateCommit(webView);
    }

    @Override
    public void onListRefresh() {
        // The label1 string resource is passed as the event trigger for the label statistics.
        String eventTrigger = getResources().getString(R.string.label1);
        subPubFragment.pushLabelStats(webView, eventTrigger);
    }

    @Override
    public void onItemRefresh() {

    }

    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String str) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(str));
                return;
            }
            Log.d("123232323", "postMessage: " + str);
            // Bad JSON, or a method whose data object is missing (optJSONObject returns null),
            // throws inside this try; the exception is only printed, and unknown methods do
            // nothing.
            try {
                JSONObject jsonObject = new JSONObject(str);
                //评论
                if (jsonObject.optString("method").equals("comment")) {
                    subPubFragment.openCommentList();
                    //展示标签
                } else if (jsonObject.optString("method").equals("addMark")) {
                    subPubFragment.showLabelPicker();
                    //纠错
                } else if (jsonObject.optString("method").equals("errorRecovery")) {
                    subPubFragment.openErrorCorrection();
                    //查看匹配题
                } else if (jsonObject.optString("method").equals("openImg")) {
                    String imgStr = jsonObject.optString("data");
                    subPubFragment.showMatchingImages(imgStr);
                    //查看图片
                } else if (jsonObject.optString("method").equals("clickImg")) {
                    // Here data is an object whose own data field holds a JSON array of image URLs
                    // as a string, together with the start index.
                    String imgStr = jsonObject.optJSONObject("data").optString("data");
                    int index = jsonObject.optJSONObject("data").optInt("index");
                    List<String> imgurlList = new Gson().fromJson(imgStr, new TypeToken<List<String>>() {
                    }.getType());
                    List<Object> imageUrls = new ArrayList<>();
                    // 添加要显示的图片URL到列表中
                    for (int i = 0; i < imgurlList.size(); i++) {
                        imageUrls.add(imgurlList.get(i));
                    }
                    new b_2(context).u(null, index, imageUrls, null, new ImageLoader()).M();
                    //展示视频
                } else if (jsonObject.optString("method").equals("openVideo")) {
                    int index = jsonObject.optInt("data");
                    subPubFragment.recordVideoView(index);
                    //是否禁止父布局拦截触摸事件
                } else if (jsonObject.optString("method").equals("requestEvent")) {
                    boolean isIntercept = jsonObject.optBoolean("data");
                    // True stops parent views from intercepting touches, so the page can handle
                    // its own gestures.
                    webView.requestDisallowInterceptTouchEvent(isIntercept);
                    //提交答案
                } else if (jsonObject.optString("method").equals("commitAnswer")) {
                    // ASCII and full-width commas are removed and the result is trimmed, so "A, B"
                    // becomes "AB".
                    String answer = jsonObject.optJSONObject("data").optString("answer").replaceAll(",", "").replaceAll("，", "").trim();
                    if ("".equals(answer)) {
                        answerState = 0;
                    }
                    // A correct answer with more than one letter after commas are removed marks a
                    // multi-choice question; for example "A,C" gives "AC", so a picked "A" gives
                    // state 1 and "AB" gives state 2, while on a single-choice question any
                    // non-empty answer gives state 2.
                    if (subPubFragment.questionBean.getAnswer().replaceAll(",", "").length() > 1) {
                        if (answer.length() >= 1 && answer.length() < 2) {
                            answerState = 1;
                        } else if (answer.length() >= 2) {
                            answerState = 2;
                        }
                    } else if (answer.length() >= 1) {
                        answerState = 2;
                    }
                    // The submit text is black only when the answer can be submitted, and grey
                    // otherwise.
                    if (answerState == 2) {
                        subPubFragment.submitButton.setTextColor(Color.parseColor("#000000"));
                    } else {
                        subPubFragment.submitButton.setTextColor(Color.parseColor("#B7B7B7"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class AnswerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用WebView加载显示url; links to other hosts open outside
            Uri target = Uri.parse(url);
            // Only https URLs on the same host as url load in place; a null host fails the equals
            // check and goes outside.
            if ("https".equals(target.getScheme()) && Uri.parse(QuestionAnswerFragment.this.url).getHost().equals(target.getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    // If no app can handle the intent, the exception is printed and the link is
                    // dropped.
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //返回true
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load and sets the body opacity to 1.
            webView.loadUrl("javascript:(function(){" +
                    "       document.getElementsByTagName('body')[0].style.opacity=1;\n" +
                    "                })()");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any certificate error the load is cancelled, never continued.
            handler.cancel();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before it is torn down, and set to null at
            // the end so later calls see it as gone.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
