/*
 * Shows one question from a practice list, taking it from the shared App.questionList at the
 * "position" argument, choosing a child fragment for the question body and wiring the bottom bar
 * for submitting, commenting, praising, collecting and notes. questionBean is the state everything
 * shares: answer submissions, event-bus observers, presenter results and JS messages all change it
 * in place and then notify the owner through ActionListener and AnalysisListener. The public
 * WebView helpers take a WebView from their caller, turn questionBean into JSON and call a named
 * page function through evaluateJs; handleJsMessage takes messages back, keyed by their "name"
 * field. initViews has to run first, because it sets questionBean, sid and keyName, which every
 * other method reads.
 */
package com.fenrivan.legal.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.binioter.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.fenrivan.legal.App;
import com.fenrivan.legal.activity.AnalysisPrivateActivity;
import com.fenrivan.legal.activity.CommentListActivity;
import com.fenrivan.legal.activity.ErrorCorrectionActivity;
import com.fenrivan.legal.activity.NoteNewActivity;
import com.fenrivan.legal.activity.PublicCommentActivity;
import com.fenrivan.legal.activity.Subjective.ComposeAnsActivity;
import com.fenrivan.legal.activity.Subjective.fragment.SubjectiveNewFragment;
import com.fenrivan.legal.activity.circle.widget.TextZoomPopup;
import com.fenrivan.legal.base.BaseMvpFragment;
import com.fenrivan.legal.base.BasePresenter2;
import com.fenrivan.legal.base.ViewFinder;
import com.fenrivan.legal.bean.AnalySisBean;
import com.fenrivan.legal.bean.BiaoqianBeab;
import com.fenrivan.legal.bean.NoteNewBean;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.bean.QuestionStaticBean;
import com.fenrivan.legal.bean.QuestionVideoInfoBean;
import com.fenrivan.legal.http.callback.NoteContract;
import com.fenrivan.legal.http.callback.HttpCallback;
import com.fenrivan.legal.http.presenter.NotePresenter;
import com.fenrivan.legal.http.presenter.QuestionPresenter;
import com.fenrivan.legal.utils.Constants;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.DeviceUtils;
import com.fenrivan.legal.utils.ImageLoader;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ThreadPoolManager;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.WebViewUtils;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.interfaceIml.CompletionCallback;
import com.fenrivan.legal.utils.interfaceIml.TagListCallback;
import com.fenrivan.legal.utils.guide.GuideShape;
import com.fenrivan.legal.view.popwondow.LabelPopWindow;
import com.fenrivan.legal.view.popwondow.NotePopWindow;
import com.fenrivan.legal.view.popwondow.PopQuestionAnswerSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the note and question view callbacks so the presenters created in createPresenter can
 * report results back here, and implements the zoom listener so the font popup opened in onClick
 * can call onTextZoomChanged.
 */
public class SubPubFragment extends BaseMvpFragment<BasePresenter2> implements NoteContract.View2<NoteNewBean>, HttpCallback.QuestionView<String>, View.OnClickListener, TextZoomPopup.OnZoomChangeListener {

    /**
     * Created in createPresenter and attached to the base presenter; the note icon uses it to
     * clear an existing note.
     */
    private NotePresenter notePresenter;
    /**
     * Created in createPresenter; used for collecting, answer uploads, labels, statistics,
     * own-analysis loads and video info requests.
     */
    private QuestionPresenter questionPresenter;
    /**
     * The same object held by App.questionList at this fragment's position, so changes made here,
     * such as setType or setUser_answer, are also seen through the list.
     */
    public QuestionNewListBean.QuestionBean questionBean;
    /**
     * Passed to the page unchanged as question_total, and used in the "position+1/total" title for
     * the English modes.
     */
    public String total;
    /**
     * An empty string hides the bottom bar and makes loadQuestionCounts and loadQuestionStats
     * return early; the values "2", "3" and "17" switch the submit button and page payload into
     * their English modes.
     */
    public String sid;
    private ProgressBar progressBar;
    public ImageView moreButton;
    public Button submitButton;
    public Button commentButton;
    /**
     * Shown once the question has a submitted answer, or once every sub-question has one (see
     * updateSubAnswer).
     */
    public RelativeLayout resultLayout;//正确 错误
    /**
     * Shown only in the "answer is 2" state of updateSubmitVisibility, which observeAnalysis sets
     * for questions with no answer yet.
     */
    private LinearLayout answeredLayout;//已经做过
    private TextView correctText;
    private TextView wrongText;
    private ImageView praiseIcon;//点赞
    private ImageView commentIcon;//评论
    private ImageView collectIcon;//收藏
    private ImageView noteIcon;//笔记
    private PopQuestionAnswerSet answerSetPopup;
    private RelativeLayout bottomLayout;
    /**
     * Used as the request parameter name that carries sid; when it equals "sid" comment screens
     * get module_type "1" and the real sid, otherwise module_type "15" and sid "0".
     */
    public String keyName;

