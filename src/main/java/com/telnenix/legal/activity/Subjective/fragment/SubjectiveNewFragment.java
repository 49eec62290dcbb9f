/*
 * Shows a question in two WebViews held by a SubPubFragment parent: one for the question stem page
 * and one for the analysis page. Most of the work is passed on to that parent. On creation the
 * fragment registers itself as the parent's listener, so the parent can call back to relabel the
 * analysis page or restore its data. When each page finishes loading, its WebView client starts
 * the parent's data setup. The analysis page then calls back through a JavaScript bridge, whose
 * JSON messages are routed by their "method" field. A drag handle resizes the bottom sheet, and
 * both WebViews are handed to the parent to be torn down on destroy.
 */
package com.telnenix.legal.activity.Subjective.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectiveNewFragment extends BaseFragment implements View.OnTouchListener, SubPubFragment.SubNonMaterialListener {
    /**
     * 拖拽view - start
     **/
    private ImageView abbr;
    /**
     * Set on ACTION_DOWN to the sheet's height plus the finger's raw Y, so that subtracting the
     * current raw Y while moving gives the new height.
     */
    private float mPointerOffset;
    private RelativeLayout bottom_sheet1;
    /**
     * 拖拽view - end
     **/

    //题干区域
    private WebView titleweb;
    /**
     * Built once when the fragment is created, reading the saved exam type (empty string if none
     * is stored); type=1 selects the stem page.
     */
    public String titleurl = "https://question.app.example/zhihu.html?type=1&mode=2&exam_type=" + SPUtils.get(App.instance, ConfigUtils.exam_type_new, "");
    //解析区域
    private WebView contentweb;
    /**
     * Same page as the stem URL with type=2, loaded into the analysis WebView.
     */
    public String contenturl = "https://question.app.example/zhihu.html?type=2&mode=2&exam_type=" + SPUtils.get(App.instance, ConfigUtils.exam_type_new, "");

    public SubPubFragment mSubPubFragment;
    /**
     * Kept so that a second image tap does not open another viewer while one is already showing.
     */
    ImageViewerPopupView imageViewerPopupView;

    @Override
    protected void initViews(ViewHolder holder, View rootView) {
        // The cast requires this fragment to be nested directly inside a SubPubFragment.
        mSubPubFragment = (SubPubFragment) getParentFragment();
        mSubPubFragment.setmSubNonMaterialListener(SubjectiveNewFragment.this);

        titleweb = (WebView) holder.get(R.id.titleweb);
        contentweb = (WebView) holder.get(R.id.contentweb);
        // Turned off only on the analysis WebView.
        contentweb.setHapticFeedbackEnabled(false);

        titleweb.loadUrl(titleurl);
        contentweb.loadUrl(contenturl);

        /**********拖拽view实现的功能******************/
        abbr = (ImageView) holder.get(R.id.abbr);
        bottom_sheet1 = (RelativeLayout) holder.get(R.id.bottom_sheet1);

        abbr.setOnTouchListener(this);
        /*********************************/
        mSubPubFragment.initWebConfig(titleweb);
        mSubPubFragment.initWebConfig(contentweb);

        // Only the analysis page gets the "jsToNative" bridge; the stem page has no way to call
        // into JSMethod.
        contentweb.addJavascriptInterface(new JSMethod(), "jsToNative");
        //题干加载监听
        titleweb.setWebViewClient(new MyWebViewClient());
        // Each page gets its own client, so a different parent setup runs when each one finishes
        // loading.
        contentweb.setWebViewClient(new MyWebViewClient1());
    }

    @Override
    public void mResultLabelListener() {
        String string = getResources().getString(R.string.label3);
        // Passes the text of the label3 string resource, not its id, to the parent along with the
        // analysis WebView.
        mSubPubFragment.mResultLabel(contentweb, string);
    }

    @Override
    public void mRestoreData() {
        //点击切换材料或者非材料后恢复高亮和批注数据
        mSubPubFragment.initSubjectUpQuestionData(contentweb);
        // Restores both question and analysis data, while initAnalysisData only reloads the
        // analysis.
        mSubPubFragment.initSubjectAnalysisData(contentweb);
    }

    @Override
    public void initAnalysisData() {
        //初始化解析数据
        mSubPubFragment.initSubjectAnalysisData(contentweb);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links stay inside this WebView. Any other scheme is handed to the
            // system as an ACTION_VIEW intent.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                if (view != null && view.getContext() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no app can open the scheme, the error is only printed and the tap
                        // does nothing.
                        e.printStackTrace();
                    }
                }
            }
            // Returning true for every URL means the WebView never loads a link by itself; this
            // method decides each time.
            return true;
        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler handler,
                                       SslError sslError) {
            // Any certificate error stops the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Runs only after the stem page has loaded, with the loaded WebView.
            mSubPubFragment.initSubjectdownData(webView);
        }
    }

    private class MyWebViewClient1 extends WebViewClient {
        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler handler,
                                       SslError sslError) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // These parent calls start only after the analysis page has loaded. The first three
            // receive that loaded WebView, and the last two take no WebView.
            mSubPubFragment.touchSlopData(webView);
            mSubPubFragment.mainSubjectinitappinfo(webView);
            mSubPubFragment.initSubjectUpQuestionData(webView);
            mSubPubFragment.mStaticData();
            mSubPubFragment.getUserAnalysisInfoData();
        }
    }


    /*************js调用java的针对本页面的方法*************/
    public class JSMethod {
        /*
         *  获取h5传来的数据-js调用java
         * */
        @JavascriptInterface
        public void postMessage(String json) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Posts the same call to the UI thread and returns, so the branch below always
                // runs on the main thread.
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(json));
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The "method" string picks the action, and messages with an unknown method are
                // ignored.
                if (jsonObject.optString("method").equals("comment")) {
                    mSubPubFragment.goToComment();
                } else if (jsonObject.optString("method").equals("addMark")) {
                    //添加标签
                    mSubPubFragment.setLabelData();
                } else if (jsonObject.optString("method").equals("errorRecovery")) {
                    //错题回收
                    mSubPubFragment.errorData();
                } else if (jsonObject.optString("method").equals("edditAnalysis")) {
                    //修改用户自己的解析
                    mSubPubFragment.changeAnalysis();
                } else if (jsonObject.optString("method").equals("analysisComment")) {
                    //进入解析评论区
                    if ("null".equals(jsonObject.optString("data"))) {
                        // The page sends the literal text "null" when there is no analysis object.
                        ToastUtil.toastShortMessage("数据异常，无法加载！");
                        return;
                    }
                    AnalySisBean.DataBean dataBean = new AnalySisBean.DataBean();
                    // An is_self of "1" uses the user's own analysis from the parent. An empty
                    // is_self parses the other user's analysis from the JSON. Any other value
                    // keeps the blank DataBean created above.
                    if ("1".equals(jsonObject.optJSONObject("data").optString("is_self"))) {
                        //自己的解析
                        dataBean = mSubPubFragment.questionBean.getmAnalySisBean();
                    } else if ("".equals(jsonObject.optJSONObject("data").optString("is_self"))) {
                        //别人的解析
                        Gson gson = new Gson();
                        dataBean = gson.fromJson(jsonObject.optString("data"), AnalySisBean.DataBean.class);
                    }
                    // A hidden analysis (is_hide == 1) goes to the parent's gotoAnaPri flow
                    // instead of the comment list.
                    if (dataBean.getIs_hide() == 1) {
                        mSubPubFragment.gotoAnaPri(dataBean);
                    } else {
                        Intent intent = new Intent(getActivity(), CommentListActivity.class);
                        intent.putExtra("obj_id", "" + dataBean.getId());

                        // For example, with keyName "sid" the comment list gets module_type "2"
                        // and the parent's real sid. Any other keyName gives module_type "16" with
                        // sid "0".
                        if (mSubPubFragment.keyName.equals("sid")) {
                            intent.putExtra("module_type", "2");
                            intent.putExtra("sid", "" + mSubPubFragment.sid);
                        } else {
                            //上传试卷的时候是16，并且sid要传0
                            intent.putExtra("module_type", "16");
                            intent.putExtra("sid", "0");
                        }
                        intent.putExtra("keyName", "" + mSubPubFragment.keyName);
                        intent.putExtra("mAnalySisBean", dataBean);
                        //材料题是否有评论
                        intent.putExtra("havecomment", false);
                        intent.putExtra("haveparsecomment", false);
                        intent.putExtra("flag", 13);
                        startActivity(intent);
                    }
                } else if (jsonObject.optString("method").equals("clickImg")) {
                    // Expects data to be an object whose own "data" field is a JSON string array
                    // of image URLs, and whose "index" is the image to open first.
                    JSONObject jsonObjData = jsonObject.optJSONObject("data");
                    String data = jsonObjData.optString("data");
                    int index = jsonObjData.optInt("index");
                    Gson gson2 = new Gson();
                    Type type2 = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> mImgUrls = gson2.fromJson(data, type2);
                    // The URLs are copied into a List<Object> because that is the list type the
                    // image viewer is given here.
                    List<Object> mList = new ArrayList<>();
                    for (int i = 0; i < mImgUrls.size(); i++) {
                        mList.add(mImgUrls.get(i));
                    }
                    // A new viewer is built only when none exists or the last one was closed, so a
                    // second tap while one is showing reuses it.
                    if (imageViewerPopupView == null || !imageViewerPopupView.isShow())
                        imageViewerPopupView = new XPopup.Builder(mContext)
                                .asImageViewer(null, index, mList, null, new ImageLoaderUtils());
                    if (!imageViewerPopupView.isShow()) imageViewerPopupView.show();
                } else if (jsonObject.optString("method").equals("openVideo")) {
                    int videoId = jsonObject.optInt("data");
                    mSubPubFragment.getQuestionVideoInfo(videoId);
                } else if (jsonObject.optString("method").equals("requestEvent")) {
                    boolean data = jsonObject.optBoolean("data");
                    // The page passes true while it handles a gesture itself, so parent views stop
                    // intercepting the touch; false hands it back.
                    contentweb.requestDisallowInterceptTouchEvent(data);
                }


            } catch (Exception e) {
                // A malformed message is only logged, and no action runs.
                e.printStackTrace();
            }
        }
    }

    /**
     * 拖拽 view 实现的方法在此
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_sheet1.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPointerOffset = params.height + event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a height of 400 and a touch down at raw Y 800, the offset is 1200;
                // moving up to 750 gives 450. The height never drops below the handle's measured
                // height plus 100.
                params.height = Math.max(Math.max(0, (int) (mPointerOffset - event.getRawY())), abbr.getMeasuredHeight() + 100);
                bottom_sheet1.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // The event is always consumed, so the handle gets the full stream of move events.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subjective_new;
    }

    @Override
    public void onDestroy() {
        // Each WebView is passed to the parent's teardown before the fragment's own destroy runs.
        mSubPubFragment.onDesWebView(titleweb);
        mSubPubFragment.onDesWebView(contentweb);
        super.onDestroy();
    }
}
