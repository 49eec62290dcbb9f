/*
 * Shows one question taken from the shared App.qIndfos list and picks the child fragment that
 * hosts it: SubjectiveNewFragment for material questions, SubAnswerFragment for answerable
 * objective ones, or SubNonMaterialQuestion for the rest. It also connects WebViews passed in by
 * callers to the app. Builder methods turn questionBean into JSON, escape it and run it as a
 * JavaScript call through addWebFunc, and answers come back through evaluateJavascript or the
 * right/wrong buttons. Requests for answers, favourites, labels, notes, statistics, analyses and
 * videos go through two presenters. Their string replies are routed by a "name" field in
 * onQuestionbankSuccess. questionBean is the shared state: clicks, replies and LiveEventBus
 * observers all change it, then redraw the bottom bar and icons and notify the registered listener
 * interfaces.
 */
package com.telnenix.legal.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.binioter.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.AnalysisPrivateActivity;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.ErrorCorrectionActivity;
import com.telnenix.legal.activity.NoteNewActivity;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.activity.Subjective.fragment.SubjectiveNewFragment;
import com.telnenix.legal.activity.circle.widget.DialogAttrShare;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.bean.BiaoqianBeab;
import com.telnenix.legal.bean.NoteNewBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.bean.QuestionStaticBean;
import com.telnenix.legal.bean.QuestionVideoInfoBean;
import com.telnenix.legal.contract.NoteContract;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.popwondow.LabelPopWindow;
import com.telnenix.legal.popwondow.NotePopWindow;
import com.telnenix.legal.popwondow.PopQuestionAnswerSet;
import com.telnenix.legal.presenter.NotePresenter;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.utils.AndroidBaseUtils;
import com.telnenix.legal.utils.BackgroundTasks;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.WebViewUtil;
import com.telnenix.legal.utils.component.MutiComponent;
import com.telnenix.legal.utils.interfaceIml.BiaoqianInterface;
import com.telnenix.legal.utils.interfaceIml.NoteListener;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view for both the note and question-bank contracts, as a click listener for the
 * error and font controls, and as the callback for the font dialog.
 */