    /**
     * Index into App.questionList, also compared with the index posted on COMMENT_REFRESH so that
     * only the matching page refreshes.
     */
    public int position;
    /**
     * Optional; every call site checks it for null, so a fragment with no listener still works and
     * just skips the notifications.
     */
    private ActionListener actionListener;
    private AnalysisListener analysisListener;
    /**
     * Returns this so the owner can chain both setters when it builds the fragment.
     */
    public SubPubFragment setActionListener(ActionListener listener) {
        this.actionListener = listener;
        return this;
    }
    public SubPubFragment setAnalysisListener(AnalysisListener listener) {
        this.analysisListener = listener;
        return this;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public AnalysisListener getAnalysisListener() {
        return analysisListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subpub_law;
    }


    /**
     * Reads the arguments, binds the views, registers the event observers and adds one child
     * fragment for the question body; the observers use questionBean's id, so they must be
     * registered after questionBean is set.
     */
    @Override
    protected void initViews(ViewFinder fd, View view) {
        // Arguments are required: the code reads "position", "total", "sid", "keyName" and later
        // "englishType" without a null check on the bundle.
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        if (App.questionList.size() > 0) {
            questionBean = App.questionList.get(position);
        }
        total = bundle.getString("total");
        sid = bundle.getString("sid");
        keyName = bundle.getString("keyName");
        bottomLayout = (RelativeLayout) fd.a(R.id.buttomrelview);
        // Only an exact empty sid hides the bar; a null sid does not match "" and leaves the bar
        // visible.
        if ("".equals(sid)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        progressBar = (ProgressBar) fd.a(R.id.progressBar);
        moreButton = (ImageView) fd.a(R.id.moresize);
        submitButton = (Button) fd.a(R.id.submitview);
        commentButton = (Button) fd.a(R.id.btn_comment);
        resultLayout = (RelativeLayout) fd.a(R.id.relview);
        praiseIcon = (ImageView) fd.a(R.id.questiondetails_btn_zantong);
        commentIcon = (ImageView) fd.a(R.id.questiondetails_btn_centerMsg);
        collectIcon = (ImageView) fd.a(R.id.questiondetails_btn_collect);
        noteIcon = (ImageView) fd.a(R.id.questiondetails_btn_edit);
        answeredLayout = (LinearLayout) fd.a(R.id.line_viewok);
        correctText = (TextView) fd.a(R.id.zuoduil);
        wrongText = (TextView) fd.a(R.id.zuocuol);
        // The popup gets this fragment as its second argument; the local variable here shadows the
        // answerSetPopup field of the same name.
        moreButton.setOnClickListener(view12 -> {
            PopQuestionAnswerSet answerSetPopup = new PopQuestionAnswerSet(getActivity(), this);
            new com.lxj.xpopup.b.b_2(getActivity()).M(false).f0(false).X(true).N(false).t(answerSetPopup).M();
        });

        // The correct and wrong texts submit "1" and "0", and submitChoiceAnswer stores that value
        // as both the answer and is_right.
        correctText.setOnClickListener(v -> {
            submitChoiceAnswer("1");
        });

        wrongText.setOnClickListener(v -> {
            submitChoiceAnswer("0");
        });
        updateSubmitVisibility();
        // sid is put twice; the second putExtra inside the branch replaces the first. For example
        // keyName "sid" with sid "5" sends module_type "1" and sid "5", while any other keyName
        // sends module_type "15" and sid "0".
        commentButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
            intent.putExtra("sid", "" + sid);
            intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
            if (keyName.equals("sid")) {
                intent.putExtra("module_type", "1");
                intent.putExtra("sid", "" + sid);
            } else {
                intent.putExtra("module_type", "15");
                intent.putExtra("sid", "" + 0);
            }
            intent.putExtra("nickName", "写评论");
            startActivity(intent);
        });

        // Routes the submit press: material text (makings) outside sid 2 and 3 opens
        // ComposeAnsActivity; types other than 1, 2, 8 and 9 open it too; choice-style types with
        // a correct answer hand off to actionListener.onSubmitRequested; choice types without one
        // open the composer. Types 8, 38 and 39 with an answer were already rewritten to "1"
        // further down in initViews, so they reach this check as "1".
        submitButton.setOnClickListener(v -> {
            if (questionBean.getMakings() != null && !"".equals(questionBean.getMakings()) && !sid.equals("2") && !sid.equals("3")) {
                Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                intent.putExtra("sid", "" + sid);
                intent.putExtra("keyName", keyName);
                intent.putExtra("qdataBean", questionBean);
                startActivity(intent);
            } else {
                if (!questionBean.getType().equals("1") && !questionBean.getType().equals("2") && !questionBean.getType().equals("8") && !questionBean.getType().equals("9")) {
                    Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                    intent.putExtra("sid", "" + sid);
                    intent.putExtra("keyName", keyName);
                    intent.putExtra("qdataBean", questionBean);
                    startActivity(intent);
                } else {
                    if (questionBean.getAnswer() != null && !"".equals(questionBean.getAnswer())) {
                        if(actionListener != null){
                            actionListener.onSubmitRequested();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                        intent.putExtra("sid", "" + sid);
                        intent.putExtra("keyName", keyName);
                        intent.putExtra("qdataBean", questionBean);
                        startActivity(intent);
                    }
                }
            }
        });
        // Each observer is bound to this fragment's lifecycle and, apart from the comment refresh,
        // keyed by this question's id or sid.
        observeNoteStatus();
        observeCommentRefresh();
        observeAnalysis();
        observeAnalysisUpdate();
        observeMaterialQuestion();
        // Picks the child body: material questions outside sid 2 and 3 get SubjectiveNewFragment,
        // choice-style types with a correct answer get SubAnswerFragment, and everything else gets
        // SubNonMaterialQuestion. The findFragment checks stop a second copy from being added when
        // the views are built again.
        if (questionBean.getMakings() != null && !"".equals(questionBean.getMakings()) && !sid.equals("2")&& !sid.equals("3")) {
            submitButton.setText("撰写解析");
            if (findFragment(SubjectiveNewFragment.class) == null) {
                addFragment(R.id.fragmentid, SubjectiveNewFragment.newInstance(questionBean));
                // A material question with sub-questions hides the single submit button, since its
                // sub-questions are answered one by one and reported through
                // EVENT_MATERIAL_QUESTION_SUCCESS.
                if (questionBean.getSonQuestion() != null && questionBean.getSonQuestion().size() > 0) {
                    submitButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (questionBean.getType().equals("1") || questionBean.getType().equals("2") || questionBean.getType().equals("8") || questionBean.getType().equals("9") || questionBean.getType().equals("38")|| questionBean.getType().equals("39")) {
                if (questionBean.getAnswer() != null && !"".equals(questionBean.getAnswer())) {
                    // Types 8, 38 and 39 are stored as "1" on the shared bean, so later readers of
                    // the list, and the page payload built by initQuestionData, see type "1".
                    if (questionBean.getType().equals("8")|| questionBean.getType().equals("38")|| questionBean.getType().equals("39")) {
                        questionBean.setType("1");
                    }
                    submitButton.setText("提交");
                    if (findFragment(SubAnswerFragment.class) == null) {
                        SubAnswerFragment subAnswerFragment = new SubAnswerFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("sid", sid);
                        // englishType is passed on so the answer fragment can run in the same
                        // English mode this fragment uses in updateSubmitVisibility and
                        // initQuestionData.
                        bundle1.putString("englishType", getArguments().getString("englishType"));
                        subAnswerFragment.setArguments(bundle1);
                        addFragment(R.id.fragmentid, subAnswerFragment);
                    }
                } else {
                    submitButton.setText("撰写解析");
                    if (findFragment(SubNonMaterialQuestion.class) == null) {
                        addFragment(R.id.fragmentid, new SubNonMaterialQuestion());
                    }
                }
            } else {
                submitButton.setText("撰写解析");
                if (findFragment(SubNonMaterialQuestion.class) == null) {
                    addFragment(R.id.fragmentid, new SubNonMaterialQuestion());
                }
            }
        }
    }

    /**
     * Takes a sub-question bean posted for EVENT_MATERIAL_QUESTION_SUCCESS and acts only if its
     * parent_id is this question's id. It copies the posted user answer into the child with the
     * same id, and in the same pass counts children whose is_right is non-empty. For example, with
     * 3 children where 2 were answered earlier and the posted one is the third, flag reaches 3,
     * which equals the size, so the result layout is shown. Any child still unanswered keeps the
     * layout as it was.
     */
    private void updateSubAnswer(QuestionNewListBean.QuestionBean mquestionBean) {
        if(questionBean.getQuestion_id() == mquestionBean.getParent_id()){
            int flag = 0;
            for (int index = 0;index<questionBean.getSonQuestion().size();index++){
                if(mquestionBean.getQuestion_id() == questionBean.getSonQuestion().get(index).getQuestion_id()){
                    questionBean.getSonQuestion().get(index).setUser_answer(mquestionBean.getUser_answer());
                }
                if(questionBean.getSonQuestion().get(index).getUser_answer() != null && !TextUtils.isEmpty(questionBean.getSonQuestion().get(index).getUser_answer().getIs_right())){
                    flag++;
                }
            }
            if(flag == questionBean.getSonQuestion().size()){
                resultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets up a WebView for the question page: transparent background, no scrollbars, JavaScript
     * and DOM storage on, file access on, and a default font size of 17. The text zoom comes from
     * the stored fontSize (default 100) and follows later changes posted on the
     * "Increaseordecrease" key.
     */
    public void initWebView(WebView webView){
        WebViewUtils.prepare(webView);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);//是否可以缩放，默认true
        webView.getSettings().setDefaultFontSize(17);
        //支持文件读取
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Mixed content mode exists only from Lollipop on, so older devices keep the WebView's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：只允许图片等被动混合内容
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Shows the progress bar while loading and hides it at 100. Alerts are confirmed and
        // confirm and prompt dialogs are cancelled; each handler returns true, so no native dialog
        // is shown and page scripts waiting on a confirm or prompt always get the cancelled
        // result.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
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
        // The stored value is cast to Integer, so Constants.fontSize must always be saved as an
        // int; onTextZoomChanged saves only 50, 75, 100, 125 or 150.
        webView.getSettings().setTextZoom((Integer) SpUtils.get(getActivity(), Constants.fontSize, 100));
        // Uses the same key that onTextZoomChanged sends new sizes on; the observer is bound to
        // this fragment and applies each value straight to this WebView's text zoom.
        LiveEventBus
                .e("Increaseordecrease", Integer.class)
                .m(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        webView.getSettings().setTextZoom(integer);
                    }
                });
    }

    /**
     * Starts playback through the page's play_video function; the json argument is only written to
     * the log.
     */
    public void playWordVideo(WebView webView,String json){
        evaluateJs(webView, "javascript:play_video()");
        Log.e("devuser", "initWordPlay: "+json);
    }

    /**
     * Sets which of submit, result and answered layouts shows, in three states. Submitted: the
     * user answer has an answer and a non-empty question_id, which submitChoiceAnswer and
     * evaluateCommit set. Viewed: answer is "2" with no question_id, the marker observeAnalysis
     * sets; this also shows the guide. Otherwise the question is unanswered and only the submit
     * button may show.
     */
    public void updateSubmitVisibility() {
        if (questionBean.getUser_answer() != null && questionBean.getUser_answer().getAnswer() != null && !TextUtils.isEmpty(questionBean.getUser_answer().getQuestion_id())) {
            submitButton.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            answeredLayout.setVisibility(View.GONE);
        } else if (questionBean.getUser_answer() != null && "2".equals(questionBean.getUser_answer().getAnswer())) {
            submitButton.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            answeredLayout.setVisibility(View.VISIBLE);
            showGuide();
        } else {
            // For sid 2, 3 and 17 with an englishType, submit shows when englishType is "111" or
            // the correct answer has more than one character once commas are removed; sid 17
            // always hides it. For example "A,C" becomes "AC", length 2, so submit shows, while
            // "B" has length 1 and hides it.
            if (("2".equals(sid) || "3".equals(sid)|| "17".equals(sid)) && !TextUtils.isEmpty(getArguments().getString("englishType"))) {
                if(getArguments().getString("englishType").equals("111")||questionBean.getAnswer().replaceAll(",","").length()>1){
                    if("17".equals(sid)){
                        submitButton.setVisibility(View.GONE);
                    }else {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }else {
                    submitButton.setVisibility(View.GONE);
                }
            }else {
                submitButton.setVisibility(View.VISIBLE);
            }
            resultLayout.setVisibility(View.GONE);
            answeredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the one-time guide over the submit button. The flag is stored only in onDismiss, so if
     * the guide is never dismissed it shows again the next time this state is reached.
     */
    @SuppressLint("ResourceType")
    public void showGuide() {
        Boolean isFirstDoQuestion = (Boolean) SpUtils.get(mContext, Constants.isFirstDoQuestion, false);
        if (isFirstDoQuestion) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.s(submitButton)
                .c(150)
                .h(20)
                .f(android.R.anim.fade_out)
                .j(10);
        builder.p(new GuideBuilder.b() {
                      @Override
                      public void onShown() {

                      }

                      @Override
                      public void onDismiss() {
                          SpUtils.put(mContext, Constants.isFirstDoQuestion, true);
                      }
                  }
        );
        builder.a(new GuideShape(2));
        builder.b().m(getActivity());
    }

    //更新收藏 评论 点赞 笔记图标的显示
    public void updateActionIcons() {
        if (questionBean.getmStatic() == null) {

        } else if (questionBean != null) {
            if (questionBean.getmStatic().getIs_collection() == 1) {
                collectIcon.setImageResource(R.drawable.cimgpress_law);
            } else {
                collectIcon.setImageResource(R.drawable.cimgdefault_law);
            }
            if (questionBean.getmStatic().getIs_comment() == 1) {//我们自己的评论
                commentIcon.setImageResource(R.drawable.comimgpress_law);

            } else {
                commentIcon.setImageResource(R.drawable.comimgdefault_law);
            }
            if (questionBean.getmStatic().getIs_praise() == 1) {//是否已点赞
                praiseIcon.setImageResource(R.drawable.pimgpress_law);
            } else {
                praiseIcon.setImageResource(R.drawable.pimgdefault_law);
            }
            if (questionBean.getmStatic().getIs_note() == 1) {
                noteIcon.setImageResource(R.drawable.nimgpress_law);
            } else {
                noteIcon.setImageResource(R.drawable.nimgdefault_law);
            }
           //评论
            commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
                    if (keyName.equals("sid")) {
                        intent.putExtra("module_type", "1");
                        intent.putExtra("sid", "" + sid);
                    } else {
                        intent.putExtra("module_type", "15");
                        intent.putExtra("sid", "" + 0);
                    }
                    intent.putExtra("flag", 8);
                    startActivity(intent);
                }
            });
          //赞同
            praiseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
                    if (keyName.equals("sid")) {
                        intent.putExtra("module_type", "1");
                        intent.putExtra("sid", "" + sid);
                    } else {
                        intent.putExtra("module_type", "15");
                        intent.putExtra("sid", "" + 0);
                    }
                    intent.putExtra("flag", 9);
                    startActivity(intent);
                }
            });
            //收藏
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HttpParams httpParams = new HttpParams();
                    httpParams.put(keyName, "" + sid);
                    httpParams.put("question_id", "" + questionBean.getQuestion_id());
                    if (questionBean.getmStatic().getIs_collection() == 1) {
                        httpParams.put("type", "cancel");
                    } else {
                        httpParams.put("type", "collection");
                    }
                    questionPresenter.collectQuestion(httpParams);
                }
            });
            //笔记
            noteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (questionBean.getmStatic().getIs_note() == 0) {
                        Intent intent = new Intent(getActivity(), NoteNewActivity.class);
                        intent.putExtra("question_id", questionBean.getQuestion_id());
                        intent.putExtra("notestr", "");
                        intent.putExtra("sid", "" + sid);
                        intent.putExtra("keyName", keyName);
                        intent.putExtra("noteStatus", "" + questionBean.getmStatic().getIs_note());
                        startActivity(intent);
                    } else {
                        HttpParams httpParams = new HttpParams();
                        httpParams.put(keyName, "" + sid);
                        httpParams.put("question_id", "" + questionBean.getQuestion_id());
                        notePresenter.clearNotes(httpParams);
                    }
                }
            });

        }
    }


    /**
     * Passes the system's scaled touch slop, in pixels and as a quoted string, to the page's
     * initTouchSlop function.
     */
    public void initTouchSlop2(WebView webView) {
        this.evaluateJs(webView, "javascript:initTouchSlop('" + ViewConfiguration.get(webView.getContext()).getScaledTouchSlop() + "')");
    }

    /**
     * A null WebView is ignored. From KitKat the script runs through evaluateJavascript with no
     * result callback; older versions load it as a javascript: URL, which is why every caller
     * prefixes its script with "javascript:".
     */
    public void evaluateJs(WebView webView, String script) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(script);
            }
        }
    }

    /**
     * Tells the page to cancel its word click; any exception is printed and not rethrown.
     */
    public void cancelWordClick(WebView webView) {
        try {
            this.evaluateJs(webView, "javascript:cancel_click_word()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the WebView from its parent before destroying it, then stops loading, turns
     * JavaScript off and clears history, content and child views, so destroy runs on a view that
     * is no longer in the hierarchy. A null WebView is ignored.
     */
    public void destroyWebView(WebView webView) {
        if (webView != null) {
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
        }
    }

    /**
     * The lambda parameter shadows the questionBean field, so updateSubAnswer receives the posted
     * sub-question and compares it with this fragment's own question.
     */
    public void observeMaterialQuestion() {
        LiveEventBus
                .e("EVENT_MATERIAL_QUESTION_SUCCESS", QuestionNewListBean.QuestionBean.class)
                .m(this, questionBean -> {
                    updateSubAnswer(questionBean);
                });
    }

    /**
     * 提交答案
     */
    public void submitChoiceAnswer(String answer) {
        resultLayout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        answeredLayout.setVisibility(View.GONE);
        try {

            // Reuses the existing answer bean so its counts keep adding up; a new bean starts from
            // its default counts.
            QuestionNewListBean.QuestionBean.UserAnswerBean answerBean = questionBean.getUser_answer() != null ? questionBean.getUser_answer() : new QuestionNewListBean.QuestionBean.UserAnswerBean();
            answerBean.setIs_right(answer);
            answerBean.setQuestion_id(questionBean.getQuestion_id() + "");
            answerBean.setAnswer(answer);
            try {
                answerBean.setAnswer_count(answerBean.getAnswer_count() + 1);
                if ("1".equals(answer)) {
                    answerBean.setRight_count(answerBean.getRight_count() + 1);
                } else {
                    answerBean.setWrong_count(answerBean.getWrong_count() + 1);
                }
                // Integer percentage, truncated: after 2 right out of 3 answers the rate is
                // 2*100/3 = 66. answer_count was just incremented, so the divisor is at least 1
                // when the counts start at zero or above.
                answerBean.setUser_rate(answerBean.getRight_count() * 100 / answerBean.getAnswer_count() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            questionBean.setUser_answer(answerBean);
            // The order is onDataChanged and then onAnswerChanged, both only when a listener is
            // set.
            if (analysisListener != null) {
                analysisListener.onDataChanged();
            }
            if(analysisListener != null){
                analysisListener.onAnswerChanged();
            }
            HttpParams httpParams = new HttpParams();
            httpParams.put(keyName, "" + sid);
            httpParams.put("question_id", "" + questionBean.getQuestion_id());
            // Reads back the bean stored just above, so the uploaded answer and is_right are the
            // value passed in, trimmed.
            httpParams.put("answer", "" + questionBean.getUser_answer().getAnswer().trim());
            httpParams.put("is_right", "" + questionBean.getUser_answer().getIs_right());
            questionPresenter.uploadAnswerRecord(httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开编写解析页面
     */
    public void openComposeAnswer() {
        Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("qdataBean", questionBean);
        intent.putExtra("keyName", keyName);
        startActivity(intent);
    }

    /**
     * 纠错
     */
    public void openErrorCorrection() {
        Intent intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
        intent.putExtra("question_id", "" + questionBean.getQuestion_id());
        intent.putExtra("sid", "" + sid);
        intent.putExtra("keyName", keyName);
        startActivity(intent);
    }

    /**
     * The key is NOTE_STATUS_PREFIX followed by the question id, so each fragment only hears about
     * its own question's note. The new status is stored on mStatic before the icons are redrawn,
     * so updateActionIcons shows the new state.
     */
    public void observeNoteStatus() {
        LiveEventBus
                .e(EventKeys.NOTE_STATUS_PREFIX + questionBean.getQuestion_id(), Integer.class)
                .g(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer status) {
                        questionBean.getmStatic().setIs_note(status);
                        updateActionIcons();
                    }
                });
    }

    /**
     * The position parameter shadows the field and must be a valid index into getVideos(). The
     * request is built and passed to loadVideoShareInfo on a ThreadPoolManager worker, not on the
     * caller's thread.
     */
    public void recordVideoView(int position) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpParams httpParams = new HttpParams();
                httpParams.put(keyName, "" + sid);
                httpParams.put("id", "" + questionBean.getVideos().get(position).getId());
                questionPresenter.loadVideoShareInfo(httpParams);
            }
        });

    }

    /**
     * 刷新评论
     */
    public void observeCommentRefresh() {
        LiveEventBus
                .e(EventKeys.COMMENT_REFRESH, Integer.class)
                .g(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer index) {
                        if (actionListener != null && position == index) {
                            actionListener.onItemRefresh();
                        }
                    }
                });
    }

    /**
     * Skips the request for an empty sid; otherwise asks questionPresenter.loadOwnAnalysis for
     * this question.
     */
    public void loadQuestionCounts() {
        if ("".equals(sid)) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put(keyName, "" + sid);
        httpParams.put("question_id", "" + questionBean.getQuestion_id());
        questionPresenter.loadOwnAnalysis(httpParams);
    }

    /**
     * Keyed by ANALYSIS_HIDE_PREFIX plus the question id. The posted analysis id is not read; any
     * post on the key sets is_hide to 0 on the stored analysis, so getmAnalySisBean must already
     * be set.
     */
    public void observeAnalysisUpdate() {
        LiveEventBus
                .e(EventKeys.ANALYSIS_HIDE_PREFIX + questionBean.getQuestion_id(), String.class)
                .m(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String analysisId) {
                        questionBean.getmAnalySisBean().setIs_hide(0);
                        if (analysisListener != null) {
                            analysisListener.onAnalysisUpdated();
                        }
                    }
                });
    }

    /**
     * Keyed by sid, "--" and the question id, for example "5--1203". Stores the posted analysis,
     * makes sure a user answer bean exists and, if it has no answer, sets the "2" marker so
     * updateSubmitVisibility moves to the viewed state and shows the guide; onAnswerChanged then
     * fires in every case.
     */
    public void observeAnalysis() {
        LiveEventBus
                .e(sid + "--" + questionBean.getQuestion_id(), AnalySisBean.DataBean.class)
                .m(this, new Observer<AnalySisBean.DataBean>() {
                    @Override
                    public void onChanged(@Nullable AnalySisBean.DataBean analySisBean) {
                        questionBean.setmAnalySisBean(analySisBean);
                        if (questionBean.getUser_answer() == null) {
                            questionBean.setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                        }
                        if(TextUtils.isEmpty(questionBean.getUser_answer().getAnswer())){
                            questionBean.getUser_answer().setAnswer("2");
                            updateSubmitVisibility();
                        }
                        if (analysisListener != null) {
                            analysisListener.onAnswerChanged();
                        }
                    }
                });
    }

    /**
     * 查看配图
     */
    public void showMatchingImages( String img) {
        try {
            if ("".equals(img) || img == null) {
                ToastUtils.showShortToast("图片无法展示");
                return;
            }
            JSONObject jsonObject = new JSONObject(img);
            int index = jsonObject.optInt("index");
            List<Object> imagelist = new ArrayList<>();
            // Copies the matching images into a List of Object, the element type the image viewer
            // call takes here.
            for (int i = 0; i < questionBean.getMatching_img().size(); i++) {
                imagelist.add(questionBean.getMatching_img().get(i));
            }
            new com.lxj.xpopup.b.b_2(mContext)
                    .u(null, index, imagelist, null, new ImageLoader(R.drawable.kaodianhuanyuan)).M();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 调用js代码获取提交答案
     */
    public void evaluateCommit(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:commit()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {//提交结果回调
                    try {
                        // A null result, or the text "null", means the page returned nothing, so
                        // no answer is stored.
                        if (s == null || "null".equals(s)) {
                            ToastUtils.showShortToast("本题无法判断对错！");
                            return;
                        }
                        // evaluateJavascript gives the JS value back JSON-encoded, so a returned
                        // string arrives wrapped in quotes; Gson unwraps it with getAsString, and
                        // only then is the inner text parsed as the JSON object with "answer" and
                        // "isright".
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(s);
                        String result = element.getAsString();
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if ("".equals(jsonObject.optString("answer"))) {
                            ToastUtils.showShortToast("请选择答案");
                        } else {
                            // Like submitChoiceAnswer, but is_right comes from the page, the
                            // answered layout is left as it is and the owner is told through
                            // onListRefresh instead of the analysis listener.
                            resultLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.GONE);
                            QuestionNewListBean.QuestionBean.UserAnswerBean answerBean = questionBean.getUser_answer() != null ? questionBean.getUser_answer() : new QuestionNewListBean.QuestionBean.UserAnswerBean();
                            answerBean.setQuestion_id(questionBean.getQuestion_id() + "");
                            answerBean.setIs_right(jsonObject.optString("isright"));
                            answerBean.setAnswer(jsonObject.optString("answer"));
                            try {
                                answerBean.setAnswer_count(answerBean.getAnswer_count() + 1);
                                if ("1".equals(jsonObject.optString("isright"))) {
                                    answerBean.setRight_count(answerBean.getRight_count() + 1);
                                } else {
                                    answerBean.setWrong_count(answerBean.getWrong_count() + 1);
                                }
                                // Same truncated rate as in submitChoiceAnswer: 3 right out of 4
                                // answers gives 75.
                                answerBean.setUser_rate(answerBean.getRight_count() * 100 / answerBean.getAnswer_count() + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            questionBean.setUser_answer(answerBean);
                            if (actionListener != null) {
                                actionListener.onListRefresh();
                            }
                            HttpParams httpParams = new HttpParams();
                            httpParams.put(keyName, "" + sid);
                            httpParams.put("question_id", "" + questionBean.getQuestion_id());
                            httpParams.put("answer", "" + questionBean.getUser_answer().getAnswer().trim());
                            httpParams.put("is_right", "" + questionBean.getUser_answer().getIs_right());
                            questionPresenter.uploadAnswerRecord(httpParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 标签
     */
    public void showLabelPicker() {
        Collections.sort(questionBean.getmStatic().getLabel());
        LabelPopWindow popup = new LabelPopWindow(getActivity(), questionBean.getmStatic().getLabel(), new TagListCallback() {
            @Override
            public void onTagsLoaded(List<BiaoqianBeab.DataBean> lableList, boolean isRefresh) {
                questionBean.getmStatic().setLabel(lableList);
                if (actionListener != null) {
                    actionListener.onListRefresh();
                }
                if (analysisListener != null) {
                    analysisListener.onDataChanged();
                }
                // Sends nothing when the returned list is empty. Otherwise it joins the ids of
                // labels whose user_label is "1" and cuts the trailing comma: ids 4 and 7 give
                // "4,7," and then "4,7". With no selected labels the string stays empty and is
                // still sent.
                if (questionBean.getmStatic().getLabel().size() > 0) {
                    HttpParams httpParams = new HttpParams();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < questionBean.getmStatic().getLabel().size(); i++) {
                        if (questionBean.getmStatic().getLabel().get(i).getUser_label().equals("1")) {
                            stringBuffer.append(questionBean.getmStatic().getLabel().get(i).getId());
                            stringBuffer.append(",");
                        }
                    }
                    String labelstr;
                    if (stringBuffer.toString().length() > 0) {
                        labelstr = stringBuffer.substring(0, stringBuffer.toString().length() - 1);
                    } else {
                        labelstr = "";
                    }
                    httpParams.put(keyName, "" + sid);
                    httpParams.put("question_id", "" + questionBean.getQuestion_id());
                    httpParams.put("label", labelstr);
                    questionPresenter.setUserLabel(httpParams);

                }
            }
        });
        new com.lxj.xpopup.b.b_2(getActivity()).t(popup).M();
    }

    /**
     * json is a String.format pattern whose first %s receives the label and statistics object.
     * Nothing is sent when there are no labels, and a missing user answer throws inside the try,
     * so the call is skipped after the error is printed.
     */
    public void pushLabelStats(WebView webView, String json) {
        if(questionBean.getmStatic().getLabel() != null && questionBean.getmStatic().getLabel().size() > 0){
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < questionBean.getmStatic().getLabel().size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("id", "" + questionBean.getmStatic().getLabel().get(i).getId());
                    object.put("label", "" + questionBean.getmStatic().getLabel().get(i).getLabel());
                    object.put("color", "" + questionBean.getmStatic().getLabel().get(i).getColor());
                    object.put("count", "" + questionBean.getmStatic().getLabel().get(i).getCount());
                    object.put("is_set", "" + questionBean.getmStatic().getLabel().get(i).getUser_label());
                    jsonArray.put(object);
                }
                jsonObject.put("label", jsonArray);
                jsonObject.put("collect_count", "" + questionBean.getmStatic().getCollection_count());
                jsonObject.put("right_count", "" + questionBean.getmStatic().getRight_count());
                jsonObject.put("right_rate", "" + questionBean.getmStatic().getRight_rate());
                jsonObject.put("self_right_count", "" + questionBean.getUser_answer().getRight_count());
                jsonObject.put("self_answer_count", "" + questionBean.getUser_answer().getAnswer_count());
                jsonObject.put("self_right_rate", "" + questionBean.getUser_answer().getUser_rate());
                jsonObject.put("answer_count", "" + questionBean.getmStatic().getAnswer_count());
                evaluateJs(webView, String.format(json, jsonObject.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the comment list with flag 1 and both comment flags false; module and sid follow the
     * same keyName rule as the other comment screens.
     */
    public void openCommentList() {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
        if (keyName.equals("sid")) {
            intent.putExtra("module_type", "1");
            intent.putExtra("sid", "" + sid);
        } else {
            intent.putExtra("module_type", "15");
            intent.putExtra("sid", "" + 0);
        }
        intent.putExtra("havecomment", false);
        intent.putExtra("haveparsecomment", false);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    /**
     * Wraps both presenters in one BasePresenter2 bound to this view; the two fields are set here,
     * so they exist once the base class has called this method.
     */
    @Override
    protected BasePresenter2 createPresenter() {
        BasePresenter2 presenter = new BasePresenter2<SubPubFragment>(this);
        questionPresenter = new QuestionPresenter();
        notePresenter = new NotePresenter();
        presenter.attach(questionPresenter);
        presenter.attach(notePresenter);
        return presenter;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShortToast(msg);
    }


    /**
     * Shows the note's content in a popup; choosing to edit opens NoteNewActivity filled with that
     * content and the current note status.
     */
    @Override
    public void onNoteLoaded(NoteNewBean note) {
        NotePopWindow notePopWindow = new NotePopWindow(getActivity(), note.getData().getContent());
        new com.lxj.xpopup.b.b_2(getActivity()).f0(false).t(notePopWindow).M();
        notePopWindow.setmNoteListener(new CompletionCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(mContext, NoteNewActivity.class);
                intent.putExtra("question_id", questionBean.getQuestion_id());
                intent.putExtra("notestr", note.getData().getContent());
                intent.putExtra("noteStatus", "" + questionBean.getmStatic().getIs_note());
                intent.putExtra("sid", "" + sid);
                intent.putExtra("keyName", keyName);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Maps the popup's step 0 to 4 onto zoom 50, 75, 100, 125 and 150, storing it as fontSize and
     * sending it on "Increaseordecrease", the key initWebView observes. Any other position changes
     * nothing.
     */
    @Override
    public void onTextZoomChanged(float textZoom, int position) {
        switch (position) {
            case 0:
                SpUtils.put(getActivity(), Constants.fontSize, 50);
                LiveEventBus.d("Increaseordecrease").d(50);
                break;
            case 1:
                SpUtils.put(getActivity(), Constants.fontSize, 75);
                LiveEventBus.d("Increaseordecrease").d(75);
                break;
            case 2:
                SpUtils.put(getActivity(), Constants.fontSize, 100);
                LiveEventBus.d("Increaseordecrease").d(100);
                break;
            case 3:
                SpUtils.put(getActivity(), Constants.fontSize, 125);
                LiveEventBus.d("Increaseordecrease").d(125);
                break;
            case 4:
                SpUtils.put(getActivity(), Constants.fontSize, 150);
                LiveEventBus.d("Increaseordecrease").d(150);
                break;
        }
    }


    /**
     * Handles the font-size and error-report views; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_font:
                TextZoomPopup textZoomPopup = new TextZoomPopup(getActivity());
                textZoomPopup.setOnZoomChangeListener(this);
                textZoomPopup.show();
                break;
            case R.id.tv_error_correction:
                openErrorCorrection();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the message's "name". "collect" flips is_collection and redraws icons;
     * "statics" replaces mStatic with the parsed value and notifies both listeners; "label" shows
     * a success toast; "ownanalysis" stores the parsed analysis; "questionVideoinfo" opens the
     * video's comment list. Unknown names are ignored, and parse errors are printed.
     */
    @Override
    public void handleJsMessage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optString("name").equals("collect")) {
                // Assumes mStatic is set; the flip mirrors the cancel or collection request sent
                // by the collect icon.
                if (questionBean.getmStatic().getIs_collection() == 1) {
                    questionBean.getmStatic().setIs_collection(0);
                } else {
                    questionBean.getmStatic().setIs_collection(1);
                }
                updateActionIcons();
            } else if (jsonObject.optString("name").equals("statics")) {//统计数据
                String datas = jsonObject.optString("value");
                QuestionStaticBean.DataBean staticsBean = new Gson().fromJson(datas, QuestionStaticBean.DataBean.class);
                questionBean.setmStatic(staticsBean);
                updateActionIcons();
                if(actionListener != null){
                    actionListener.onListRefresh();
                }

                if (analysisListener != null) {
                    analysisListener.onDataChanged();
                }
            } else if (jsonObject.optString("name").equals("label")) {
                ToastUtils.showShortToast("操作成功");
            } else if (jsonObject.optString("name").equals("ownanalysis")) {//用户解析
                String datas = jsonObject.optString("value");
                AnalySisBean analySisBean = new Gson().fromJson(datas, AnalySisBean.class);
                questionBean.setmAnalySisBean(analySisBean.getData());
                if (analysisListener != null) {
                    analysisListener.onAnalysisUpdated();
                }
            } else if (jsonObject.optString("name").equals("questionVideoinfo")) {
                String datas = jsonObject.optString("value");
                QuestionVideoInfoBean videoInfoBean = new Gson().fromJson(datas, QuestionVideoInfoBean.class);
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("mCourseChapterBean", videoInfoBean.getData());
                intent.putExtra("module_type", "10");
                intent.putExtra("keyName", keyName);
                intent.putExtra("sid", "" + sid);
                intent.putExtra("obj_id", "" + videoInfoBean.getData().getId());
                intent.putExtra("flag", 12);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示选择的解析
     */
    public void openAnalysisPrivate(AnalySisBean.DataBean analySisBean) {
        if (keyName.equals("sid")) {
            analySisBean.setSid(sid);
            analySisBean.setUnit_id("");
        } else {
            analySisBean.setUnit_id(sid);
            analySisBean.setSid("");
        }
        Intent intent = new Intent(getActivity(), AnalysisPrivateActivity.class);
        intent.putExtra("mAnalySisBean", analySisBean);
        intent.putExtra("keyName", keyName);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("question_id", "" + questionBean.getQuestion_id());
        startActivity(intent);
    }

    /**
     * Skips the request for an empty sid; the question id is sent as the raw value, not turned
     * into a string like the other parameters.
     */
    public void loadQuestionStats() {
        if ("".equals(sid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("question_id", questionBean.getQuestion_id());
        params.put(keyName, "" + sid);
        questionPresenter.loadQuestionStatistics(params);
    }

    /**
     * Builds the page's init payload from questionBean and runs init with it as a quoted string.
     * The right rate is rounded to two places and banded into stars: above 95 gives 1, above 80
     * gives 2, above 60 gives 3, above 30 gives 4 and 30 or less gives 5. For example 85.456
     * rounds to 85.46 and gets 2 stars. A rate BigDecimal can't parse throws, and the catch skips
     * the whole call.
     */
    public void initQuestionData(WebView webView) {
        try {
            double rate = new BigDecimal(questionBean.getRight_rate()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            int starNumber = 0;
            if (rate > 95) {
                starNumber = 1;
            } else if (rate > 80 && rate <= 95) {
                starNumber = 2;
            } else if (rate > 60 && rate <= 80) {
                starNumber = 3;
            } else if (rate > 30 && rate <= 60) {
                starNumber = 4;
            } else if (rate <= 30) {
                starNumber = 5;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question_total", "" + total);
            jsonObject.put("question_type", "" + questionBean.getType());
            jsonObject.put("question_typestr", "" + questionBean.getType_str());
            // English modes: englishType "112" gives answer_mode "test", "113" gives "recite" and
            // anything else "exercise". sid 17 adds the word detail as JSON; the others replace
            // the type text with the title and the position, for example title "Unit", position 0
            // and total "20" give "Unit，1/20".
            if("2".equals(sid) || "3".equals(sid) || "17".equals(sid)){
                if(!TextUtils.isEmpty(getArguments().getString("englishType"))){
                    if(getArguments().getString("englishType").equals("112")){
                        jsonObject.put("answer_mode", "test");
                    }else if(getArguments().getString("englishType").equals("113")){
                        jsonObject.put("answer_mode", "recite");
                    }else {
                        jsonObject.put("answer_mode", "exercise");
                    }
                    if("17".equals(sid)){
                        String json = new Gson().toJson(questionBean.getDetail());
                        jsonObject.put("word_detail", new JSONObject(json));
                    }else {
                        jsonObject.put("question_typestr", getArguments().getString("englishTitle") + "，" + (position + 1) + "/" + total);
                    }
                }
            }
            jsonObject.put("question_title", "" + questionBean.getTitle());
            if (keyName.equals("sid")) {
                jsonObject.put("sid", "" + sid);
            } else {
                jsonObject.put("unit_id", "" + sid);
            }
            jsonObject.put("title_img", "" + questionBean.getTitle_img());
            jsonObject.put("question_discussnum", "" + questionBean.getComment_count());
            // question_answer_submit is sent only when there is an answer, as "1" when the answer
            // has a question_id (it was submitted) and "0" for the "2" viewed marker.
            if (questionBean.getUser_answer() == null || TextUtils.isEmpty(questionBean.getUser_answer().getAnswer())) {
                jsonObject.put("question_answer", "");
            } else {
                jsonObject.put("question_answer", questionBean.getUser_answer().getAnswer());
                jsonObject.put("question_answer_submit", TextUtils.isEmpty(questionBean.getUser_answer().getQuestion_id()) ? "0" : "1");
            }
            jsonObject.put("question_source", "" + questionBean.getSource());
            jsonObject.put("question_num", "" + questionBean.getSort_num());
            jsonObject.put("question_star", "" + starNumber);
            jsonObject.put("correct_answer", "" + questionBean.getAnswer());
            jsonObject.put("question_explain", "" + questionBean.getExplain());
            JSONArray optionsjsonArray = new JSONArray();
            // Options are required; a null option list throws, and the catch skips the call.
            // Restore and videos are optional and go out as empty arrays.
            for (int i = 0; i < questionBean.getOption().size(); i++) {
                JSONObject object = new JSONObject();
                object.put("img", "" + questionBean.getOption().get(i).getImg());
                object.put("key", "" + questionBean.getOption().get(i).getKey());
                object.put("title", "" + questionBean.getOption().get(i).getTitle());
                optionsjsonArray.put(object);
            }
            jsonObject.put("question_options", optionsjsonArray);
            JSONArray restorejsonArray = new JSONArray();
            if (questionBean.getRestore() != null && questionBean.getRestore().size() > 0) {
                for (int i = 0; i < questionBean.getRestore().size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("img", "" + questionBean.getRestore().get(i).getImg());
                    object.put("key", "" + questionBean.getRestore().get(i).getKey());
                    object.put("title", "" + questionBean.getRestore().get(i).getTitle());
                    restorejsonArray.put(object);
                }
            }
            jsonObject.put("question_restore", restorejsonArray);
            JSONArray videosjsonArray = new JSONArray();
            if (questionBean.getVideos() != null && questionBean.getVideos().size() > 0) {
                for (int i = 0; i < questionBean.getVideos().size(); i++) {
                    videosjsonArray.put(DateUtils.formatThumb(questionBean.getVideos().get(i).getThumb()));
                }
            }
            jsonObject.put("question_video", videosjsonArray);
            // Doubles every backslash and then escapes single quotes, so the JSON can sit inside
            // the single-quoted JS string: it's becomes it\'s, and an existing \n stays a JSON
            // escape instead of becoming a real newline in the script.
            String jsonString = jsonObject.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\'","\\\\\\'");
            Log.d("sjdjdjdjjdjdjdjdjdj",  "initQuestionData: "+jsonString);
            evaluateJs(webView, "javascript:init('" + jsonString + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends device details (app version, phone info, client type, uuid) as arg1, and sid under
     * keyName, the question id and the stored token and secret as arg2, to the page's
     * upinitappinfo function. Stored values that are missing become empty strings.
     */
    public void initAppInfo(WebView webView) {
        try {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject arg1 = new com.alibaba.fastjson.JSONObject();
            arg1.put("app-version", "" + DeviceUtils.getAppVersion(App.context));
            arg1.put("mobile-info", "" + DeviceUtils.getMobileInfo());
            arg1.put("client-type", "android");
            arg1.put("uuid", "" + DeviceUtils.getUuid(App.context));
            object.put("arg1", arg1);
            com.alibaba.fastjson.JSONObject arg2 = new com.alibaba.fastjson.JSONObject();
            arg2.put(keyName, "" + sid);
            arg2.put("question_id", "" + questionBean.getQuestion_id());
            arg2.put("token", "" + SpUtils.get(App.context, Constants.token, ""));
            arg2.put("secret", "" + SpUtils.get(App.context, Constants.secret, ""));
            object.put("arg2", arg2);
            evaluateJs(webView, "javascript:upinitappinfo('" + object.toString() + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as initAppInfo, sent to maininitappinfo instead.
     */
    public void mainInitAppInfo(WebView webView) {
        try {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject arg1 = new com.alibaba.fastjson.JSONObject();
            arg1.put("app-version", "" + DeviceUtils.getAppVersion(App.context));
            arg1.put("mobile-info", "" + DeviceUtils.getMobileInfo());
            arg1.put("client-type", "android");
            arg1.put("uuid", "" + DeviceUtils.getUuid(App.context));
            object.put("arg1", arg1);
            com.alibaba.fastjson.JSONObject arg2 = new com.alibaba.fastjson.JSONObject();
            arg2.put(keyName, "" + sid);
            arg2.put("question_id", "" + questionBean.getQuestion_id());
            arg2.put("token", "" + SpUtils.get(App.context, Constants.token, ""));
            arg2.put("secret", "" + SpUtils.get(App.context, Constants.secret, ""));
            object.put("arg2", arg2);
            evaluateJs(webView, "javascript:maininitappinfo('" + object.toString() + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the first-render payload for the page's maininit_clt, using the same rate-to-star
     * bands as initQuestionData and turning title newlines into <br/>. The user answer is read
     * without a null check, so a question with no answer bean throws and the call is skipped.
     */
    public void initMainCltPage(WebView webView) {
        try {
            double rate = new BigDecimal(questionBean.getRight_rate()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            int starNumber = 0;
            if (rate > 95) {
                starNumber = 1;
            } else if (rate > 80 && rate <= 95) {
                starNumber = 2;
            } else if (rate > 60 && rate <= 80) {
                starNumber = 3;
            } else if (rate > 30 && rate <= 60) {
                starNumber = 4;
            } else if (rate <= 30) {
                starNumber = 5;
            }
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("question_type", "" + questionBean.getType());
            jsonObject.put("question_num", "" + questionBean.getSort_num());
            jsonObject.put("title_img", "" + questionBean.getTitle_img());
            jsonObject.put(keyName, "" + sid);
            jsonObject.put("question_typestr", "" + questionBean.getType_str());
            jsonObject.put("question_total", "" + total);
            jsonObject.put("question_title", "" + questionBean.getTitle().replaceAll("\n", "<br/>"));
            jsonObject.put("question_answer", questionBean.getUser_answer().getAnswer());
            jsonObject.put("question_star", "" + starNumber);
            jsonObject.put("question_source", "" + questionBean.getSource());
            jsonObject.put("question_discussnum", "" + questionBean.getComment_count());
            com.alibaba.fastjson.JSONArray videosjsonArray = new com.alibaba.fastjson.JSONArray();
            if (questionBean.getVideos() != null && questionBean.getVideos().size() > 0) {
                for (int i = 0; i < questionBean.getVideos().size(); i++) {
                    videosjsonArray.add(DateUtils.formatThumb(questionBean.getVideos().get(i).getThumb()));
                }
            }
            jsonObject.put("question_video", videosjsonArray);
            evaluateJs(webView, "javascript:maininit_clt('" + jsonObject.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\'", "\\\\\\'") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the update payload for upinit_clt; options and restore are added as bean lists and
     * serialised by fastjson with the rest, and the stars use the same bands as initQuestionData.
     */
    public void updateCltPage(WebView webView) {
        try {
            double rate = new BigDecimal(questionBean.getRight_rate()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            int starNumber = 0;
            if (rate > 95) {
                starNumber = 1;
            } else if (rate > 80 && rate <= 95) {
                starNumber = 2;
            } else if (rate > 60 && rate <= 80) {
                starNumber = 3;
            } else if (rate > 30 && rate <= 60) {
                starNumber = 4;
            } else if (rate <= 30) {
                starNumber = 5;
            }
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("question_title", "" + questionBean.getTitle());
            jsonObject.put(keyName, "" + sid);
            jsonObject.put("question_options", questionBean.getOption());
            jsonObject.put("question_answer", questionBean.getUser_answer().getAnswer());
            jsonObject.put("question_star", "" + starNumber);
            jsonObject.put("question_discussnum", "" + questionBean.getComment_count());
            jsonObject.put("question_source", "" + questionBean.getSource());
            jsonObject.put("question_restore", questionBean.getRestore());
            jsonObject.put("question_explain", "" + questionBean.getExplain());
            com.alibaba.fastjson.JSONArray videosjsonArray = new com.alibaba.fastjson.JSONArray();
            if (questionBean.getVideos() != null && questionBean.getVideos().size() > 0) {
                for (int i = 0; i < questionBean.getVideos().size(); i++) {
                    videosjsonArray.add(DateUtils.formatThumb(questionBean.getVideos().get(i).getThumb()));
                }
            }
            jsonObject.put("question_video", videosjsonArray);
            evaluateJs(webView, "javascript:upinit_clt('" + jsonObject.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\'", "\\\\\\'") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *渲染自己解析
     */
    public void initUserAnalysis(WebView webView) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("analysis", "" + questionBean.getmAnalySisBean().getAnalysis().replaceAll("\n", "<br/>"));
        object.put("img", questionBean.getmAnalySisBean().getImg());
        object.put("comment_count", "" + questionBean.getmAnalySisBean().getComment_count());
        object.put("agree_count", "" + questionBean.getmAnalySisBean().getAgree_count());
        object.put("opposition_count", "" + questionBean.getmAnalySisBean().getOpposition_count());
        object.put("is_opposition", "" + questionBean.getmAnalySisBean().getIs_opposition());
        object.put("is_agree", "" + questionBean.getmAnalySisBean().getIs_agree());
        object.put("analysis_id", "" + questionBean.getmAnalySisBean().getId());
        object.put("question_id", "" + questionBean.getQuestion_id());
        object.put("is_hide", "" + questionBean.getmAnalySisBean().getIs_hide());
        // 转义反斜杠和单引号，避免解析内容破坏js字符串
        String jsonString = object.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\'", "\\\\\\'");
        evaluateJs(webView, "javascript:mainuserAnalysis('" + jsonString + "')");
    }

    /**
     * 更新用户解析
     */
    public void updateUserAnalysis(WebView webView) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("analysis", "" + questionBean.getmAnalySisBean().getAnalysis());
        object.put("img", questionBean.getmAnalySisBean().getImg());
        object.put("comment_count", "" + questionBean.getmAnalySisBean().getComment_count());
        object.put("agree_count", "" + questionBean.getmAnalySisBean().getAgree_count());
        object.put("opposition_count", "" + questionBean.getmAnalySisBean().getOpposition_count());
        object.put("is_opposition", "" + questionBean.getmAnalySisBean().getIs_opposition());
        object.put("is_agree", "" + questionBean.getmAnalySisBean().getIs_agree());
        object.put("analysis_id", "" + questionBean.getmAnalySisBean().getId());
        object.put("question_id", "" + questionBean.getQuestion_id());
        object.put("is_hide", "" + questionBean.getmAnalySisBean().getIs_hide());
        // 转义反斜杠和单引号，避免解析内容破坏js字符串
        String jsonString = object.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\'", "\\\\\\'");
        evaluateJs(webView, "javascript:upuserAnalysis('" + jsonString + "')");
    }

    /**
     * Sends the material text (makings) as the title, with newlines turned into <br/>, and the
     * user answer or an empty string to downMessage; a null makings or user answer bean throws and
     * the catch skips the call.
     */
    public void downloadMessage(WebView webView) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("question_type", "" + questionBean.getType());
            jsonObject.put(keyName, "" + sid);
            jsonObject.put("question_num", "" + questionBean.getSort_num());
            jsonObject.put("question_typestr", "" + questionBean.getType_str());
            jsonObject.put("question_total", "" + total);
            jsonObject.put("question_title", "" + questionBean.getMakings().replaceAll("\n", "<br/>"));
            jsonObject.put("question_title_img", "" + questionBean.getTitle_img());
            if (questionBean.getUser_answer().getAnswer() != null) {
                jsonObject.put("question_answer", questionBean.getUser_answer().getAnswer());
            } else {
                jsonObject.put("question_answer", "");
            }

            evaluateJs(webView, "javascript:downMessage('" + jsonObject.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\'", "\\\\\\'") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onItemRefresh comes from COMMENT_REFRESH for this position, onListRefresh after a page
     * submit, a label change or new statistics, and onSubmitRequested from the submit button for
     * choice questions that have a correct answer.
     */
    public interface ActionListener {
        void onItemRefresh();
        void onListRefresh();
        void onSubmitRequested();
    }

    /**
     * onDataChanged follows a choice submit, a label change and new statistics; onAnalysisUpdated
     * follows the hide event and an ownanalysis message; onAnswerChanged follows a choice submit
     * and every analysis posted to observeAnalysis.
     */
    public interface AnalysisListener {
        void onDataChanged();
        void onAnalysisUpdated();
        void onAnswerChanged();
    }
}
