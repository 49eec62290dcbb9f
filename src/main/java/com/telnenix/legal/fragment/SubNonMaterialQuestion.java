/*
 * Shows a written (non-choice) question and its analyses in an X5 WebView inside a parent
 * SubPubFragment. The parent configures the WebView and, once the page has loaded, injects app
 * info, question data, statistics and the user's analysis; it can call mRestoreData or
 * initAnalysisData later to inject them again. The page posts JSON messages through the
 * "jsToNative" bridge. postMessage moves to the UI thread and dispatches on "method", routing
 * actions to the parent or opening the comment list, the image viewer or the video player. Unlike
 * the choice-question fragment, this fragment keeps no answer state of its own.
 */
package com.telnenix.legal.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.AnalySisBean;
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

/**
 * Receives the parent's callbacks through SubNonMaterialListener.
 */
public class SubNonMaterialQuestion extends BaseFragment implements SubPubFragment.SubNonMaterialListener {
    public WebView webview;
    public RelativeLayout llwebcontont;
    public SubPubFragment mSubPubFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subans;
    }

    /**
     * The URL is built once, at construction, from the stored exam type.
     */
    public String url = "https://question.example/zhihu.html?type=0&mode=2&exam_type="
            + SPUtils.get(App.instance, ConfigUtils.exam_type_new, "");

    @Override
    protected void initViews(ViewHolder holder, View view) {
        // The parent fragment has to be a SubPubFragment, or this cast fails.
        mSubPubFragment = (SubPubFragment) getParentFragment();
        llwebcontont = (RelativeLayout) holder.get(R.id.llwebcontont);
        webview = (WebView) holder.get(R.id.webview);
        webview.setHapticFeedbackEnabled(false);
        // WebView setup, listener registration, the bridge and the client are all set before
        // loadUrl, so page callbacks find them in place.
        mSubPubFragment.initWebConfig(webview);
        mSubPubFragment.setmSubNonMaterialListener(this);
        webview.addJavascriptInterface(new JSMethod(), "jsToNative");
        webview.setWebViewClient(new MyWebViewClient());
        mSubPubFragment.mChangeButtomState();
        webview.loadUrl(url);
    }

    @Override
    public void mResultLabelListener() {
        // Passes this question type's label string to the parent with this WebView.
        String mNetLabel = getResources().getString(R.string.label2);
        mSubPubFragment.mResultLabel(webview, mNetLabel);
    }

    @Override
    public void mRestoreData() {
        mSubPubFragment.initNonMaterualQuestionData(webview);
        mSubPubFragment.initAnalysisData(webview);
    }

    @Override
    public void initAnalysisData() {
        mSubPubFragment.initAnalysisData(webview);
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
                // The lambda calls postMessage again on the main looper, where the message is then
                // parsed.
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(msg));
                return;
            }
            try {
                // Unknown methods are ignored; malformed JSON and missing fields throw, and the
                // exception is printed and dropped.
                JSONObject mObject = new JSONObject(msg);
                if (mObject.optString("method").equals("comment")) {
                    mSubPubFragment.goToComment();
                } else if (mObject.optString("method").equals("addMark")) {
                    mSubPubFragment.setLabelData();
                } else if (mObject.optString("method").equals("errorRecovery")) {
                    mSubPubFragment.errorData();
                } else if (mObject.optString("method").equals("edditAnalysis")) {
                    mSubPubFragment.changeAnalysis();
                } else if (mObject.optString("method").equals("analysisComment")) {
                    //解析评论列表
                    if ("null".equals(mObject.optString("data"))) {
                        ToastUtil.toastShortMessage("数据异常，无法加载！");
                        return;
                    }
                    AnalySisBean.DataBean mAnalySisBean = new AnalySisBean.DataBean();
                    // When is_self is "1", the parent's own analysis is used; when it is "", the
                    // payload is parsed as the analysis. Any other value keeps the new empty
                    // DataBean.
                    if ("1".equals(mObject.optJSONObject("data").optString("is_self"))) {
                        mAnalySisBean = mSubPubFragment.questionBean.getmAnalySisBean();
                    } else if ("".equals(mObject.optJSONObject("data").optString("is_self"))) {
                        Gson gson = new Gson();
                        mAnalySisBean = gson.fromJson(mObject.optString("data"), AnalySisBean.DataBean.class);

                    }
                    // The parent's sid goes into the sid field when keyName is "sid", and into
                    // unit_id otherwise; the other field is cleared.
                    if(mSubPubFragment.keyName.equals("sid")){
                        mAnalySisBean.setSid(mSubPubFragment.sid+"");
                        mAnalySisBean.setUnit_id("");
                    }else {
                        mAnalySisBean.setUnit_id(mSubPubFragment.sid+"");
                        mAnalySisBean.setSid("");
                    }
                    // An analysis with is_hide set to 1 is handed to the parent's gotoAnaPri
                    // instead of opening the comment list.
                    if (mAnalySisBean.getIs_hide() == 1) {
                        mSubPubFragment.gotoAnaPri(mAnalySisBean);
                    } else {
                        Intent toConmmentListIntent = new Intent(getActivity(), CommentListActivity.class);
                        toConmmentListIntent.putExtra("obj_id", mAnalySisBean.getId() + "");
                        // When keyName is "sid", the comment list gets module_type "2" and the
                        // real sid; otherwise it gets module_type "16" and sid "0".
                        if(mSubPubFragment.keyName.equals("sid")){
                            toConmmentListIntent.putExtra("module_type", "2");
                            toConmmentListIntent.putExtra("sid", mSubPubFragment.sid + "");
                        }else {
                            toConmmentListIntent.putExtra("module_type", "16");
                            toConmmentListIntent.putExtra("sid", "0");
                        }
                        toConmmentListIntent.putExtra("keyName",mSubPubFragment.keyName+"");
                        toConmmentListIntent.putExtra("mAnalySisBean", mAnalySisBean);
                        toConmmentListIntent.putExtra("havecomment", false);
                        toConmmentListIntent.putExtra("haveparsecomment", false);
                        toConmmentListIntent.putExtra("flag", 13);
                        startActivity(toConmmentListIntent);
                    }
                } else if (mObject.optString("method").equals("clickImg")) {
                    // "data" holds a JSON string of image URLs under "data" and a starting index
                    // under "index". The URLs are copied into a List<Object> for the viewer.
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
                    // The page sends the video's index as a number in "data".
                    int videoIndex=mObject.optInt("data");
                    mSubPubFragment.getQuestionVideoInfo(videoIndex);
                }else if(mObject.optString("method").equals("requestEvent")){
                    // The boolean from the page decides whether parent views may take over touch
                    // events from the WebView.
                    webview.requestDisallowInterceptTouchEvent( mObject.optBoolean("data"));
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
            // After each page load, the parent injects touch settings, app info, question data and
            // statistics, and then requests the user's analysis.
            mSubPubFragment.touchSlopData(webView);
            mSubPubFragment.maininitNonMaterialappinfo(webView);
            mSubPubFragment.initNonMaterualQuestionData(webView);
            mSubPubFragment.mStaticData();
            mSubPubFragment.getUserAnalysisInfoData();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Navigation to the question host stays inside this WebView; other links open outside.
            return SubPubFragment.loadOwnHostOnly(SubNonMaterialQuestion.this, webView, url, s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load.
            sslErrorHandler.cancel();
        }
    }
}
