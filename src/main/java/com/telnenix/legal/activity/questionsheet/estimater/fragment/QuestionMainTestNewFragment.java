/*
 * Shows one mock-exam question in an X5 WebView page and keeps that page in step with the question
 * model held in questionBean. When the page finishes loading, initNonMaterualQuestionData and
 * initAnalysisData turn questionBean into JSON and pass it to page functions through addWebFunc;
 * the page sends requests back as JSON messages to JSMethod.postMessage. LiveEventBus observers
 * receive analysis data and self-evaluation scores keyed by exam and question id, change
 * questionBean, and push both payloads again. When flag is 2 the fragment runs in self-evaluation
 * mode: it shows a right/wrong bar, posts the user's verdict to the server, and fetches scoring
 * points before opening the evaluation screen.
 */
package com.telnenix.legal.activity.questionsheet.estimater.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.activity.Subjective.EvaluateAnsActivity;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.bean.EvaluateBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.fragment.SubPubFragment;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.QuestionMaterialDialog;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.DragFloatActionButton;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.WebViewUtil;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 试题模考
 * 1. Fragment页面
 */

public class QuestionMainTestNewFragment extends BaseFragment {
    /**
     * Shared by initViews, the JavaScript bridge, the page client and the lifecycle callbacks;
     * onDestroy detaches and destroys it.
     */
    public WebView webview;
    /**
     * Built once when the fragment object is created. The exam type saved through SPUtils is
     * appended as a query parameter, or an empty string if none is saved. shouldOverrideUrlLoading
     * also passes this address as the reference for own-host navigation.
     */
    public String url = "https://question.quizhub.example/mokao2.html?mode=2&exam_type="+ SPUtils.get(App.instance, ConfigUtils.exam_type_new, "");

    private ProgressBar progressBar;
    public DragFloatActionButton materbuttom;
    /**
     * The one mutable model for this page. The LiveEventBus observers and the answer and score
     * callbacks all change it and then push it to the page again.
     */
    public QuestionNewListBean.QuestionBean questionBean;
    /**
     * total goes to the page as question_total. unit_id comes from the "exam_id" argument and
     * serves as the exam id in requests, intents and the analysis event key.
     */
    public String total,unit_id;
    public int indexP = 0;
    /**
     * Value 2 selects self-evaluation mode, which affects the bottom bars, the page state codes,
     * score handling and the statistics push after load.
     */
    public int flag = 0;
    public String sid;

    private TextView zuoduil;
    private TextView zuocuol;
    private LinearLayout line_viewok;
    private LinearLayout questiondetails_bottom_layout;
    //试题评论
    private TextView btn_comment;
    /**
     * When true, the statistics and ranking buttons are hidden.
     */
    boolean isTestEntrance;   //是否是练习入口

