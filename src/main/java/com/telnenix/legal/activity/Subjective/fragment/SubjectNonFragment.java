/*
 * Shows a subjective-question page in a WebView and lets the shared mSubPubFragment do most of the
 * work on it. initViews loads a URL carrying the saved exam type, hands the view to
 * mSubPubFragment for setup, and installs a JS bridge and a page client. Once the page has loaded,
 * the client asks mSubPubFragment to push touch settings, app info, question data, stats and
 * analysis into it. The SubNonMaterialListener callbacks let mSubPubFragment ask for label,
 * restore and analysis refreshes on this view. mSubPubFragment must be assigned before initViews,
 * since only onDestroy checks it for null.
 */
package com.telnenix.legal.activity.Subjective.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.fragment.SubPubFragment;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectNonFragment extends BaseFragment implements SubPubFragment.SubNonMaterialListener {
    private WebView contentweb;
    /**
     * Built once when the fragment object is created, so a later change to the saved exam type is
     * not seen by this instance; when nothing is saved, the SPUtils default is used.
     */
    public String contenturl= "https://question.quizhost.example/zhihu.html?type=2&mode=2&exam_type="+ SPUtils.get(App.instance, ConfigUtils.exam_type_new,"");
    public SubPubFragment mSubPubFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_non;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        contentweb=(WebView)holder.get(R.id.contentweb);
        contentweb.setHapticFeedbackEnabled(false);
        // The load starts first, then the shared config, the jsToNative bridge the page posts to,
        // and the client whose onPageFinished fills the page are attached on the same thread.
        contentweb.loadUrl(contenturl);
        mSubPubFragment.initWebConfig(contentweb);
        contentweb.addJavascriptInterface(new JSMethod(),"jsToNative");
        contentweb.setWebViewClient(new MyWebViewClient1());
    }

    @Override
    public void mResultLabelListener() {
        String qa_method= getResources().getString(R.string.label3);
        mSubPubFragment.mResultLabel(contentweb,qa_method);
    }

    @Override
    public void mRestoreData() {
        // Restoring re-sends both the question data and the analysis, while initAnalysisData below
        // refreshes only the analysis.
        mSubPubFragment.initSubjectUpQuestionData(contentweb);
        mSubPubFragment.initSubjectAnalysisData(contentweb);
    }

    @Override
    public void initAnalysisData() {
        mSubPubFragment.initSubjectAnalysisData(contentweb);
    }

    @Override
    public void onDestroy() {
        // The null check lets a fragment destroyed before mSubPubFragment was set skip the WebView
        // teardown and still reach super.onDestroy.
        if(mSubPubFragment!=null){
            mSubPubFragment.onDesWebView(contentweb);
        }
        super.onDestroy();
    }

    private class MyWebViewClient1 extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Runs on every finished load, so a reload pushes touch settings, app info, question
            // data, stats and user analysis again, in this order.
            mSubPubFragment.touchSlopData(webView);
            mSubPubFragment.mainSubjectinitappinfo(webView);
            mSubPubFragment.initSubjectUpQuestionData(webView);
            mSubPubFragment.mStaticData();
            mSubPubFragment.getUserAnalysisInfoData();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error aborts the load instead of proceeding with it.
            sslErrorHandler.cancel();// 拒绝无效证书
        }
    }
    /**
     * Kept across clicks so a tap while the viewer is open does not stack a second viewer on top
     * of it.
     */
    public ImageViewerPopupView imageViewerPopupView;
    public class JSMethod {
        /**
         * 调用此方法，用于传递消息通知
         * @param postMessage
         */
        @JavascriptInterface
        public void postMessage(String postMessage) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Re-invokes this method on the UI thread with the same string and returns, so
                // every branch below runs on the main looper.
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(postMessage));
                return;
            }
            // Any parse or runtime error in the branches is only printed, so a malformed message
            // is dropped without telling the user.
            try {
                JSONObject jsonObject = new JSONObject(postMessage);
                if(jsonObject.optString("method").equals("comment")){
                    mSubPubFragment.goToComment();
                }else if(jsonObject.optString("method").equals("addMark")){
                    mSubPubFragment.setLabelData();
                }else if(jsonObject.optString("method").equals("errorRecovery")){
                    mSubPubFragment.errorData();
                }else if(jsonObject.optString("method").equals("edditAnalysis")){
                    mSubPubFragment.changeAnalysis();
                }else if(jsonObject.optString("method").equals("analysisComment")){
                    // optString gives "null" when data is JSON null, so the user gets a toast here
                    // instead of a failure at optJSONObject below.
                    if("null".equals(jsonObject.optString("data"))){
                        ToastUtil.toastShortMessage("数据异常，无法加载！");
                        return;
                    }
                    AnalySisBean.DataBean mAnalySisBean = new AnalySisBean.DataBean();
                    // An is_self of "1" reuses the analysis already held by questionBean, an empty
                    // or absent is_self parses the message's data, and any other value keeps the
                    // fresh empty bean.
                    if ("1".equals(jsonObject.optJSONObject("data").optString("is_self"))){
                        mAnalySisBean = mSubPubFragment.questionBean.getmAnalySisBean();
                    }else if ("".equals(jsonObject.optJSONObject("data").optString("is_self"))){
                        mAnalySisBean = new Gson().fromJson(jsonObject.optString("data"), AnalySisBean.DataBean.class);
                    }
                    // Hidden analyses go to gotoAnaPri instead of the comment list.
                    if (mAnalySisBean.getIs_hide() == 1){
                        mSubPubFragment.gotoAnaPri(mAnalySisBean);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id",""+mAnalySisBean.getId());
                    // With keyName "sid" the list is scoped to mSubPubFragment.sid under module
                    // type "2"; any other key uses module type "16" with sid "0".
                    if (mSubPubFragment.keyName.equals("sid")) {
                        intent.putExtra("module_type","2");
                        intent.putExtra("sid",""+mSubPubFragment.sid);
                    }else {
                        intent.putExtra("module_type","16");
                        intent.putExtra("sid","0");
                    }
                    intent.putExtra("keyName",""+mSubPubFragment.keyName);
                    intent.putExtra("mAnalySisBean",mAnalySisBean);
                    intent.putExtra("havecomment",false);
                    intent.putExtra("haveparsecomment",false);
                    intent.putExtra("flag",13);
                    startActivity(intent);
                }else if(jsonObject.optString("method").equals("clickImg")){
                    // data.data holds the image list as a JSON string that Gson parses; data.index
                    // is the start position, 0 when absent.
                    String resultListStr = jsonObject.optJSONObject("data").optString("data");
                    int index = jsonObject.optJSONObject("data").optInt("index");
                    List<String> resultList = new Gson().fromJson(resultListStr,new TypeToken<List<String>>(){}.getType());
                    // The strings are copied one by one into an Object list because that is the
                    // list type passed to the viewer.
                    List<Object> uriList = new ArrayList<>();
                    for (int i = 0; i < resultList.size(); i++) {
                        uriList.add(resultList.get(i));
                    }
                    // A new viewer is built unless one is on screen, so each click shows its own
                    // list and start index.
                    if (imageViewerPopupView == null || !imageViewerPopupView.isShow()){
                        imageViewerPopupView = new XPopup.Builder(mContext)
                                .asImageViewer(null, index, uriList, null, new ImageLoaderUtils());
                    }
                    if (!imageViewerPopupView.isShow())
                        imageViewerPopupView.show();
                }else if(jsonObject.optString("method").equals("openVideo")){
                    // data is read as an int position, so a missing or non-numeric value gives 0.
                    int position = jsonObject.optInt("data");
                    mSubPubFragment.getQuestionVideoInfo(position);
                }else if(jsonObject.optString("method").equals("requestEvent")){
                    // true stops parent views from intercepting touches meant for the page, and
                    // false lets them intercept again.
                    contentweb.requestDisallowInterceptTouchEvent(jsonObject.optBoolean("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
