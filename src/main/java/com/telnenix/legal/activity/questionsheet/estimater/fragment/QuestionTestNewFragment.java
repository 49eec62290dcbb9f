/*
 * Shows one exam question in a WebView page and connects that page to native screens. initViews
 * reads the question and mode from the fragment arguments, configures the WebView and loads the
 * exam page. When the page finishes, MyWebViewClient pushes the touch slop and the question as
 * JSON through addWebFunc, plus answer statistics when flag is 2. The page calls back through
 * JSMethod.postMessage, which runs on the UI thread and opens comment lists or image viewers, or
 * records the answer in the shared questionBean and posts the next-question event. Bottom-bar
 * buttons post LiveEventBus events, and the WebView is paused, resumed and destroyed along with
 * the fragment.
 */
package com.telnenix.legal.activity.questionsheet.estimater.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.popwondow.QuestionMaterialDialog;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DragFloatActionButton;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.WebViewUtil;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同步新试题WebView 界面
 */
public class QuestionTestNewFragment extends BaseFragment {
    /**
     * Read by the nested client and the bridge as well as by this class; tongjiData always renders
     * into this instance rather than the view passed to a callback.
     */
    public WebView webview;
    private ProgressBar progressBar;
    private TextView btn_comment;
    /**
     * The question being shown, taken from the arguments. The bridge mutates its user answer in
     * place, so anything else holding the same object sees the answer the user picked.
     */
    public QuestionNewListBean.QuestionBean questionBean;
    /**
     * total is sent to the page as question_total; unit_id is read from the "exam_id" argument.
     */
    public String total, unit_id;
    private DragFloatActionButton materbuttom;
    private LinearLayout questiondetails_bottom_layout;
    private RelativeLayout relgufentj, relgufenpm, relgufenlb;
    /**
     * When true, the statistics and ranking buttons are hidden.
     */
    boolean isTestEntrance;
    public String sid;
    /**
     * Built once when the fragment instance is constructed, so the exam type is whatever SPUtils
     * holds at that moment; a later change to that preference does not reach an existing fragment.
     * isPageHost compares navigation targets against this host.
     */
    public String url = "https://exam.example/mokao1.html?mode=2&exam_type=" + SPUtils.get(App.instance, ConfigUtils.exam_type_new, "");
    /**
     * Position of this question, sent as the payload of the next-question event.
     */
    public int indexP = 0;
    /**
     * 2 selects the statistics mode: bottom bar shown, state "3" sent to the page and the
     * statistics panel loaded; any other value is the answering mode.
     */
    public int flag = 0;