    private RelativeLayout relgufentj,relgufenpm,relgufenlb;
    //自评成绩时用
    public List<QuestionNewListBean.QuestionBean.MinorTopic> models = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subans;
    }

    @Override
    protected void initViews(ViewHolder holder, View mRootView) {
        // getArguments() and questionBean are used here and below without null checks, so the
        // fragment must be created with a bundle that holds a "questionBean".
        questionBean = (QuestionNewListBean.QuestionBean) getArguments().getSerializable("questionBean");
        total = getArguments().getString("total");
        unit_id = getArguments().getString("exam_id");
        indexP = getArguments().getInt("indexP");
        flag = getArguments().getInt("flag",0);
        //是否是试题库练习进入
        isTestEntrance = getArguments().getBoolean("isTestEntrance", false);
        sid = getArguments().getString("sid", "0");

        zuoduil = holder.get(R.id.zuoduil);
        progressBar = holder.get(R.id.progressBar);
        zuocuol = holder.get(R.id.zuocuol);
        webview = holder.get(R.id.webview);
        materbuttom = holder.get(R.id.materbuttom);
        line_viewok = holder.get(R.id.line_viewok);
        questiondetails_bottom_layout = holder.get(R.id.questiondetails_bottom_layout);

        // Outside self-evaluation mode both bottom bars stay hidden. In that mode initDoAndNoDo
        // decides which bar to show from the stored answer.
        if (flag == 2){ //显示自评还是答案
            initDoAndNoDo();
        }else {
            questiondetails_bottom_layout.setVisibility(View.GONE);
            line_viewok.setVisibility(View.GONE);
        }

        btn_comment = holder.get(R.id.btn_comment);
        relgufentj = holder.get(R.id.relgufentj);
        relgufenpm = holder.get(R.id.relgufenpm);
        relgufenlb = holder.get(R.id.relgufenlb);
        //做题的时候不显示统计
        if (isTestEntrance){
            relgufentj.setVisibility(View.GONE);
            relgufenpm.setVisibility(View.GONE);

        }else {
            relgufentj.setVisibility(View.VISIBLE);
            relgufenpm.setVisibility(View.VISIBLE);

        }

        // The client and the "jsToNative" bridge are attached before loadUrl so that the first
        // onPageFinished and the first page message already reach this fragment.
        webview.setHapticFeedbackEnabled(false);
        webview.setWebViewClient(new MyWebViewClient());
        webview.addJavascriptInterface(new JSMethod(),"jsToNative");
        initWebConfig(webview);

        webview.loadUrl(url);

        // The material button appears only when the question has non-empty material text. Its
        // label comes from getMakings_str and the dialog shows getMakings.
        if (questionBean.getMakings() != null && !"".equals(questionBean.getMakings())){
            materbuttom.setText(""+questionBean.getMakings_str());
            materbuttom.setVisibility(View.VISIBLE);
        }else {
            materbuttom.setVisibility(View.GONE);
        }

        // Each click builds a new dialog. Pending child transactions are flushed first so the
        // added and visible checks see the current fragment-manager state before show is called.
        materbuttom.setOnClickListener(new DragFloatActionButton.OnClickListener() {
            @Override
            public void onClick() {
                QuestionMaterialDialog questionMaterialfragment = new QuestionMaterialDialog();
                questionMaterialfragment.setTxt(questionBean.getMakings());
                getChildFragmentManager().executePendingTransactions();
                if(!questionMaterialfragment.isAdded()&&!questionMaterialfragment.isRemoving()&&!questionMaterialfragment.isVisible())
                    questionMaterialfragment.show(getChildFragmentManager(), "QuestionMaterialfragment");
            }
        });

        //点击统计按钮
        relgufentj.setOnClickListener(new View.OnClickListener() {
            // The statistics, ranking and list buttons only post an empty payload on their own
            // LiveEventBus keys. Whatever observes those keys does the actual work.
            @Override
            public void onClick(View v) {
                //通过LiveEventBus对activity中的控件进行操作
                LiveEventBus
                        .get("relgufentj")
                        .post("");
            }
        });

        //以下是点击排名按钮
        relgufenpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过LiveEventBus对activity中的控件进行操作
                LiveEventBus
                        .get("relgufenpm")
                        .post("");
            }
        });

        relgufenlb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过LiveEventBus对activity中的控件进行操作
                LiveEventBus
                        .get("relgufenlb")
                        .post("");
            }
        });

        btn_comment.setOnClickListener(new View.OnClickListener() {
            // Opens the comment editor for this question with module type "17", the same type the
            // page's "comment" message uses for the comment list.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
                intent.putExtra("sid", sid);
                intent.putExtra("module_type", "17");
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
            }
        });

        zuoduil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" marks the question as answered correctly and "0" as wrong. Both go to
                // dopostAnswerRight, which swaps the bottom bars only after the server replies
                // with code 200.
                dopostAnswerRight("1");
            }
        });

        zuocuol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dopostAnswerRight("0");
            }
        });

        //监听解析数据变化
        mGetAnalysisData();
    }

    //根据是否已作答切换底部对错栏
    @SuppressLint("CheckResult")
    public void  initDoAndNoDo(){
        // An empty answer or "2" means no verdict yet, so the right/wrong bar is shown. Any other
        // value, such as "1" or "0" stored after dopostAnswerRight succeeds, shows the bottom
        // layout instead. getUser_answer() must be non-null.
        if (!questionBean.getUser_answer().getAnswer().equals("") && !questionBean.getUser_answer().getAnswer().equals("2")){
            line_viewok.setVisibility(View.GONE);
            questiondetails_bottom_layout.setVisibility(View.VISIBLE);
        }else {
            line_viewok.setVisibility(View.VISIBLE);
            questiondetails_bottom_layout.setVisibility(View.GONE);
        }

    }
    public void mGetAnalysisData(){
        // The key joins exam id and question id, for example "12--345" for exam "12" and question
        // 345. The observer is tied to this fragment's lifecycle.
        LiveEventBus.get(unit_id+"--"+questionBean.getQuestion_id(), AnalySisBean.DataBean.class).observe(this, new Observer<AnalySisBean.DataBean>() {
            @Override
            public void onChanged(AnalySisBean.DataBean analySisBean) {
                // Stores the delivered analysis, sets the answer to "2", and resends question data
                // before analysis data so the page gets both in the same order as on first load.
                questionBean.setmAnalySisBean(analySisBean);
                questionBean.getUser_answer().setAnswer("2");
                initNonMaterualQuestionData(webview);
                initAnalysisData(webview);
            }
        });

        // The payload is cast to a list of SubmitEvaluateBean. Each entry whose topic id matches a
        // minor topic marks that topic as scored and sets its score to the sum of the entry's
        // score strings, so "3" and "2" give 5. A score string that is not an integer makes
        // parseInt throw, and nothing here catches it.
        LiveEventBus.get("evaluething"+questionBean.getQuestion_id(), EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(EventThing eventThing) {
                List<SubmitEvaluateBean> mEvalueateBean = (List<SubmitEvaluateBean>) eventThing.getOnEventMessage();
                for (int i = 0; i<mEvalueateBean.size();i++){
                    for (int j = 0; j <questionBean.getMinor_topic().size() ; j++) {
                        if (mEvalueateBean.get(i).getTopic_id().equals(questionBean.getMinor_topic().get(j).getId())){
                            questionBean.getMinor_topic().get(j).setIs_score(1);
                            int mscore = 0;
                            if (mEvalueateBean.get(i).getScore() != null){
                                for (int k = 0; k < mEvalueateBean.get(i).getScore().size(); k++) {
                                    mscore = mscore + Integer.parseInt(mEvalueateBean.get(i).getScore().get(k).getScore());
                                }
                            }
                            questionBean.getMinor_topic().get(j).setScore(mscore);
                        }
                    }
                }
                initNonMaterualQuestionData(webview);
                initAnalysisData(webview);
            }
        });
    }

    /**
     * 提交对错
     */
    public void dopostAnswerRight(String is_right){
        // Sends the question id, the verdict and the exam id. Only a JSON reply whose "code" is
        // "200" updates both the stored answer and is_right to the verdict. Other codes, parse
        // failures and network errors leave the model and the bars unchanged.
        HttpParams params = new HttpParams();
        params.put("question_id",questionBean.getQuestion_id());
        params.put("is_right",""+is_right);
        params.put("exam_id",""+unit_id);
        HttpManagerService.request(mContext, HttpMethod.POST,HttpManageApi.postexamAnswerRightApi, String.class,params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("code").equals("200")){
                        questionBean.getUser_answer().setAnswer(is_right);
                        questionBean.getUser_answer().setIs_right(is_right);
                        initDoAndNoDo();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onComplete() {
            }
        });
    }

    public void goIntentActivity(){
        // The exam id is passed as "sid", and keyName "exam_id" goes with it.
        Intent intent = new Intent(getActivity(),ComposeAnsActivity.class);
        intent.putExtra("sid", ""+unit_id);
        intent.putExtra("qdataBean",questionBean);
        intent.putExtra("keyName","exam_id");
        startActivity(intent);
    }

    /**
     * Exposed to the page as jsToNative. The page calls postMessage with a JSON string that holds
     * a "method" name and an optional "data" field.
     */
    public class JSMethod{
        @JavascriptInterface
        public void postMessage(String data){
            // WebView calls in on its own bridge thread; the views are handled on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                BackgroundTasks.getInstance().runOnUiThread(() -> postMessage(data));
                return;
            }
            // Dispatches on the "method" value. Unknown methods do nothing, and any exception from
            // parsing or handling is caught and printed at the bottom.
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                if (jsonObject.optString("method").equals("comment")){
                    // Opens the comment list for this question with module type "17" and flag 11.
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
                    intent.putExtra("module_type", "17");
                    intent.putExtra("sid", sid);
                    intent.putExtra("flag", 11);
                    startActivity(intent);
                }else if (jsonObject.optString("method").equals("addMark")){
                }else if (jsonObject.optString("method").equals("errorRecovery")){
                   errorData();
                }else if (jsonObject.optString("method").equals("openImg")){
                    //打开图片
                    String image = jsonObject.optString("data");
                    // For "openImg", data is a JSON string carrying an index. The images
                    // themselves come from the question's matching images, not from the page.
                    showRestoreImgs(image);
                }else if (jsonObject.optString("method").equals("clickImg")){
                    // 处理点击图片返回的数据
                    JSONObject json = jsonObject.optJSONObject("data");
                    String alldata = json.optString("data");
                    int index = json.optInt("index");
                    List<String> items =  new Gson().fromJson(alldata, new TypeToken<List<String>>() {}.getType());
                    List<Object> datalist = new ArrayList<>();
                    for (int i = 0;i<items.size();i++){
                        datalist.add(items.get(i));
                    }
                    new XPopup.Builder(mContext)
                            .asImageViewer(null, index, datalist,
                                    null, new ImageLoaderUtils())
                            .show();
                }else if (jsonObject.optString("method").equals("openVideo")){
                    //打开视频,暂无实现方法
                }else if (jsonObject.optString("method").equals("requestEvent")){
                    //滑动冲突的问题
                    webview.requestDisallowInterceptTouchEvent(jsonObject.optBoolean("data"));
                }else if (jsonObject.optString("method").equals("writeAnalysis")){
                    //写解析
                    goIntentActivity();
                }else if ("edditAnalysis".equals(jsonObject.optString("method"))){
                    //修改我的解析
                    goIntentActivity();
                }else if ("makeScore".equals(jsonObject.optString("method"))){
                    //自评成绩
                    BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // postMessage has already moved to the UI thread, so this runs at once.
                            models = questionBean.getMinor_topic();
                            getData();
                        }
                    });
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void showRestoreImgs(String image){
        //显示所有图片
        if ("".equals(image) || image == null) {
            ToastUtil.toastShortMessage("图片无法展示");
            return;
        }
        try {
            //显示所有图片
            List<Object> datas = new ArrayList<>();
            JSONObject json = new JSONObject(image);
            // Only "index" is read from the page's JSON. It selects the starting image, and the
            // drawable passed to ImageLoaderUtils is its placeholder.
            int index = json.optInt("index");
            for (int i = 0; i < questionBean.getMatching_img().size(); i++) {
                datas.add(questionBean.getMatching_img().get(i));
            }

            new XPopup.Builder(mContext)
                    .asImageViewer(null, index, datas,
                            null, new ImageLoaderUtils(R.drawable.kaodianhuanyuan))
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 返回试题解析数据给js的内容
    public void initAnalysisData(WebView webView) {
        com.alibaba.fastjson.JSONObject jsonObjectData = new com.alibaba.fastjson.JSONObject();
        int mscore = 0;

        if (flag == 2) { //自评成功，评分
            AnalySisBean.DataBean dataBean = new AnalySisBean.DataBean();
            if (questionBean.getMinor_topic() != null && questionBean.getMinor_topic().size() > 0) {
                dataBean.setImg(questionBean.getMinor_topic().get(0).getImgs());
                dataBean.setAnalysis(questionBean.getMinor_topic().get(0).getContent());
                questionBean.setmAnalySisBean(dataBean);
                if (questionBean.getMinor_topic().get(0).getIs_score() == 1) {
                    jsonObjectData.put("state", "0");
                    for (int i = 0; i < questionBean.getMinor_topic().size(); i++) {
                        mscore = mscore + questionBean.getMinor_topic().get(i).getScore();
                    }
                    jsonObjectData.put("score", ""+mscore);
                } else {
                    jsonObjectData.put("state", "2");
                }
            }
        }else {
            jsonObjectData.put("state", "1");
        }

        // Newlines become <br/> because the page renders the analysis as HTML; a null analysis
        // becomes an empty string.
        jsonObjectData.put("analysis",""+(questionBean.getmAnalySisBean().getAnalysis() == null ? "" :questionBean.getmAnalySisBean().getAnalysis().replaceAll("\n", "<br/>")));
        jsonObjectData.put("img",questionBean.getmAnalySisBean().getImg());
        jsonObjectData.put("comment_count",""+questionBean.getmAnalySisBean().getComment_count());
        jsonObjectData.put("agree_count",""+questionBean.getmAnalySisBean().getAgree_count());
        jsonObjectData.put("opposition_count",""+questionBean.getmAnalySisBean().getOpposition_count());
        jsonObjectData.put("is_opposition",""+questionBean.getmAnalySisBean().getIs_opposition());
        jsonObjectData.put("is_agree",""+questionBean.getmAnalySisBean().getIs_agree());
        jsonObjectData.put("analysis_id",""+questionBean.getmAnalySisBean().getId());
        jsonObjectData.put("question_id",""+questionBean.getQuestion_id());
        jsonObjectData.put("is_hide",""+questionBean.getmAnalySisBean().getIs_hide());

        // The JSON is escaped for a single-quoted JavaScript literal, so the page function
        // receives the exact JSON text as a string.
        addWebFunc(webView,"javascript:mainuserAnalysis('"+escapeJsSingleQuoted(jsonObjectData.toString())+"')");

        // Debug logging of the whole model and the sent payload.
        Log.d("dddddassssddddd", "initAnalysisData: "+new Gson().toJson(questionBean));
        Log.d("dddddassssddddd", "initAnalysisData: "+ jsonObjectData.toString());

    }

    // 试题页总的统计数据
    public void tongjiData() {
        // The label2 resource is used as a String.format pattern that receives the statistics
        // JSON, so its text decides which page call runs.
        String label2 = getResources().getString(R.string.label2);
        mResultLabel(webview, label2);
    }

    // 设置试题页总的统计数据
    public void mResultLabel(WebView webView, String label2) {
        double result;
        try {
            // The rate is right ÷ (right + wrong) × 100, rounded half-up to two decimals; 2 right
            // and 1 wrong give 66.666… and then 66.67. With no attempts, the zero-denominator
            // branch gives 0.
            double total = questionBean.getRight_count() + questionBean.getWrong_count();
            /*
             * 当分母参数是0时，正确率为0
             */
            if (total > 0) {
                result = (questionBean.getRight_count() / total) * 100;
                BigDecimal b1 = new BigDecimal(result);
                result = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                result = 0;
            }
            // Built with org.json and not passed through escapeJsSingleQuoted, unlike the other
            // two page payloads.
            JSONObject jb = new JSONObject();
            jb.put("answer_count", "" + (questionBean.getRight_count() + questionBean.getWrong_count()));
            jb.put("right_count", "" + questionBean.getRight_count());
            jb.put("right_rate", "" + result);
            String js = String.format(label2, jb.toString());
            addWebFunc(webView, js);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置试题页的所有数据
    public void initNonMaterualQuestionData(WebView webView) {
        try {
            double result = 0;
            double total = questionBean.getRight_count() + questionBean.getWrong_count();
            /*
             * 当分母参数是0时，正确率按0计算
             */

            int star = 4;// 默认显示4颗星
            // Uses the same rate formula and rounding as mResultLabel.
            if (total > 0) {
                result = (questionBean.getRight_count() / total) * 100;
                BigDecimal b1 = new BigDecimal(result);
                result = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }

            // A higher right rate gives fewer stars: above 95 gives 1, up to 95 gives 2, up to 80
            // gives 3, up to 60 gives 4, and 30 or below gives 5. With no attempts the rate is 0,
            // so the initial 4 is replaced by 5.
            if (result > 95) {
                star = 1;
            } else if (result > 80 && result <= 95) {
                star = 2;
            } else if (result > 60 && result <= 80) {
                star = 3;
            } else if (result > 30 && result <= 60) {
                star = 4;
            } else if (result <= 30) {
                star = 5;
            } else {
                star = 0;
            }

            com.alibaba.fastjson.JSONObject jsonObjectData = new com.alibaba.fastjson.JSONObject();
            // Values are joined with "" so each field goes out as a string; a null getter result
            // is sent as the text "null".
            jsonObjectData.put("question_type",""+questionBean.getType());
            jsonObjectData.put("question_num",""+questionBean.getSort_num());
            jsonObjectData.put("title_img",""+questionBean.getTitle_img());
            jsonObjectData.put("question_typestr",""+questionBean.getType_str());
            jsonObjectData.put("question_total",""+this.total);

            // Quotes in titles are turned into HTML entities before going into the JSON, so the
            // page receives &apos; and &quot; as text and must render them as HTML.
            jsonObjectData.put("question_title",""+ questionBean.getTitle().replaceAll("'","&apos;").replaceAll("\"","&quot;"));

            // The "topic" array is sent only when there are minor topics, with the same
            // quote-to-entity conversion as the title.
            if (questionBean.getMinor_topic() != null && questionBean.getMinor_topic().size() > 0){
                JSONArray topictext = new JSONArray();
                for (int i = 0; i < questionBean.getMinor_topic().size(); i++){
                    topictext.add(""+questionBean.getMinor_topic().get(i).getTitle().replaceAll("'","&apos;").replaceAll("\"","&quot;"));
                }
                jsonObjectData.put("topic",topictext);
            }

            // Self-evaluation mode sends state "3". It sends the stored answer once the first
            // minor topic is scored and "2" before that, and sends no question_answer when there
            // are no minor topics. Other modes send state "1" for an empty answer and "2"
            // otherwise, together with the raw answer.
            if (flag == 2){
                jsonObjectData.put("state","3");
                if (questionBean.getMinor_topic()!=null&&questionBean.getMinor_topic().size()>0) {
                    if (questionBean.getMinor_topic().get(0).getIs_score() == 1){
                        jsonObjectData.put("question_answer",questionBean.getUser_answer().getAnswer());
                    }else {
                        jsonObjectData.put("question_answer","2");
                    }
                }
            }else {
                if ("".equals(questionBean.getUser_answer().getAnswer())){
                    jsonObjectData.put("state","1");
                }else {
                    jsonObjectData.put("state","2");
                }
                jsonObjectData.put("question_answer",questionBean.getUser_answer().getAnswer());
            }

            JSONArray remarks = new JSONArray();

            // Each restore entry becomes an object with img, key and title; a null title is sent
            // as an empty string.
            if (questionBean.getRestore()!=null && questionBean.getRestore().size()>0){
                for (int i = 0; i < questionBean.getRestore().size(); i++){
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("img",""+questionBean.getRestore().get(i).getImg());
                    jsonObject.put("key",""+questionBean.getRestore().get(i).getKey());
                    if (questionBean.getRestore().get(i).getTitle() != null){
                        jsonObject.put("title",""+ questionBean.getRestore().get(i).getTitle().replaceAll("'","&apos;").replaceAll("\"","&quot;"));
                    }else {
                        jsonObject.put("title","");
                    }
                    remarks.add(jsonObject);
                }
            }

            jsonObjectData.put("question_restore",remarks);
            // getExplain() must be non-null. Any exception in this method is caught below, and
            // then the page receives no maininit_clt call at all.
            jsonObjectData.put("question_explain",""+questionBean.getExplain().replaceAll("'","&apos;").replaceAll("\"","&quot;"));
            jsonObjectData.put("question_star",""+star);
            jsonObjectData.put("question_source",""+questionBean.getSource());
            jsonObjectData.put("question_discussnum",""+questionBean.getComment_count());

            // Line breaks in the serialized text become <br/> before the single-quote escaping,
            // and the result is passed to maininit_clt.
            addWebFunc(webView,"javascript:maininit_clt('"+escapeJsSingleQuoted(jsonObjectData.toString().replaceAll("\n", "<br/>"))+"')");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("CheckResult")
    public void getData(){
        HttpParams params = new HttpParams();
        params.put("exam_id",""+unit_id);
        params.put("question_id",""+questionBean.getQuestion_id());
        HttpManagerService.request(mContext, HttpMethod.GET,HttpManageApi.selfRatingApi, EvaluateBean.class,params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose()).subscribe(new io.reactivex.Observer<EvaluateBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(EvaluateBean bean) {
                // Nothing is shown for a reply code other than "200". The question id is compared
                // as a string so a reply for another question shows the error toast instead of
                // opening the evaluation screen.
                if (bean.getCode().equals("200")){
                    if (bean.getData().getQuestion_id().equals(""+questionBean.getQuestion_id())){
                        //评分模块数据为空打不开页面
                        if (bean.getData().getScore_points() != null && bean.getData().getScore_points().size() > 0){
                            for (int i = 0; i < bean.getData().getScore_points().size(); i++) {
                                for (int j = 0; j < models.size(); j++) {
                                    // Each scoring point is matched to a model with the same topic
                                    // id. Every option score of every point is wrapped in an
                                    // OptionClick with item click 0, and the point list is then
                                    // attached to that model.
                                    if (models.get(j).getId().equals(bean.getData().getScore_points().get(i).getTopic_id())){
                                        if (bean.getData().getScore_points().get(i).getPoints().size() > 0){
                                            for (int k = 0; k < bean.getData().getScore_points().get(i).getPoints().size(); k++) {
                                                List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> mOptionClickList = new ArrayList<>();
                                                for (int m = 0; m <bean.getData().getScore_points().get(i).getPoints().get(k).getScore().size() ; m++) {
                                                    EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick option = new EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick();
                                                    option.setScore(bean.getData().getScore_points().get(i).getPoints().get(k).getScore().get(m));
                                                    option.setOnItemClick(0);
                                                    mOptionClickList.add(option);
                                                }
                                                bean.getData().getScore_points().get(i).getPoints().get(k).setOptionClicks(mOptionClickList);
                                            }
                                        }
                                        models.get(j).setPoints(bean.getData().getScore_points().get(i).getPoints());
                                    }
                                }
                            }

                            Intent intent = new Intent(getActivity(), EvaluateAnsActivity.class);
                            // The enriched model list, topic options, question id, type and exam
                            // id go to EvaluateAnsActivity. The list must be Serializable at
                            // runtime for the extra.
                            intent.putExtra("ans", (Serializable) models);
                            intent.putExtra("topic_option",questionBean.getTopic_option());
                            intent.putExtra("question_id",""+questionBean.getQuestion_id());
                            intent.putExtra("question_type",""+questionBean.getType());
                            intent.putExtra("exam_id",""+unit_id);
                            startActivity(intent);
                        }else {
                            ToastUtil.toastShortMessage("数据异常请联系管理员！");
                        }
                    }else {
                        ToastUtil.toastShortMessage("数据异常请联系管理员！");
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                ToastUtil.toastShortMessage("请求服务器失败，请检查网络！");
                dismissLoading();
            }
            @Override
            public void onComplete() {
                dismissLoading();
            }
        });

    }

    /**
     * Prepares text for a single-quoted JavaScript string literal. It escapes backslash, single
     * quote, CR, LF, and U+2028 and U+2029, which end a line inside a JavaScript string. For
     * example, JSON {"t":"it's"} becomes {"t":"it\'s"}, and a JSON escape \" becomes \\" so the
     * page decodes the original JSON text. Double quotes are left as they are because the literal
     * is single-quoted.
     */
    private static String escapeJsSingleQuoted(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == (char) 0x2028) {
                sb.append("\\u2028");
            } else if (c == (char) 0x2029) {
                sb.append("\\u2029");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing when webView is null. From KitKat onward evaluateJavascript runs the script
     * without a result callback, and older versions load it as a URL. Callers pass a "javascript:"
     * prefix, which evaluateJavascript parses as a statement label, so one string works on both
     * paths.
     */
    public void addWebFunc(WebView webView, String js){
        if (webView != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(js,null);
            }else {
                webView.loadUrl(js);
            }
        }
    }

    public void initWebConfig(WebView mWebView){
        WebViewUtil.fixWebView(mWebView);

        // 设置背景色透明
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page is fetched from the network on every load instead of from the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setGeolocationEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebView.getSettings().setSupportZoom(true);//设置是否支持缩放，缩放控件
        mWebView.getSettings().setDefaultFontSize(17);

        mWebView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        mWebView.getSettings().setAppCacheEnabled(true);//开启缓存机制

        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load HTTP images but not HTTP scripts.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // The bar hides at 100 percent and otherwise shows the current progress.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Page dialogs are never shown: alerts are confirmed at once, confirm() gets
                // false, and prompt() gets null.
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                jsResult.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                jsPromptResult.cancel();
                return true;
            }
        });
    }

    /**
     * After each page load it pushes question data, then analysis, and in self-evaluation mode
     * also the statistics. The page must be loaded before these calls.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            touchSlopData(view);
            initNonMaterualQuestionData(view);
            initAnalysisData(webview);
            if (flag == 2){
                tongjiData();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigation to the question host stays inside this WebView; other links open outside.
            return SubPubFragment.loadOwnHostOnly(QuestionMainTestNewFragment.this, view, QuestionMainTestNewFragment.this.url, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }

    }
    public void touchSlopData(final WebView webView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding pause and resume lets the WebView suspend and restart its work together with
        // the fragment.
        webview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webview.onPause();
    }

    /**
     * The view is removed from its parent before destroy, and loading stops and JavaScript is
     * disabled first, so no bridge call or page script runs during teardown.
     */
    public void onDesWebView(WebView mWebview) {
        if (mWebview != null) {
            ViewParent parent = mWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebview);
            }
            mWebview.stopLoading();
            mWebview.getSettings().setJavaScriptEnabled(false);
            mWebview.clearHistory();
            mWebview.clearView();
            mWebview.removeAllViews();
            mWebview.destroy();
        }
    }

    //报错
    public void errorData(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, by which point the lifecycle-bound event observers have been
        // removed.
        onDesWebView(webview);
    }
}