public class SubPubFragment extends BaseMvpFragment<MultiplePresenter> implements NoteContract.NoteView<NoteNewBean>, QuestionbankContract.QuestionbankView<String>, View.OnClickListener
        , DialogAttrShare.callBack {

    /**
     * The list element at position in App.qIndfos, not a copy, so every setter called on it here
     * also changes the entry other pages read from that list.
     */
    public QuestionNewListBean.QuestionBean questionBean;
    public ImageView moresize;
    /**
     * Read from the fragment arguments. keyName is used as the parameter or JSON key that carries
     * sid, and the value "sid" selects module type 1 over 15 in the comment screens. An empty sid
     * hides the bottom bar and skips the statistics and analysis requests.
     */
    public String total,sid,keyName;
    /**
     * Result area shown once the question has an answer other than "2"; mChangeButtomState,
     * getAnsData and onSubmitClick switch it against submitview.
     */
    public RelativeLayout relview;
    public Button submitview,btn_comment;
    /**
     * Index into App.qIndfos, taken from the "position" argument.
     */
    public int position;
    /**
     * Both presenters are created inside createPresenter, and the click handlers and request
     * methods use these fields directly.
     */
    private QuestionbankPresenter mQuestionbankPresenter;
    private NotePresenter mNotePresenter;
    private RelativeLayout buttomrelview;
    private TextView zuoduil,zuocuol;
    private ProgressBar progressBar;
    /**
     * Right/wrong self-marking bar, shown only when the stored answer is "2", meaning an analysis
     * exists but the user has not marked the question.
     */
    private LinearLayout line_viewok;
    /**
     * Notified after an objective answer is saved or statistics or labels change, and asked to
     * submit when the submit button is pressed for an answerable question.
     */
    private SubAnswerListenter mSubAnswerListenter;
    /**
     * Notified after a right/wrong mark, a label or statistics change, and when an analysis
     * arrives or is replaced, so it can redraw its page.
     */
    private SubNonMaterialListener mSubNonMaterialListener;
    private ImageView questiondetails_btn_zantong;
    private ImageView questiondetails_btn_centerMsg;
    private ImageView questiondetails_btn_collect;
    private ImageView questiondetails_btn_edit;

    /**
     * Callbacks for a page without material: redraw the label or result area, restore the shown
     * answer state, and reload the analysis section.
     */
    public interface SubNonMaterialListener{
       void mResultLabelListener();
       void mRestoreData();
       void initAnalysisData();//刷新解析
    }

    /**
     * Callbacks for an answerable objective page: redraw the result labels, and submit the chosen
     * answer when submitview is pressed.
     */
    public interface SubAnswerListenter{
        void mResultLabelListener();
        void mSubAnswerListenter();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are added to one MultiplePresenter that is bound to this view, so each
        // reply comes back to the callbacks below.
        MultiplePresenter mMultiplePresenter = new MultiplePresenter<>(this);
        mQuestionbankPresenter = new QuestionbankPresenter();
        mNotePresenter = new NotePresenter();
        mMultiplePresenter.addPresenter(mQuestionbankPresenter);
        mMultiplePresenter.addPresenter(mNotePresenter);
        return mMultiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subpub;
    }


    @Override
    protected void initViews(ViewHolder holder, View root) {
        Bundle bundle = getArguments();
        // The arguments must carry position, total, sid and keyName. Nothing here supplies a
        // default for a missing key.
        position = bundle.getInt("position");
        // questionBean is set only when the shared list has entries, and almost every method below
        // reads it.
        if(App.qIndfos.size()>0){
            questionBean = App.qIndfos.get(position);
        }
        total = bundle.getString("total");
        sid = bundle.getString("sid");
        keyName = bundle.getString("keyName");

        buttomrelview = (RelativeLayout) holder.get(R.id.buttomrelview);
        // Only an empty string hides the bar. A null sid does not equal "" and leaves the bar
        // visible.
        if("".equals(sid)) {
            buttomrelview.setVisibility(View.GONE);
        }else{
            buttomrelview.setVisibility(View.VISIBLE);
        }
        progressBar = (ProgressBar) holder.get(R.id.progressBar);
        moresize = (ImageView) holder.get(R.id.moresize);
        submitview = (Button) holder.get(R.id.submitview);
        btn_comment = (Button) holder.get(R.id.btn_comment);
        relview = (RelativeLayout)holder.get(R.id.relview);

        //题目下面四个按钮
        questiondetails_btn_zantong = (ImageView) holder.get(R.id.questiondetails_btn_zantong);
        questiondetails_btn_centerMsg = (ImageView) holder.get(R.id.questiondetails_btn_centerMsg);
        questiondetails_btn_collect = (ImageView) holder.get(R.id.questiondetails_btn_collect);
        questiondetails_btn_edit = (ImageView) holder.get(R.id.questiondetails_btn_edit);

        //对错视图
        line_viewok = (LinearLayout) holder.get(R.id.line_viewok);
        zuoduil = (TextView) holder.get(R.id.zuoduil);
        zuocuol = (TextView) holder.get(R.id.zuocuol);

        // The answer-settings popup gets this fragment, so it can call back into it. It closes
        // only when dismissed explicitly, not by a touch outside, and it is destroyed on dismiss.
        moresize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopQuestionAnswerSet popQuestionAnswerSet = new PopQuestionAnswerSet(getActivity(),SubPubFragment.this);
                new XPopup.Builder(getActivity())
                        .dismissOnTouchOutside(false)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .enableDrag(false)
                        .asCustom(popQuestionAnswerSet).show();
            }
        });

        // Self-marking: "1" records the question as right and "0" as wrong, and either value is
        // sent as both the answer and the result.
        zuoduil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnsData("1");
            }
        });
        zuocuol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnsData("0");
            }
        });
        // Sets the initial state of the submit button, result area and marking bar before any
        // analysis or statistics arrive.
        mChangeButtomState();

        // For keyName "sid" the comment screen gets module_type 1 and the real sid. Any other
        // keyName gets module_type 15 with sid "0", and both branches overwrite the sid extra put
        // just above.
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("sid",""+sid);
                intent.putExtra("obj_id",""+questionBean.getQuestion_id());
                if(keyName.equals("sid")){
                    intent.putExtra("module_type","1");
                    intent.putExtra("sid",""+sid);
                }else{
                    intent.putExtra("module_type","15");
                    intent.putExtra("sid","0");
                }
                intent.putExtra("nickName","写评论");
                startActivity(intent);
            }
        });
        // Uses the same material test as the fragment choice below. Only a question of type 1, 2,
        // 8 or 9 with a reference answer asks mSubAnswerListenter to submit; every other case
        // opens ComposeAnsActivity to write an analysis.
        submitview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty material text counts only when sid is neither "2" nor "3"; for those
                // two sid values the question goes through the type checks instead.
                if(questionBean.getMakings()!=null&&!"".equals(questionBean.getMakings())&&!sid.equals("2")&&!sid.equals("3")) {
                    Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                    intent.putExtra("sid", "" + sid);
                    intent.putExtra("keyName", keyName);
                    intent.putExtra("qdataBean", questionBean);
                    startActivity(intent);
                }else {
                    // Types 8, 38 and 39 with an answer are already rewritten to "1" during
                    // initViews, so by the time of a click they match the "1" test here.
                    if (questionBean.getType().equals("1") || questionBean.getType().equals("2") || questionBean.getType().equals("8") || questionBean.getType().equals("9")) {
                        if (questionBean.getAnswer() == null || "".equals(questionBean.getAnswer())) {
                            Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                            intent.putExtra("sid", "" + sid);
                            intent.putExtra("keyName", keyName);
                            intent.putExtra("qdataBean", questionBean);
                            startActivity(intent);
                        }else{
                            //提交。切换状态
                            if (mSubAnswerListenter != null) {
                                mSubAnswerListenter.mSubAnswerListenter();
                            }
                        }
                    }else{
                        Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                        intent.putExtra("sid", "" + sid);
                        intent.putExtra("keyName", keyName);
                        intent.putExtra("qdataBean", questionBean);
                        startActivity(intent);
                    }
                }
            }
        });

        //获取笔记
        getNoteState();
        //解析部分
        getAnalysisData();
        //表示更改为私有解析
        changeAnalysisPrivate();

        //碎片逻辑
        if(questionBean.getMakings()!=null&&!"".equals(questionBean.getMakings())&&!sid.equals("2")&&!sid.equals("3")){
            submitview.setText("撰写解析");
            // The findFragment checks stop a second copy from being added when the view is rebuilt
            // while the old child is still attached.
            if (findFragment(SubjectiveNewFragment.class) == null) {
                loadRootFragment(R.id.fragmentid, new SubjectiveNewFragment());
            }
        }else{
            String type = questionBean.getType();
            if (type.equals("1") || type.equals("2") || type.equals("8") || type.equals("9")||type.equals("38") || type.equals("39")) {
                if (questionBean.getAnswer() == null || "".equals(questionBean.getAnswer())) {
                    submitview.setText("撰写解析");
                    if (findFragment(SubNonMaterialQuestion.class) == null) {
                        loadRootFragment(R.id.fragmentid, new SubNonMaterialQuestion());
                    }
                }else{
                    // Types 8, 38 and 39 are stored as "1" from here on, so the answer page and
                    // the submit handler treat them as type 1.
                    if(type.equals("8")||type.equals("38")||type.equals("39")){
                        questionBean.setType("1");
                    }
                    submitview.setText("提交");
                    if (findFragment(SubAnswerFragment.class) == null) {
                        loadRootFragment(R.id.fragmentid, new SubAnswerFragment());
                    }
                }
            }else{
                submitview.setText("撰写解析");
                if (findFragment(SubNonMaterialQuestion.class) == null) {
                    loadRootFragment(R.id.fragmentid, new SubNonMaterialQuestion());
                }
            }
        }

    }


    /**
     * Listens on a key made of QuestionAnalysisPrivateKey plus the question id. Any posted string
     * un-hides the stored analysis (is_hide 0) and asks the child to redraw it, so an analysis
     * bean must already be stored.
     */
    public void changeAnalysisPrivate(){
        // Plain observe, not sticky, and tied to this fragment's lifecycle, so only posts made
        // after registration and while the fragment is active are delivered.
        LiveEventBus.get(LiveDataConfiguration.QuestionAnalysisPrivateKey+questionBean.getQuestion_id(),String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                questionBean.getmAnalySisBean().setIs_hide(0);
                if (mSubNonMaterialListener!=null)
                    mSubNonMaterialListener.initAnalysisData();
            }
        });
    }

    public void getAnalysisData(){
        // The channel key joins sid and the question id with "--". For example, sid "12" and
        // question 345 give "12--345", so a post must use the same sid and id to reach this page.
        LiveEventBus.get(sid+"--"+questionBean.getQuestion_id(),AnalySisBean.DataBean.class).observe(this, new Observer<AnalySisBean.DataBean>() {
                @Override
                public void onChanged(AnalySisBean.DataBean dataBean) {
                    questionBean.setmAnalySisBean(dataBean);
                    // Receiving an analysis while unanswered sets the answer to "2".
                    // mChangeButtomState reads "2" as "analysis only" and shows the right/wrong
                    // choice instead of the submit button.
                    if (questionBean.getUser_answer() == null) {
                        questionBean.setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                    }
                    if(TextUtils.isEmpty(questionBean.getUser_answer().getAnswer())){
                        questionBean.getUser_answer().setAnswer("2");
                        //改变状态
                        mChangeButtomState();
                    }
                    // The child restores its page after every analysis arrives, whether or not the
                    // answer was changed to "2".
                    if(mSubNonMaterialListener!=null)
                        mSubNonMaterialListener.mRestoreData();
                }
            });
    }

    /**
     * Sends device details (arg1) and this question's keys plus the stored token and secret (arg2)
     * to the page's maininitappinfo function. Any exception is printed and no call is made.
     */
    public void  maininitNonMaterialappinfo(WebView mWebView){
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject arg1 = new JSONObject();
            arg1.put("app-version", "" + AndroidBaseUtils.getAPPVersionCode(App.instance));
            arg1.put("mobile-info", "" + AndroidBaseUtils.getDeviceName());
            arg1.put("client-type", "android");
            arg1.put("uuid", "" + AndroidBaseUtils.getIMEI(App.instance));
            jsonObject.put("arg1",arg1);
            JSONObject arg2 = new JSONObject();
            arg2.put(keyName,""+sid);
            arg2.put("question_id",""+questionBean.getQuestion_id());
            arg2.put("token", ""+ SPUtils.get(App.instance,ConfigUtils.token,""));
            arg2.put("secret", ""+SPUtils.get(App.instance,ConfigUtils.secret,""));
            jsonObject.put("arg2",arg2);
            // The JSON is escaped because it is placed inside a single-quoted JavaScript string
            // literal.
            String executeJs = "javascript:maininitappinfo('" + escapeJsString(jsonObject.toString()) + "')";
            addWebFunc(mWebView, executeJs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //解析数据初始化
    public void initAnalysisData(WebView mWebView){
        // Turns every newline in the analysis text into <br/> before it goes into the JSON. An
        // absent analysis bean or text throws out to the caller, because nothing here catches.
        JSONObject jsondata = new JSONObject();
        jsondata.put("analysis", ""+questionBean.getmAnalySisBean().getAnalysis().replaceAll("\n","<br/>"));
        jsondata.put("img", questionBean.getmAnalySisBean().getImg());
        jsondata.put("comment_count", ""+questionBean.getmAnalySisBean().getComment_count());
        jsondata.put("agree_count", ""+questionBean.getmAnalySisBean().getAgree_count());
        jsondata.put("opposition_count", ""+questionBean.getmAnalySisBean().getOpposition_count());
        jsondata.put("is_opposition", ""+questionBean.getmAnalySisBean().getIs_opposition());
        jsondata.put("is_agree", ""+questionBean.getmAnalySisBean().getIs_agree());
        jsondata.put("analysis_id", ""+questionBean.getmAnalySisBean().getId());
        jsondata.put("question_id", ""+questionBean.getQuestion_id());
        jsondata.put("is_hide",""+questionBean.getmAnalySisBean().getIs_hide());
        String executeJs = "javascript:mainuserAnalysis('" + escapeJsString(jsondata.toString()) + "')";
        addWebFunc(mWebView, executeJs);
    }

    //获取用户解析的数据内容

    public void getUserAnalysisInfoData(){
        if("".equals(sid)){
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put(keyName,""+sid);
        httpParams.put("question_id",""+questionBean.getQuestion_id());
        mQuestionbankPresenter.getQuestionAnalusis(httpParams);
    }


    /**
     * Opens the analysis editor with the same extras the submit button sends.
     */
    public void changeAnalysis(){
        Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
        intent.putExtra("sid", ""+sid);
        intent.putExtra("qdataBean", questionBean);
        intent.putExtra("keyName",keyName);
        startActivity(intent);
    }

    /**
     * Changes the bean it is given: when keyName is "sid", sid goes into the sid field and unit_id
     * is cleared; otherwise sid goes into unit_id and the sid field is cleared. The
     * private-analysis screen then gets the bean along with the raw keys.
     */
    public void gotoAnaPri(AnalySisBean.DataBean mAnalySisBean){
        if(keyName.equals("sid")){
            mAnalySisBean.setSid(sid);
            mAnalySisBean.setUnit_id("");
        }else{
            mAnalySisBean.setUnit_id(sid);
            mAnalySisBean.setSid("");
        }
        Intent intent = new Intent(getActivity(), AnalysisPrivateActivity.class);
        intent.putExtra("mAnalySisBean", mAnalySisBean);
        intent.putExtra("keyName",keyName);
        intent.putExtra("sid",""+sid);
        intent.putExtra("question_id",""+questionBean.getQuestion_id());
        startActivity(intent);
    }

    /*非资料分析*/
    //数据设置
    public void initNonMaterualQuestionData(WebView mWebView) {
        try {
            // If the right rate cannot be turned into a BigDecimal, the exception is caught below
            // and the page receives nothing.
            BigDecimal bigDecimal = new BigDecimal(questionBean.getRight_rate());
            double rightRate = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//正确率 保留两位小数
            // The grade is derived from the rate rounded half-up to two places: above 95 gives 1,
            // above 80 gives 2, above 60 gives 3, above 30 gives 4, and 30 or less gives 5. For
            // example, 80.004 rounds to 80.00 and gets grade 3, while 95.005 rounds to 95.01 and
            // gets grade 1.
            int grade = 0;
            if(rightRate>95){
                grade = 1;
            }else if(rightRate>80&&rightRate<=95){
                grade = 2;
            }else if(rightRate>60&&rightRate<=80){
                grade = 3;
            }else if(rightRate>30&&rightRate<=60){
                grade = 4;
            }else if(rightRate<=30){
                grade = 5;
            }
            JSONObject jsondata = new JSONObject();
            jsondata.put("question_type", ""+questionBean.getType());
            jsondata.put("question_num", ""+questionBean.getSort_num());
            jsondata.put("title_img", ""+questionBean.getTitle_img());
            jsondata.put(keyName, ""+sid);
            jsondata.put("question_typestr", ""+questionBean.getType_str());
            jsondata.put("question_total", ""+total);
            jsondata.put("question_title", ""+questionBean.getTitle());
            // The raw answer is put without the "" prefix used elsewhere, and getUser_answer must
            // be non-null here.
            jsondata.put("question_answer", questionBean.getUser_answer().getAnswer());
            jsondata.put("question_star", ""+grade);
            jsondata.put("question_source", ""+questionBean.getSource());
            jsondata.put("question_discussnum", ""+questionBean.getComment_count());
            // Each video is passed to the page as the key CommonUtil.getVideoMd5key derives from
            // its thumbnail, and the array stays empty when the question has no videos.
            JSONArray jsonArray = new JSONArray();
            if(questionBean.getVideos()!=null&&questionBean.getVideos().size()>0){
                for(int m=0;m<questionBean.getVideos().size();m++){
                    jsonArray.add(CommonUtil.getVideoMd5key(questionBean.getVideos().get(m).getThumb()));
                }
            }
            jsondata.put("question_video", jsonArray);

            //客观题
            String executeJs = "javascript:maininit_clt('" + escapeJsString(jsondata.toString().replaceAll("\n", "<br/>"))  + "')";
            addWebFunc(mWebView, executeJs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sticky observation, so the last note flag posted for this question is delivered as soon as
     * the observer is registered. Each flag is stored in the statistics bean, which must already
     * exist, and the icons are then redrawn.
     */
    public void getNoteState(){
        LiveEventBus.get(LiveDataConfiguration.QuestionNoteKey+questionBean.getQuestion_id(),Integer.class).observeSticky(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                questionBean.getmStatic().setIs_note(integer);
                mPartialViewChange();
            }
        });
    }


    /**
     * Sets the four icons from their flags, treating 1 as set and anything else as unset. It
     * re-attaches the four click listeners on every call, each replacing the previous one, and
     * does nothing until statistics are stored.
     */
    public void mPartialViewChange(){
        //收藏+点赞+评论
        if(questionBean.getmStatic()!=null&&questionBean!=null) {
            if (questionBean.getmStatic().getIs_collection() == 1) {//收藏
                questiondetails_btn_collect.setImageResource(R.drawable.cimgpress);
            } else {
                questiondetails_btn_collect.setImageResource(R.drawable.cimgdefault);
            }
            if (questionBean.getmStatic().getIs_comment() == 1) {//评论
                questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgpress);
            } else {
                questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgdefault);
            }
            if (questionBean.getmStatic().getIs_praise() == 1) {//点赞
                questiondetails_btn_zantong.setImageResource(R.drawable.pimgpress);
            } else {
                questiondetails_btn_zantong.setImageResource(R.drawable.pimgdefault);
            }
            if (questionBean.getmStatic().getIs_note() == 1) {//是否有笔记
                //笔记显示图片
                questiondetails_btn_edit.setImageResource(R.drawable.nimgpress);
            } else {
                questiondetails_btn_edit.setImageResource(R.drawable.nimgdefault);
            }
            // The comment and praise icons open the same list screen with the same module rules as
            // the comment button; only the flag differs, 8 for the comment icon and 9 for the
            // praise icon.
            questiondetails_btn_centerMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", ""+questionBean.getQuestion_id());
                    if(keyName.equals("sid")){
                        intent.putExtra("module_type","1");
                        intent.putExtra("sid",""+sid);
                    }else{
                        intent.putExtra("module_type","15");
                        intent.putExtra("sid","0");
                    }
                    intent.putExtra("flag", 8);
                    startActivity(intent);
                }
            });
            questiondetails_btn_zantong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", ""+questionBean.getQuestion_id());
                    if(keyName.equals("sid")){
                        intent.putExtra("module_type","1");
                        intent.putExtra("sid",""+sid);
                    }else{
                        intent.putExtra("module_type","15");
                        intent.putExtra("sid","0");
                    }
                    intent.putExtra("flag", 9);
                    startActivity(intent);
                }
            });
            // Asks the server to cancel or add the favourite depending on the current flag. The
            // local flag is flipped only when a "collect" reply reaches onQuestionbankSuccess.
            questiondetails_btn_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put(keyName, ""+sid);
                    httpParams.put("question_id", ""+questionBean.getQuestion_id());
                    if (questionBean.getmStatic().getIs_collection() == 1) {
                        httpParams.put("type", "cancel");
                    } else {
                        httpParams.put("type", "collection");
                    }
                    mQuestionbankPresenter.submitFavorites(httpParams);
                }
            });
            // A note flag of exactly 0 opens an empty editor; any other value asks for the
            // existing note. For example, a flag of 2 shows the unset icon but still fetches the
            // note when clicked.
            questiondetails_btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionBean.getmStatic().getIs_note() == 0) {
                        Intent intent = new Intent(getActivity(), NoteNewActivity.class);
                        intent.putExtra("question_id", questionBean.getQuestion_id());
                        intent.putExtra("notestr", "");
                        intent.putExtra("sid", ""+sid);
                        intent.putExtra("keyName",keyName);
                        intent.putExtra("noteStatus", ""+questionBean.getmStatic().getIs_note());
                        startActivity(intent);
                    } else {
                        //查询笔记
                        HttpParams httpParams = new HttpParams();
                        httpParams.put(keyName, ""+sid);
                        httpParams.put("question_id", ""+questionBean.getQuestion_id());
                        mNotePresenter.getQuestionNote(httpParams);
                    }
                }
            });

        }
    }

    /**
     * Requests statistics for the question unless sid is empty. The question id is passed as is,
     * not as a string.
     */
    public void mStaticData(){
      if("".equals(sid)){
         return;
      }else{
          HttpParams httpParams = new HttpParams();
          httpParams.put("question_id",questionBean.getQuestion_id());
          httpParams.put(keyName,""+sid);
          mQuestionbankPresenter.getStaticsData(httpParams);
      }
    }

    /**
     * Asks the page's commit() function for the chosen answer and does nothing below KitKat, where
     * evaluateJavascript does not exist.
     */
    public void onSubmitClick(WebView mWebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:commit()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String resule) {
                        try {
                            // A null result, or the text "null" that comes back when commit()
                            // returns nothing, cannot be judged, so a toast is shown and nothing
                            // is saved.
                            if (resule == null||"null".equals(resule)) {
                                ToastUtil.toastShortMessage("本题无法判断对错！");
                                return;
                            }
                            // commit() returns a JSON string, which evaluateJavascript delivers as
                            // a quoted JSON value. Gson unwraps that quoting, and the inner text
                            // is then parsed as an object with answer and isright.
                            String aString = new JsonParser().parse(resule).getAsString();
                            org.json.JSONObject jsonObject = new org.json.JSONObject(aString);
                            // An empty answer means nothing was chosen. The user is told to
                            // choose, and the screen stays as it is.
                            if("".equals(jsonObject.optString("answer"))){
                                ToastUtil.toastShortMessage("请选择答案");
                                return;
                            }
                            relview.setVisibility(View.VISIBLE);
                            submitview.setVisibility(View.GONE);
                            // The existing UserAnswerBean is reused when present, so the counts
                            // build on earlier submissions.
                            QuestionNewListBean.QuestionBean.UserAnswerBean userAnswerBean = questionBean.getUser_answer() != null ? questionBean.getUser_answer() : new QuestionNewListBean.QuestionBean.UserAnswerBean();
                            userAnswerBean.setIs_right(jsonObject.optString("isright"));
                            userAnswerBean.setAnswer(jsonObject.optString("answer"));
                            //总数量
                            try {
                                userAnswerBean.setAnswer_count(userAnswerBean.getAnswer_count() + 1);
                                if("1".equals(jsonObject.optString("isright"))){
                                    userAnswerBean.setRight_count(userAnswerBean.getRight_count()+1);
                                }else{
                                    userAnswerBean.setWrong_count(userAnswerBean.getWrong_count()+1);
                                }
                                userAnswerBean.setUser_rate(""+userAnswerBean.getRight_count()*100/userAnswerBean.getAnswer_count());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            questionBean.setUser_answer(userAnswerBean);
                            //更改按钮的显示
                            if (mSubAnswerListenter != null) {
                                mSubAnswerListenter.mResultLabelListener();
                            }
                            //提交答案
                            HttpParams httpParams = new HttpParams();
                            httpParams.put(keyName,""+sid);
                            httpParams.put("question_id",""+questionBean.getQuestion_id());
                            // The answer is trimmed before it is sent, although the stored answer
                            // keeps any surrounding spaces.
                            httpParams.put("answer",""+questionBean.getUser_answer().getAnswer().trim());
                            httpParams.put("is_right",""+questionBean.getUser_answer().getIs_right());
                            mQuestionbankPresenter.mCommitAns(httpParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        }
    }

    //填充题
    //选择题
    public void getAnsData(String is_right){
        relview.setVisibility(View.VISIBLE);
        submitview.setVisibility(View.GONE);
        line_viewok.setVisibility(View.GONE);
        try {
            QuestionNewListBean.QuestionBean.UserAnswerBean userAnswerBean = questionBean.getUser_answer() != null ? questionBean.getUser_answer() : new QuestionNewListBean.QuestionBean.UserAnswerBean();
            userAnswerBean.setIs_right(is_right);
            userAnswerBean.setAnswer(is_right);
            //总数量
            try {
                userAnswerBean.setAnswer_count(userAnswerBean.getAnswer_count() + 1);
                if("1".equals(is_right)){
                    userAnswerBean.setRight_count(userAnswerBean.getRight_count()+1);
                }else{
                    userAnswerBean.setWrong_count(userAnswerBean.getWrong_count()+1);
                }
                userAnswerBean.setUser_rate(""+userAnswerBean.getRight_count()*100/userAnswerBean.getAnswer_count());
            }catch (Exception e){
                e.printStackTrace();
            }
            questionBean.setUser_answer(userAnswerBean);
            //更改按钮的显示
            if (mSubNonMaterialListener != null) {
                mSubNonMaterialListener.mResultLabelListener();
            }
            // The child redraws its labels first and then restores the answer state, all before
            // the request is sent.
            if (mSubNonMaterialListener != null) {
                mSubNonMaterialListener.mRestoreData();
            }
            //提交答案
            HttpParams httpParams = new HttpParams();
            httpParams.put(keyName,""+sid);
            httpParams.put("question_id",""+questionBean.getQuestion_id());
            httpParams.put("answer",""+questionBean.getUser_answer().getAnswer().trim());
            httpParams.put("is_right",""+questionBean.getUser_answer().getIs_right());
            mQuestionbankPresenter.mCommitAns(httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //改变按钮状态

    public void mChangeButtomState(){
        if(questionBean.getUser_answer()==null
              ||
                (questionBean.getUser_answer()!=null&&
                        (questionBean.getUser_answer().getAnswer()==null|| questionBean.getUser_answer().getAnswer().equals("")))){
            submitview.setVisibility(View.VISIBLE);
            relview.setVisibility(View.GONE);
            line_viewok.setVisibility(View.GONE);
        }else{//已经做过题目
            if("2".equals(questionBean.getUser_answer().getAnswer())){ //只有解析
                submitview.setVisibility(View.GONE);
                relview.setVisibility(View.GONE);
                line_viewok.setVisibility(View.VISIBLE);
                showSubmitGuide();
            }else{
                submitview.setVisibility(View.GONE);
                relview.setVisibility(View.VISIBLE);
                line_viewok.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the one-time highlight over submitview. The flag is saved only when the guide is
     * dismissed, so a guide that was never dismissed appears again on the next call.
     */
    public void showSubmitGuide() {
        if((Boolean)SPUtils.get(mContext, ConfigUtils.isFristDoQuestion,false)){
            return;
        }
        // 1.创建GuideBuilder,设置相应属性
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(submitview)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setExitAnimationId(android.R.anim.fade_out)
                .setHighTargetPadding(10);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //保存
                SPUtils.put(mContext, ConfigUtils.isFristDoQuestion,true);
            }
        });
        builder.addComponent(new MutiComponent(2));
        // 2.创建GuideView对象并显示
        builder.createGuide().show(getActivity());
    }




    //非资料划分
    //数据设置
    public void initQuestionData(WebView mWebView) {
        try {
            BigDecimal bigDecimal = new BigDecimal(questionBean.getRight_rate());
            double rightRate = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//正确率 保留两位小数
            int grade = 0;
            if(rightRate>95){
                grade = 1;
            }else if(rightRate>80&&rightRate<=95){
                grade = 2;
            }else if(rightRate>60&&rightRate<=80){
                grade = 3;
            }else if(rightRate>30&&rightRate<=60){
                grade = 4;
            }else if(rightRate<=30){
                grade = 5;
            }

            JSONObject jsondata = new JSONObject();
            jsondata.put("question_total", ""+total);
            jsondata.put("question_type", ""+questionBean.getType());
            jsondata.put("question_title", ""+questionBean.getTitle());
            if(keyName.equals("sid")){
                jsondata.put("sid", ""+sid);
            }else{
                jsondata.put("unit_id", ""+sid);
            }
            jsondata.put("title_img", ""+questionBean.getTitle_img());
            jsondata.put("question_discussnum", ""+questionBean.getComment_count());
            // A null answer is sent as an empty string, but getUser_answer itself must be
            // non-null.
            jsondata.put("question_answer", (questionBean.getUser_answer().getAnswer()==null?"":questionBean.getUser_answer().getAnswer()));
            jsondata.put("question_source", ""+questionBean.getSource());
            jsondata.put("question_num", ""+questionBean.getSort_num());
            jsondata.put("question_star", ""+grade);
            jsondata.put("correct_answer", ""+questionBean.getAnswer());
            jsondata.put("question_explain", ""+questionBean.getExplain());
            jsondata.put("question_typestr", ""+questionBean.getType_str());
            JSONArray jsonArray = new JSONArray();
            // The option list must be non-null. Each option is copied field by field as strings,
            // so a missing field arrives as the text "null".
            for (int i = 0; i < questionBean.getOption().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("img", ""+questionBean.getOption().get(i).getImg());
                jsonObject.put("key", ""+questionBean.getOption().get(i).getKey());
                jsonObject.put("title", ""+questionBean.getOption().get(i).getTitle());
                jsonArray.add(jsonObject);
            }
            jsondata.put("question_options", jsonArray);
            JSONArray jsonpArray = new JSONArray();
            // The restore list is optional and is sent as an empty array when absent or empty.
            if (questionBean.getRestore() != null && questionBean.getRestore().size() > 0) {
                for (int x = 0; x < questionBean.getRestore().size(); x++) {
                    JSONObject jasondata = new JSONObject();
                   jasondata.put("img",""+questionBean.getRestore().get(x).getImg());
                   jasondata.put("key",""+questionBean.getRestore().get(x).getKey());
                   jasondata.put("title",""+questionBean.getRestore().get(x).getTitle());
                   jsonpArray.add(jasondata);
                }
            }
            jsondata.put("question_restore", jsonpArray);
            JSONArray jsonArrayIm = new JSONArray();
            if(questionBean.getVideos()!=null&&questionBean.getVideos().size()>0){
                for(int m=0;m<questionBean.getVideos().size();m++){
                    jsonArrayIm.add(CommonUtil.getVideoMd5key(questionBean.getVideos().get(m).getThumb()));
                }
            }
            jsondata.put("question_video", jsonArrayIm);
            //客观题
            String executeJs = "javascript:init('" + escapeJsString(jsondata.toString()) + "')";
            addWebFunc(mWebView, executeJs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNoteSuccess(final NoteNewBean mNoteBean) {
        NotePopWindow mNotePopWindow = new NotePopWindow(getActivity(), mNoteBean.getData().getContent());
        new XPopup.Builder(getActivity())
                .moveUpToKeyboard(false)
                .asCustom(mNotePopWindow)
                .show();
        mNotePopWindow.setmNoteListener(new NoteListener() {
            @Override
            public void onDoClick() {
                Intent intent = new Intent(mContext, NoteNewActivity.class);
                intent.putExtra("question_id", questionBean.getQuestion_id());
                intent.putExtra("notestr", mNoteBean.getData().getContent());
                intent.putExtra("noteStatus", ""+questionBean.getmStatic().getIs_note());
                intent.putExtra("sid", ""+sid);
                intent.putExtra("keyName",keyName);
                startActivity(intent);
            }
        });
    }

    /**
     * The request is posted to the UI thread. videoIndex is an index into this question's video
     * list.
     */
    public void getQuestionVideoInfo(int videoIndex){
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpParams httpParams = new HttpParams();
                httpParams.put(keyName, ""+sid);
                httpParams.put("id", ""+questionBean.getVideos().get(videoIndex).getId());
                mQuestionbankPresenter.getQuestionVideo(httpParams);
            }
        });

    }


    /**
     * s must be a JSON object whose "name" selects the action and whose "value" holds any payload.
     * Unknown names are ignored, and a parse or handling failure is only printed.
     */
    @Override
    public void onQuestionbankSuccess(String s) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
            // Flips the local favourite flag without reading the reply's value, which matches the
            // request made from the favourite icon.
            if (jsonObject.optString("name").equals("collect")) {
                if (questionBean.getmStatic().getIs_collection() == 1) {
                    questionBean.getmStatic().setIs_collection(0);
                } else {
                    questionBean.getmStatic().setIs_collection(1);
                }
                //刷新收藏按钮
                mPartialViewChange();
            } else if (jsonObject.optString("name").equals("statics")) {
                // Replaces the whole statistics bean, redraws the icons, and tells both kinds of
                // child to redraw labels and results.
                QuestionStaticBean.DataBean mStatic = new Gson().fromJson(jsonObject.optString("value"), QuestionStaticBean.DataBean.class);
                questionBean.setmStatic(mStatic);
                //更新收藏+笔记+点赞+评论的数量
                mPartialViewChange();
                //更改按钮
                if (mSubAnswerListenter != null) {
                    mSubAnswerListenter.mResultLabelListener();
                }
                //更改按钮---非资料
                if (mSubNonMaterialListener != null) {
                    mSubNonMaterialListener.mResultLabelListener();
                }
            } else if(jsonObject.optString("name").equals("label")){
                ToastUtil.toastShortMessage("操作成功");
            } else if(jsonObject.optString("name").equals("ownanalysis")){
                // Here the value holds a full AnalySisBean, and only its data part is stored
                // before the child reloads the analysis section.
                String value = jsonObject.optString("value");
                AnalySisBean mAnalySisBean = new Gson().fromJson(value, AnalySisBean.class);
                questionBean.setmAnalySisBean(mAnalySisBean.getData());
                if (mSubNonMaterialListener!=null)
                    mSubNonMaterialListener.initAnalysisData();
            }else if(jsonObject.optString("name").equals("questionVideoinfo")){
                // Opens the comment list for the returned video with module_type 10 and flag 12.
                String value = jsonObject.optString("value");
                QuestionVideoInfoBean bean = new Gson().fromJson(value, QuestionVideoInfoBean.class);
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("mCourseChapterBean", bean.getData());
                intent.putExtra("module_type","10");
                intent.putExtra("keyName",keyName);
                intent.putExtra("sid",""+sid);
                intent.putExtra("obj_id", ""+bean.getData().getId());
                intent.putExtra("flag", 12);
                startActivity(intent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        ToastUtil.toastShortMessage(message);
    }


    /**
     * A question page's navigation (its shouldOverrideUrlLoading): a link to the page's own host
     * over https loads in its WebView; any other link opens outside, away from the page's bridge.
     * Returns true: the link is handled here.
     */
    public static boolean loadOwnHostOnly(Fragment page, WebView webView, String pageUrl, String link) {
        Uri target = Uri.parse(link);
        if ("https".equals(target.getScheme()) && Uri.parse(pageUrl).getHost().equals(target.getHost())) {
            webView.loadUrl(link);
        } else {
            try {
                page.startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * Sets up a transparent, scroll-bar-free WebView with JavaScript and DOM storage on. It ties
     * the progress bar to page loading and follows the shared font-size channel.
     */
    public void initWebConfig(final WebView mWebView) {
        WebViewUtil.fixWebView(mWebView);
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        /**
         * 设置背景颜色 透明
         */
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);//滚动条相关的关闭掉
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setGeolocationEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDefaultFontSize(17);
        mWebView.getSettings().setAllowFileAccess(true);

        // MIXED_CONTENT_COMPATIBILITY_MODE lets an https page load http images but not http
        // scripts. The setting exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // The progress bar hides only at 100 and otherwise shows the current percent.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

            // Page dialogs never reach the user: alerts are confirmed, and confirm and prompt
            // dialogs are cancelled, so the page sees "OK" for an alert and "cancel" for the
            // others.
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

        // Starts from the stored text zoom, which defaults to 100 percent, then follows every
        // value posted on "Increaseordecrease", such as those posted by setFontSize, while this
        // fragment's lifecycle is active.
        mWebView.getSettings().setTextZoom((Integer) SPUtils.get(getActivity(), ConfigUtils.fontsize, 100));
        //Increaseordecrease
        LiveEventBus.get("Increaseordecrease", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mWebView.getSettings().setTextZoom(integer);
            }
        });
    }


    /**
     * Opens the comment list with flag 1 and both havecomment extras false, using the same
     * module_type and sid rules as the comment button.
     */
    public void goToComment() {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("obj_id", ""+questionBean.getQuestion_id());
        if(keyName.equals("sid")){
            intent.putExtra("module_type","1");
            intent.putExtra("sid",""+sid);
        }else{
            intent.putExtra("module_type","15");
            intent.putExtra("sid","0");
        }
        intent.putExtra("havecomment", false);
        intent.putExtra("haveparsecomment", false);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    public void setLabelData() {
        // Sorts the label list in place before showing it, so the popup and any later submission
        // use the sorted order.
        Collections.sort(questionBean.getmStatic().getLabel());
        // When the popup reports a change, the new list replaces the stored one, both kinds of
        // child redraw, and the selection is sent to the server.
        LabelPopWindow mLabelPopWindow = new LabelPopWindow(getActivity(), questionBean.getmStatic().getLabel(), new BiaoqianInterface() {
            @Override
            public void mBiaoianLinster(List<BiaoqianBeab.DataBean> mLabel, boolean isShowtil) {
                questionBean.getmStatic().setLabel(mLabel);
                //更新按钮数据
                if (mSubAnswerListenter != null) {
                    mSubAnswerListenter.mResultLabelListener();
                }
                if (mSubNonMaterialListener != null) {
                    mSubNonMaterialListener.mResultLabelListener();
                }
                //把按钮的数据提交至服务器
                if (questionBean.getmStatic().getLabel().size() > 0) {
                    HttpParams httpParams = new HttpParams();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int n = 0; n < questionBean.getmStatic().getLabel().size(); n++) {
                        if (questionBean.getmStatic().getLabel().get(n).getUser_label().equals("1")) {
                            stringBuffer.append(questionBean.getmStatic().getLabel().get(n).getId());
                            stringBuffer.append(",");
                        }
                    }
                    String labelids = "";
                    if (stringBuffer.toString().length() > 0) {
                        labelids = stringBuffer.substring(0, stringBuffer.toString().length() - 1);
                    }
                    httpParams.put(keyName, ""+sid);
                    httpParams.put("question_id", ""+questionBean.getQuestion_id());
                    httpParams.put("label", labelids);
                    mQuestionbankPresenter.putLabel(httpParams);
                }

            }
        });

        new XPopup.Builder(getActivity())
                .asCustom(mLabelPopWindow)
                .show();

    }

    /**
     * Opens the error-report screen for this question.
     */
    public void errorData() {
        Intent intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
        intent.putExtra("question_id", ""+questionBean.getQuestion_id());
        intent.putExtra("sid",""+sid);
        intent.putExtra("keyName",keyName);
        startActivity(intent);
    }

    /**
     * pfunc must hold one %s, where the label JSON is placed by String.format with no escaping, so
     * pfunc itself sets how the text is quoted. Nothing is sent when there are no labels, and
     * getUser_answer must be non-null.
     */
    public void mResultLabel(WebView mWebView, String pfunc) {
        //回调后显示
        if (questionBean.getmStatic().getLabel() != null && questionBean.getmStatic().getLabel().size() > 0) {
            try {
                org.json.JSONObject jsonobject = new org.json.JSONObject();
                org.json.JSONArray jsonArray = new org.json.JSONArray();
                for (int x = 0; x < questionBean.getmStatic().getLabel().size(); x++) {
                    org.json.JSONObject jsonpbject = new org.json.JSONObject();
                    jsonpbject.put("id", ""+questionBean.getmStatic().getLabel().get(x).getId());
                    jsonpbject.put("label", ""+questionBean.getmStatic().getLabel().get(x).getLabel());
                    jsonpbject.put("color", ""+questionBean.getmStatic().getLabel().get(x).getColor());
                    jsonpbject.put("count", ""+questionBean.getmStatic().getLabel().get(x).getCount());
                    jsonpbject.put("is_set", ""+questionBean.getmStatic().getLabel().get(x).getUser_label());
                    jsonArray.put(jsonpbject);
                }
                jsonobject.put("label", jsonArray);
                jsonobject.put("collect_count", ""+questionBean.getmStatic().getCollection_count());
                jsonobject.put("right_count", ""+questionBean.getmStatic().getRight_count());
                jsonobject.put("right_rate", ""+questionBean.getmStatic().getRight_rate());
                jsonobject.put("self_right_count", ""+questionBean.getUser_answer().getRight_count());
                jsonobject.put("self_answer_count", ""+questionBean.getUser_answer().getAnswer_count());
                jsonobject.put("self_right_rate", ""+questionBean.getUser_answer().getUser_rate());
                jsonobject.put("answer_count", ""+questionBean.getmStatic().getAnswer_count());
                String pfun = String.format(pfunc, jsonobject.toString());
                addWebFunc(mWebView, pfun);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Escapes text so it stays inside one single-quoted JavaScript string literal. Backslashes,
     * both quote marks, CR, LF and the two Unicode line separators get backslash forms, and each
     * '<' becomes \x3c so the text cannot form a closing script tag. For example, it's becomes
     * it\'s.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '<': sb.append("\\x3c"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    //执行webvie的js函数
    public void addWebFunc(WebView mWebView, String fun) {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(fun, null);
            } else {
                mWebView.loadUrl(fun);
            }
        }
    }


    /**
     * Gives the page the device's scaled touch slop in pixels, as a quoted string.
     */
    public void touchSlopData(WebView mWebView) {
        String  touchSlop = "javascript:initTouchSlop('" + ViewConfiguration.get(mWebView.getContext()).getScaledTouchSlop() + "')";
        addWebFunc(mWebView, touchSlop);
    }


    /*上传阅读*/
    public void mainSubjectinitappinfo(WebView mWebView) {
        try {
            JSONObject jsondata = new JSONObject();
            JSONObject arg1 = new JSONObject();
            arg1.put("app-version", ""+AndroidBaseUtils.getAPPVersionCode(App.instance));
            arg1.put("mobile-info", ""+AndroidBaseUtils.getDeviceName());
            arg1.put("client-type", "android");
            arg1.put("uuid", ""+AndroidBaseUtils.getIMEI(App.instance));
            jsondata.put("arg1", arg1);
            JSONObject arg2 = new JSONObject();
            arg2.put(keyName, ""+sid);
            arg2.put("question_id", ""+questionBean.getQuestion_id());
            arg2.put("token",  ""+SPUtils.get(App.instance,ConfigUtils.token,""));
            arg2.put("secret",  ""+SPUtils.get(App.instance,ConfigUtils.secret,""));
            jsondata.put("arg2", arg2);
            String executeJs = "javascript:upinitappinfo('" + escapeJsString(jsondata.toString()) + "')";
            addWebFunc(mWebView, executeJs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*主观题右侧题目展示*/
    public void initSubjectdownData(WebView mWebView) {
        try {
            JSONObject jsondata = new JSONObject();
            jsondata.put("question_type", ""+questionBean.getType());
            jsondata.put(keyName, ""+sid);
            jsondata.put("question_num", ""+questionBean.getSort_num());
            jsondata.put("question_typestr", ""+questionBean.getType_str());
            jsondata.put("question_total", ""+total);
            jsondata.put("question_title", (""+questionBean.getMakings()).replaceAll("\n","<br/>"));
            jsondata.put("question_title_img", ""+questionBean.getTitle_img());
            jsondata.put("question_answer", (questionBean.getUser_answer().getAnswer() == null ? "" : questionBean.getUser_answer().getAnswer()));
            // Newlines in the material are turned into <br/> before the JSON is built and escaped
            // for the literal.
            String executeJs = "javascript:downMessage('" + escapeJsString(jsondata.toString().replaceAll("\n","<br/>"))  + "')";
            addWebFunc(mWebView, executeJs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the question part of a material page to upinit_clt with the same grade rule as the
     * other builders. Options and restore entries go in as bean lists and are left to fastjson to
     * serialise, not copied field by field.
     */
    public void initSubjectUpQuestionData(WebView mWebView) {
        try {
            BigDecimal bigDecimal = new BigDecimal(questionBean.getRight_rate());
            double rightRate = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//正确率 保留两位小数
            int grade = 0;
            if(rightRate>95){
                grade = 1;
            }else if(rightRate>80&&rightRate<=95){
                grade = 2;
            }else if(rightRate>60&&rightRate<=80){
                grade = 3;
            }else if(rightRate>30&&rightRate<=60){
                grade = 4;
            }else if(rightRate<=30){
                grade = 5;
            }
            JSONObject jsondata = new JSONObject();
            jsondata.put("question_title", ""+questionBean.getTitle());
            jsondata.put(keyName, ""+sid);
            jsondata.put("question_options", questionBean.getOption());
            jsondata.put("question_answer", questionBean.getUser_answer().getAnswer());
            jsondata.put("question_star", ""+grade);
            jsondata.put("question_discussnum", ""+questionBean.getComment_count());
            jsondata.put("question_source", ""+questionBean.getSource());
            jsondata.put("question_restore", questionBean.getRestore());
            jsondata.put("question_explain", ""+questionBean.getExplain());
            JSONArray jsonArray = new JSONArray();
            if(questionBean.getVideos()!=null&&questionBean.getVideos().size()>0){
                for(int m=0;m<questionBean.getVideos().size();m++){
                    jsonArray.add(CommonUtil.getVideoMd5key(questionBean.getVideos().get(m).getThumb()));
                }
            }
            jsondata.put("question_video", jsonArray);
            String executeJs = "javascript:upinit_clt('" + escapeJsString(jsondata.toString())  + "')";
            addWebFunc(mWebView, executeJs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same payload as initAnalysisData, but without the newline-to-<br/> step and sent to
     * upuserAnalysis. It likewise needs a stored analysis bean.
     */
    public void  initSubjectAnalysisData(WebView mWebView){
        JSONObject jsondata = new JSONObject();
        jsondata.put("analysis", ""+questionBean.getmAnalySisBean().getAnalysis());
        jsondata.put("img", questionBean.getmAnalySisBean().getImg());
        jsondata.put("comment_count", ""+questionBean.getmAnalySisBean().getComment_count());
        jsondata.put("agree_count", ""+questionBean.getmAnalySisBean().getAgree_count());
        jsondata.put("opposition_count", ""+questionBean.getmAnalySisBean().getOpposition_count());
        jsondata.put("is_opposition", ""+questionBean.getmAnalySisBean().getIs_opposition());
        jsondata.put("is_agree", ""+questionBean.getmAnalySisBean().getIs_agree());
        jsondata.put("analysis_id", ""+questionBean.getmAnalySisBean().getId());
        jsondata.put("question_id", ""+questionBean.getQuestion_id());
        jsondata.put("is_hide", ""+questionBean.getmAnalySisBean().getIs_hide());
        String executeJs = "javascript:upuserAnalysis('" + escapeJsString(jsondata.toString()) + "')";
        addWebFunc(mWebView, executeJs);
    }

    /**
     * The page supplies JSON with an "index", which defaults to 0 when missing, to open the
     * matching images at that position. A null or empty string shows a toast, because
     * "".equals(null) is false and the null test then fails.
     */
    public void showRestoreImgs(String json) {
        if(!"".equals(json)&&json!=null){
            try {
                List<Object> mdata = new ArrayList<>();
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                int index = jsonObject.optInt("index");
                for(int x=0;x<questionBean.getMatching_img().size();x++){
                    mdata.add(questionBean.getMatching_img().get(x));
                }
                new XPopup.Builder(mContext)
                        .asImageViewer(null, index, mdata, null, new ImageLoaderUtils(R.drawable.kaodianhuanyuan))
                        .show();
            }catch (Exception e){
               e.printStackTrace();
            }
        }else{
            ToastUtil.toastShortMessage("图片无法展示");
        }
    }

    /**
     * Only the error-report and font controls are handled; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error_correction:
                errorData();
                break;
            case R.id.tv_font:
                DialogAttrShare d = new DialogAttrShare(getActivity());
                d.setCallback(this);
                d.show();
                break;
        }
    }

    /**
     * Maps slider steps 0 to 4 to text zoom 50, 75, 100, 125 and 150 percent. For example, step 3
     * stores 125 and posts it, so every WebView set up by initWebConfig that is still observing
     * updates. Other steps change nothing.
     */
    @Override
    public void setFontSize(float size, int progress) {
        switch (progress) {
            case 0:
                SPUtils.put(getActivity(), ConfigUtils.fontsize, 50);
                LiveEventBus.get("Increaseordecrease").post(50);
                break;
            case 1:
                SPUtils.put(getActivity(), ConfigUtils.fontsize, 75);
                LiveEventBus.get("Increaseordecrease").post(75);
                break;
            case 2:
                SPUtils.put(getActivity(), ConfigUtils.fontsize, 100);
                LiveEventBus.get("Increaseordecrease").post(100);
                break;
            case 3:
                SPUtils.put(getActivity(), ConfigUtils.fontsize, 125);
                LiveEventBus.get("Increaseordecrease").post(125);
                break;
            case 4:
                SPUtils.put(getActivity(), ConfigUtils.fontsize, 150);
                LiveEventBus.get("Increaseordecrease").post(150);
                break;
        }
    }

    public SubNonMaterialListener getmSubNonMaterialListener() {
        return mSubNonMaterialListener;
    }

    /**
     * Returns this, so registration can be chained with setmSubAnswerListenter.
     */
    public SubPubFragment setmSubNonMaterialListener(SubNonMaterialListener mSubNonMaterialListener) {
        this.mSubNonMaterialListener = mSubNonMaterialListener;
        return this;
    }

    public SubAnswerListenter getmSubAnswerListenter() {
        return mSubAnswerListenter;
    }

    /**
     * Returns this for chaining. A child registers here to handle submission and result redraws.
     */
    public SubPubFragment setmSubAnswerListenter(SubAnswerListenter mSubAnswerListenter) {
        this.mSubAnswerListenter = mSubAnswerListenter;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Takes the WebView out of its parent first, then stops loading, turns JavaScript off and
     * clears it before destroy(). After this call the WebView must not be passed to addWebFunc
     * again.
     */
    public void onDesWebView(WebView mWebView){
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

}