    @Override
    protected void initViews(ViewHolder holder, View rootView) {
        // getArguments() and the "questionBean" entry must be present, since the question is
        // dereferenced unconditionally below and in every page callback.
        questionBean = (QuestionNewListBean.QuestionBean) getArguments().getSerializable("questionBean");
        total = getArguments().getString("total");
        unit_id = getArguments().getString("exam_id");
        // Defaults to "0" when the caller gives no sid; it is forwarded to both comment screens.
        sid = getArguments().getString("sid", "0");
        indexP = getArguments().getInt("indexP");
        flag = getArguments().getInt("flag", 0);
        isTestEntrance = getArguments().getBoolean("isTestEntrance", false);
        webview = (WebView) holder.get(R.id.webview);
        progressBar = (ProgressBar) holder.get(R.id.progressBar);
        materbuttom = holder.get(R.id.materbuttom);
        questiondetails_bottom_layout = (LinearLayout) holder.get(R.id.questiondetails_bottom_layout);
        btn_comment = holder.get(R.id.btn_comment);
        relgufentj = holder.get(R.id.relgufentj);
        relgufenpm = holder.get(R.id.relgufenpm);
        relgufenlb = holder.get(R.id.relgufenlb);

        webview.setHapticFeedbackEnabled(false);
        // The client and the "jsToNative" bridge are installed and the settings applied before
        // loadUrl, so the first page load already has JavaScript enabled and can call postMessage.
        webview.setWebViewClient(new MyWebViewClient());
        webview.addJavascriptInterface(new JSMethod(), "jsToNative");
        initWebConfig(webview);
        webview.loadUrl(url);

        // Only the statistics mode shows the bottom bar with the statistics, ranking and list
        // buttons.
        if (flag == 2) {
            questiondetails_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            questiondetails_bottom_layout.setVisibility(View.GONE);
        }

        if (isTestEntrance) {
            relgufentj.setVisibility(View.GONE);
            relgufenpm.setVisibility(View.GONE);
        } else {
            relgufentj.setVisibility(View.VISIBLE);
            relgufenpm.setVisibility(View.VISIBLE);
        }

        // These three buttons only post an empty payload on a LiveEventBus key named after the
        // view; whatever observes those keys does the work.
        relgufentj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufentj").post("");
            }
        });

        relgufenpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufenpm").post("");
            }
        });

        relgufenlb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufenlb").post("");
            }
        });

        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment editor for this question with module_type "17", the same
                // module the page's "comment" method uses for the comment list.
                Intent intent1 = new Intent(getActivity(), PublicCommentActivity.class);
                intent1.putExtra("obj_id", "" + questionBean.getQuestion_id());
                intent1.putExtra("sid", sid);
                intent1.putExtra("module_type", "17");
                intent1.putExtra("nickName", "写评论");
                startActivity(intent1);
            }
        });

        // The floating material button is hidden when the question has no material text; otherwise
        // it shows the material's label and opens the full text in a dialog.
        if (questionBean.getMakings() == null || "".equals(questionBean.getMakings())) {
            materbuttom.setVisibility(View.GONE);
        } else {
            materbuttom.setText("" + questionBean.getMakings_str());
            materbuttom.setVisibility(View.VISIBLE);
        }

        materbuttom.setOnClickListener(new DragFloatActionButton.OnClickListener() {
            @Override
            public void onClick() {
                QuestionMaterialDialog questionMaterialDialog = new QuestionMaterialDialog();
                questionMaterialDialog.setTxt(questionBean.getMakings());
                // Flushes pending child-fragment transactions before the checks below, so the
                // dialog's state reflects queued adds and removals.
                getChildFragmentManager().executePendingTransactions();
                if (!questionMaterialDialog.isAdded() && !questionMaterialDialog.isRemoving() && !questionMaterialDialog.isVisible()) {
                    questionMaterialDialog.show(getChildFragmentManager(), "QuestionMaterialfragment");
                }
            }
        });
    }

    /**
     * 加载统计面板
     */
    public void tongjiData() {
        // The string resource is a format template with one %s slot, which mResultLabel fills with
        // the statistics JSON before running it in the page.
        String tongjiTemplate = getResources().getString(R.string.label1);
        mResultLabel(webview, tongjiTemplate);
    }

    public void mResultLabel(WebView webView, String reTemplate) {
        try {
            // Stays 0 when the question has no recorded answers, which also avoids dividing by
            // zero.
            double right_rate = 0;
            double numJ = (double) questionBean.getRight_count() + (double) questionBean.getWrong_count();
            if (numJ > 0) {
                // Percentage of right answers rounded half-up to two places: 2 right and 1 wrong
                // gives 66.666… and then 66.67. Every value is sent to the page as a string.
                right_rate = Double.valueOf(questionBean.getRight_count()) / Double.valueOf(numJ) * 100;
                right_rate = new BigDecimal(right_rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }

            JSONObject mJsonObjec = new JSONObject();
            mJsonObjec.put("answer_count", "" + (questionBean.getRight_count() + questionBean.getWrong_count()));
            mJsonObjec.put("right_count", "" + questionBean.getRight_count());
            mJsonObjec.put("right_rate", "" + right_rate);
            addWebFunc(webView, String.format(reTemplate, mJsonObjec.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears the WebView down after the fragment's own destruction; see onDesWebView for the
        // order.
        onDesWebView(webview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume and pause to the WebView so page processing follows the
        // fragment's visibility.
        webview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webview.onPause();
    }

    /**
     * 图片放大预览
     */
    public void showRestoreImgs(String string) {
        // A null or empty payload shows a toast instead of opening the viewer.
        if ("".equals(string) || string == null) {
            ToastUtil.toastShortMessage("图片无法展示");
            return;
        }
        try {
            JSONObject mJsonObject = new JSONObject(string);
            List<Object> urls = new ArrayList<>();
            // Only the start index comes from the page; the images shown are the question's
            // matching_img list, so the index must fall within that list.
            int position = mJsonObject.optInt("index");

            for (int i = 0; i < questionBean.getMatching_img().size(); i++) {
                urls.add(questionBean.getMatching_img().get(i));
            }

            // The kaodianhuanyuan drawable is given to the loader for the viewer; any failure
            // while building it is logged by the catch.
            new XPopup.Builder(mContext)
                    .asImageViewer(null, position, urls, null, new ImageLoaderUtils(R.drawable.kaodianhuanyuan))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化问题数据
     */
    public void initQuestionData(WebView webView) {
        try {
            com.alibaba.fastjson.JSONObject mJsonObject = new com.alibaba.fastjson.JSONObject();
            mJsonObject.put("question_total", "" + total);
            // Answers longer than one character count as multiple choice: "AB" or "A,B" gives type
            // "2", "A" gives "1".
            if (questionBean.getAnswer().length() > 1) {
                mJsonObject.put("question_type", "2");
            } else {
                mJsonObject.put("question_type", "1");
            }

            // Titles, explanations and option texts have quotes turned into HTML entities because
            // the whole object is later placed inside a single-quoted JavaScript string literal in
            // init('…').
            mJsonObject.put("question_title", "" + questionBean.getTitle().replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
            mJsonObject.put("title_img", "" + questionBean.getTitle_img());
            mJsonObject.put("question_discussnum", "" + questionBean.getComment_count());
            if (flag == 2) {
                //统计状态
                mJsonObject.put("state", "3");
            } else {
                // Outside statistics mode, state "1" means not yet answered (the stored user
                // answer is empty) and "2" means already answered.
                if ("".equals(questionBean.getUser_answer().getAnswer())) {
                    mJsonObject.put("state", "1");
                } else {
                    mJsonObject.put("state", "2");
                }
            }
            mJsonObject.put("question_answer", questionBean.getUser_answer().getAnswer());
            mJsonObject.put("question_source", "" + questionBean.getSource());
            mJsonObject.put("question_num", "" + questionBean.getSort_num());

            // The correct rate is turned into a difficulty star count, with fewer stars for higher
            // rates.
            int right_rate = 0;
            int numJ = questionBean.getRight_count() + questionBean.getWrong_count();
            // 未作答时正确率按 0 计
            double rate = 0;
            if (numJ > 0) {
                rate = Double.valueOf(questionBean.getRight_count()) / Double.valueOf(numJ) * 100;
                rate = new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }

            // Traced: 19 right and 1 wrong gives 95.00, which is not above 95, so 2 stars; 3 right
            // and 1 wrong gives 75.00 and 3 stars; with no answers the rate is 0 and the result is
            // 5 stars.
            if (rate > 95) {
                //类型一 正确率>95%  1@ 1 颗红色星
                right_rate = 1;
            } else if (rate > 80 && rate <= 95) {
                //类型一 95%>正确率>80% 2@ 2 颗红色星
                right_rate = 2;
            } else if (rate > 60 && rate <= 80) {
                //类型一 80%>正确率>60% 3@ 3 颗红色星
                right_rate = 3;
            } else if (rate > 30 && rate <= 60) {
                //类型一 60%>正确率>30% 4@ 4 颗红色星
                right_rate = 4;
            } else if (rate <= 30) {
                //类型一 正确率=<30% 5@ 5 颗红色星
                right_rate = 5;
            } else {
                //默认 0@ 零颗星
                right_rate = 0;
            }

            mJsonObject.put("question_star", "" + right_rate);
            // ASCII and full-width commas are stripped so the page gets bare option keys, e.g.
            // "A,B" becomes "AB"; commitAnswer normalises the same way before comparing.
            mJsonObject.put("correct_answer", "" + questionBean.getAnswer().replaceAll(",", "").replaceAll("，", "").trim());
            mJsonObject.put("question_explain", "" + questionBean.getExplain().replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
            mJsonObject.put("question_typestr", "" + questionBean.getType_str());

            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            for (int i = 0; i < questionBean.getOption().size(); i++) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("img", "" + questionBean.getOption().get(i).getImg());
                jsonObject.put("key", "" + questionBean.getOption().get(i).getKey());
                jsonObject.put("title", "" + questionBean.getOption().get(i).getTitle().replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
                jsonArray.add(jsonObject);
            }
            // Option list in the order the question holds it, each with image, key and escaped
            // title.
            mJsonObject.put("question_options", jsonArray);

            com.alibaba.fastjson.JSONArray jsonArrayRestore = new com.alibaba.fastjson.JSONArray();
            // The restore entries and videos are optional; a null or empty list is sent as an
            // empty array so the page always gets the keys.
            if (questionBean.getRestore() != null && questionBean.getRestore().size() > 0) {
                for (int i = 0; i < questionBean.getRestore().size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("img", "" + questionBean.getRestore().get(i).getImg());
                    jsonObject.put("key", "" + questionBean.getRestore().get(i).getKey());
                    jsonObject.put("title", "" + questionBean.getRestore().get(i).getTitle().replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
                    jsonArrayRestore.add(jsonObject);
                }
            }
            mJsonObject.put("question_restore", jsonArrayRestore);

            com.alibaba.fastjson.JSONArray jsonArrayVideos = new com.alibaba.fastjson.JSONArray();
            if (questionBean.getVideos() != null && questionBean.getVideos().size() > 0) {
                for (int i = 0; i < questionBean.getVideos().size(); i++) {
                    // Each video is sent only as the key CommonUtil derives from its thumbnail,
                    // not as the thumbnail itself.
                    jsonArrayVideos.add(CommonUtil.getVideoMd5key(questionBean.getVideos().get(i).getThumb()));
                }
            }
            mJsonObject.put("question_video", jsonArrayVideos);
            // Each backslash in the JSON is doubled so that, once the string literal is read by
            // JavaScript, init receives the original JSON text; without this, escapes inside the
            // JSON would be consumed by the literal.
            addWebFunc(webView, "javascript:init('" + mJsonObject.toString().replaceAll("\\\\", "\\\\\\\\") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化滑动距离
     */
    public void touchSlopData(WebView webView) {
        // Gives the page the platform's scaled touch slop in pixels, as a string, so it can use
        // the same drag threshold as native views.
        addWebFunc(webView, "javascript:initTouchSlop('" + ViewConfiguration.get(webView.getContext()).getScaledTouchSlop() + "')");
    }

    /**
     * Android 调用js方法
     */
    public void addWebFunc(WebView wb, String data) {
        // A null view is ignored, so calls after the view is gone do nothing.
        if (wb == null) {
            return;
        }
        // From API 19 the script runs through evaluateJavascript with its result ignored; older
        // releases run the same javascript: URL through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wb.evaluateJavascript(data, null);
        } else {
            wb.loadUrl(data);
        }
    }

    /**
     * 初始化webview
     */
    public void initWebConfig(WebView wvc) {
        WebViewUtil.fixWebView(wvc);
        // Transparent background, shown behind the page until its body opacity is raised in
        // onPageFinished.
        wvc.setBackgroundColor(Color.parseColor("#00000000"));//(0,0,0,0)
        wvc.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wvc.setVerticalScrollBarEnabled(false); //隐藏垂直滚动条
        wvc.setHorizontalScrollBarEnabled(false); //隐藏水平滚动条
        // JavaScript is required: the page's init calls and the jsToNative bridge both depend on
        // it.
        wvc.getSettings().setJavaScriptEnabled(true);
        wvc.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置webview加载模式
        wvc.getSettings().setGeolocationEnabled(false);//关闭地理定位
        wvc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        wvc.getSettings().setUseWideViewPort(true);
        wvc.getSettings().setLoadWithOverviewMode(true);
        wvc.getSettings().setSupportZoom(true);
        wvc.getSettings().setDefaultFontSize(17);//设置字体大小
        wvc.getSettings().setAllowFileAccess(true);//设置可以访问文件
        wvc.getSettings().setAppCacheEnabled(true);//是否使用缓存
        wvc.getSettings().setDomStorageEnabled(true);//DOM Storage
        wvc.getSettings().setDefaultTextEncodingName("UTF-8");
        //开启 Android 5.0 加载混合模式
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            wvc.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvc.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100 and shown with the current value for any
                // other progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // Page alerts, confirms and prompts are suppressed: each is answered at once without
            // showing anything.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }
        });
    }

    /**
     * 销毁WebView
     */
    public void onDesWebView(WebView wv) {
        // The view is detached from its parent before it is stopped, cleared and destroyed; a null
        // view is skipped.
        if (wv != null) {
            ViewParent parent = wv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv);
            }

            wv.stopLoading();
            // JavaScript is switched off before destroy so the page runs no more scripts while it
            // is torn down.
            wv.getSettings().setJavaScriptEnabled(false);
            wv.clearHistory();
            wv.clearView();
            wv.removeAllViews();
            wv.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the ids looked up in initViews.
        return R.layout.fragment_subans;
    }

    /**
     * 内部类
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load: fade the body in, then send the touch slop, then the question
            // data, and in statistics mode the statistics panel last, after the page has its
            // question.
            super.onPageFinished(view, url);
            //实现渐显效果
            webview.loadUrl("javascript:(function(){" +
                    "       document.getElementsByTagName('body')[0].style.opacity=1;\n" +
                    "                })()");
            touchSlopData(view);
            initQuestionData(view);

            if (flag == 2) {
                tongjiData();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only https links on the same host as the exam page stay in this WebView; any other
            // link is offered to other apps through ACTION_VIEW. Returning true means the WebView
            // never follows a link by itself.
            if (isPageHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isPageHost(String target) {
            if (target == null) {
                return false;
            }
            // The host comparison ignores case, and a target without a host is treated as
            // external.
            Uri targetUri = Uri.parse(target);
            Uri pageUri = Uri.parse(QuestionTestNewFragment.this.url);
            String scheme = targetUri.getScheme();
            String host = targetUri.getHost();
            return "https".equalsIgnoreCase(scheme) && host != null
                    && host.equalsIgnoreCase(pageUri.getHost());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            //证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * Object exposed to the page as "jsToNative"; the page sends a JSON string with a "method"
     * name and an optional "data" value.
     */
    public class JSMethod {
        @JavascriptInterface
        public void postMessage(String qJson) {
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Re-enters this same method on the UI thread with the same payload; the current
                // call returns at once.
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(qJson));
                return;
            }
            try {
                JSONObject mJsonObjectQ = new JSONObject(qJson);
                // An unknown or missing method matches no branch and is ignored; malformed JSON is
                // logged by the catch.
                if (mJsonObjectQ.optString("method").equals("comment")) {
                    //跳转评论
                    Intent intent1 = new Intent(getActivity(), CommentListActivity.class);
                    intent1.putExtra("obj_id", "" + questionBean.getQuestion_id());
                    intent1.putExtra("module_type", "17");
                    intent1.putExtra("sid", sid);
                    intent1.putExtra("flag", 11);
                    startActivity(intent1);
                } else if (mJsonObjectQ.optString("method").equals("addMark")
                        || mJsonObjectQ.optString("method").equals("errorRecovery")) {
                    //暂不处理
                } else if (mJsonObjectQ.optString("method").equals("openImg")) {
                    //预览图片
                    String data = mJsonObjectQ.optString("data");
                    showRestoreImgs(data);
                } else if (mJsonObjectQ.optString("method").equals("clickImg")) {
                    //展示图
                    String dataStr = mJsonObjectQ.optJSONObject("data").optString("data");
                    int position = mJsonObjectQ.optJSONObject("data").optInt("index");

                    List<String> urls = new Gson().fromJson(dataStr, new TypeToken<List<String>>() {
                    }.getType());


                    List<Object> url_list = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        url_list.add(urls.get(i));
                    }

                    new XPopup.Builder(mContext)
                            .asImageViewer(null, position, url_list, null, new ImageLoaderUtils())
                            .show();
                } else if (mJsonObjectQ.optString("method").equals("openVideo")) {
                    //暂不处理
                } else if (mJsonObjectQ.optString("method").equals("requestEvent")) {
                    //WebView点击事件
                    webview.requestDisallowInterceptTouchEvent(mJsonObjectQ.optBoolean("data"));
                } else if (mJsonObjectQ.optString("method").equals("commitAnswer")) {
                    // Read before the answer is overwritten below; it is the previous answer, used
                    // to decide whether a single-choice question advances.
                    String lastalias = questionBean.getUser_answer().getAnswer();
                    //提交按钮
                    String alias = mJsonObjectQ.optJSONObject("data").optString("answer").replaceAll(",", "").replaceAll("，", "").trim();
                    String commit = mJsonObjectQ.optJSONObject("data").optString("commit");
                    //1 已提交答案；2 未提交答案
                    if ("".equals(alias)) {
                        questionBean.getUser_answer().setIs_right("");
                        questionBean.getUser_answer().setAnswer("");
                    } else {
                        if (alias.equals(questionBean.getAnswer().replaceAll(",", "").replaceAll("，", "").trim())) {
                            questionBean.getUser_answer().setIs_right("1");
                        } else {
                            questionBean.getUser_answer().setIs_right("0");
                        }
                        questionBean.getUser_answer().setAnswer(alias);
                    }

                    // Multiple choice advances only when the page sends commit "1" and at least
                    // two options are picked; one option with commit shows a toast, and without
                    // commit nothing else happens.
                    if (questionBean.getAnswer().length() > 1) {
                        //多选题
                        if (commit.equals("1")) {
                            if (questionBean.getUser_answer().getAnswer().length() > 1) {
                                LiveEventBus.get(LiveDataConfiguration.nextquestion).post(indexP);//自动跳转下一题
                            } else {
                                ToastUtil.toastShortMessage("此题为多选题！");
                            }
                        }
                    } else {
                        //单选题
                        if (!"".equals(alias) && "".equals(lastalias) && questionBean.getAnswer().length() == 1) {
                            LiveEventBus.get(LiveDataConfiguration.nextquestion).post(indexP);//自动跳转下一题
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
