/*
 * Shows a comment list whose header, bottom bar, item layout and load request depend on the
 * inherited pageType. Page types set up here include a course video, a related-course video, a
 * circle post, an analysis item, an English sentence with agree and oppose voting, a reply thread,
 * one user's comments and a single comment. The base class calls refreshData for a pull-down and
 * loadPageData with a page number for later pages. Both route by page type to one of the load
 * methods, and the JSON answer comes back through onCommentsLoaded, which fills the adapter. On
 * the first page of the general list, onCommentsLoaded wraps the hot and time-line comments in
 * section header rows and records hotCount, which the hot and new tabs and the scroll listener use
 * to find the newest section. Header widgets and presenters call back through the handle*Js,
 * onCircleJs and listener methods, and the long-press menu for a comment is handled by
 * CommentManagerListener.
 */
package com.fenrivan.legal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.R;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.App;
import com.fenrivan.legal.activity.circle.CircleContract;
import com.fenrivan.legal.activity.circle.bean.CircleInfoBean;
import com.fenrivan.legal.activity.circle.widget.CircleInfoHeader;
import com.fenrivan.legal.activity.english.pop.PopupListener;
import com.fenrivan.legal.base.BasePresenter;
import com.fenrivan.legal.bean.AnalySisBean;
import com.fenrivan.legal.bean.CommentBean;
import com.fenrivan.legal.bean.EnglishMakingsSplitBean;
import com.fenrivan.legal.bean.LoginUserBean;
import com.fenrivan.legal.bean.QuestionNewListBean;
import com.fenrivan.legal.bean.QuestionVideoInfoBean;
import com.fenrivan.legal.bean.ReplyCommentBean;
import com.fenrivan.legal.http.contract.ActionCallback;
import com.fenrivan.legal.http.contract.ApiCallbacks;
import com.fenrivan.legal.http.contract.DataCallback;
import com.fenrivan.legal.http.contract.HttpCallback;
import com.fenrivan.legal.http.contract.ListPresenterContract;
import com.fenrivan.legal.http.contract.ResultCallback;
import com.fenrivan.legal.http.contract.StatusCallback;
import com.fenrivan.legal.http.presenter.CirclePresenter;
import com.fenrivan.legal.http.presenter.CommentPresenter;
import com.fenrivan.legal.http.presenter.CoursePresenter;
import com.fenrivan.legal.http.presenter.EnglishWordPresenter;
import com.fenrivan.legal.http.presenter.QuestionPresenter;
import com.fenrivan.legal.http.presenter.ReactionPresenter;
import com.fenrivan.legal.http.presenter.ShareDataPresenter;
import com.fenrivan.legal.http.presenter.UserPresenter;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.ImageLoader;
import com.fenrivan.legal.utils.SpUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.utils.comment.CommentBaseActivity;
import com.fenrivan.legal.utils.comment.CommentListener;
import com.fenrivan.legal.utils.event.EventKeys;
import com.fenrivan.legal.utils.event.EventThing;
import com.fenrivan.legal.utils.interfaceIml.StateCallback;
import com.fenrivan.legal.utils.interfaceIml.StringCallback;
import com.fenrivan.legal.view.AnasislyCommentHeader;
import com.fenrivan.legal.view.CourseInfoHeader;
import com.fenrivan.legal.view.RelCourseInfoHeader;
import com.fenrivan.legal.view.ReplyCommentHeader;
import com.fenrivan.legal.view.popwondow.CommentManagerPopWindow;
import com.fenrivan.legal.view.popwondow.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


/**
 * Implements the view contracts of every presenter it registers, so each request answer and each
 * header callback lands on this one activity. onJsonObject and onNativeEvent, at the end of the
 * class, are left empty.
 */
public class CommentListActivity extends CommentBaseActivity<BasePresenter> implements ListPresenterContract.CourseView<String>,
        DataCallback.CircleView<String>, StatusCallback.ReactionView<String>, ResultCallback.CommentView<String>, CommentListener.Listener, CircleContract.CircleListener, HttpCallback.QuestionView<String>,
       ApiCallbacks.LoginView<LoginUserBean>, ActionCallback.ErrorListener<String> , StringCallback, PopupListener, StateCallback {
    /**
     * Cut-off string taken from DateUtils.now() on each pull-down in refreshData and sent as
     * break_point by loadComments and loadUserComments. loadPageData does not touch it, so
     * appended pages carry the value set by the latest refresh.
     */
    private	String		breakPoint;
    /**
     * CommentPresenter behind the main list loads: the general list, the func-based list for page
     * types 8 and 9, the user list, the reply list and the single-comment detail all go through
     * it.
     */
    private CommentPresenter commentListRequest;
    /**
     * ReactionPresenter for actions on single comments: remove, hide, delete, report, and the
     * generic submitAction used by the prohibition flow.
     */
    private ReactionPresenter commentActionRequest;
    /**
     * This CirclePresenter serves the circle info request, comment sorting, and the
     * requestCommentList, requestCommentLike and requestCommentOppose calls.
     */
    private CirclePresenter praiseRequest;
    /**
     * CoursePresenter for the video pages: video info, getStsData and the clock-in request that
     * handleCourseJs attaches to the action icon.
     */
    private CoursePresenter courseRequest;
    /**
     * QuestionPresenter used only by submitQuestionParam.
     */
    private QuestionPresenter questionRequest;
    /**
     * EnglishWordPresenter, built with this activity, and used only by the two vote handlers of
     * the English header.
     */
    private EnglishWordPresenter voteRequest;
    /**
     * ShareDataPresenter used for the activity info request and the activity result request.
     */
    private ShareDataPresenter      activityRequest;
    /**
     * UserPresenter used only by loadUserInfo.
     */
    private UserPresenter circleRequest;

    /**
     * Page being loaded. loadPageData sets it to the number passed by the base class, and
     * refreshData resets it to 1. onCommentsLoaded and onError treat 1 as a fresh list and any
     * other value as an appended page.
     */
    private int pageNumber		= 1;
    /**
     * Parameter name and value stored by submitQuestionParam. handleQuestionJs later passes them
     * on as the keyName and sid extras when it opens SubQuestionMainActivity.
     */
    private String              keyName;
    private String keyValue;
    /**
     * Parent comment of a reply thread, read from the mReplyCommentHeader extra in setupViews for
     * page type 6 only.
     */
    ReplyCommentBean replyBean;
    private String typeFlag		= "0";
    /**
     * Holds "1" or "2". A click on the sort icon sends the current value and then flips it, and
     * setFlagState overwrites it from an outside state.
     */
    private String sortFlag		= "1";
    /**
     * Sentence shown by the English header of page type 14. The vote handlers change its handle
     * and counts in place and then send it to VOTE_CHANGED listeners wrapped in an EventThing.
     */
    private EnglishMakingsSplitBean.DataDTO englishBean;
    /**
     * Number of hot comments in the last first-page response, 0 when it had none. The tab scroll targets
     * and the scroll listener use it to find where the newest-comments section starts.
     */
    private int hotCount  =0;
    /**
     * Builds the composite presenter that the base class keeps and registers each feature
     * presenter in it. Every request field above is assigned only here, so no request can be sent
     * before this has run.
     */
    @Override
    protected BasePresenter createPresenter() {
        BasePresenter basePresenter=new BasePresenter(this);
        commentListRequest=new CommentPresenter();
        commentActionRequest=new ReactionPresenter();
        praiseRequest=new CirclePresenter();
        courseRequest=new CoursePresenter();
        voteRequest=new EnglishWordPresenter(this);
        questionRequest=new QuestionPresenter();
        circleRequest=new UserPresenter();
        activityRequest = new ShareDataPresenter();
        basePresenter.addPresenter(activityRequest);
        basePresenter.addPresenter(circleRequest);
        basePresenter.addPresenter(commentListRequest);
        basePresenter.addPresenter(commentActionRequest);
        basePresenter.addPresenter(praiseRequest);
        basePresenter.addPresenter(courseRequest);
        basePresenter.addPresenter(questionRequest);
        basePresenter.addPresenter(voteRequest);
        return basePresenter;
    }

    /**
     * Saves the course header's play position when the screen is left. Only page type 3 assigns
     * that header, so every other page skips the call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(courseInfoHeader!=null) {
            courseInfoHeader.recordPlayPosition();
        }
    }

    @Override
    protected int getItemLayoutId() {
        // 检查当前 pageType 是否为 2, 13, 或 14
        if (pageType == 2 || pageType == 13 || pageType == 14) {
            // 这些页面使用圈子条目布局
            return R.layout.layout_comment_circle_item_law;
        } else {
            // 其他页面使用默认条目布局
            return R.layout.layout_comment_item_law_law;
        }
    }
    /**
     * Dispatches on the name field of the JSON. collect calls d on the Refreshcircle key,
     * headerData parses value into a CircleInfoBean for the circle header, and deleteCircleData
     * calls d on the same key and closes the screen. A missing name gives an empty string from
     * optString and matches no branch, and parse errors are printed and ignored.
     */
    @Override
    public void onCircleJs(String json) {
        try {
            if (new JSONObject(json).optString("name").equals("collect")){
                LiveEventBus.get("Refreshcircle").d("");
            }else if (new JSONObject(json).optString("name").equals("headerData")){
                // circleHeader exists only for page type 2. On any other page a headerData message
                // throws inside the try and ends in the catch below.
                CircleInfoBean bean= new Gson().fromJson(new JSONObject(json).optString("value"), CircleInfoBean.class);
                circleHeader.setHeaderData(bean);
            }else if ("deleteCircleData".equals(new JSONObject(json).optString("name"))){
                LiveEventBus.get("Refreshcircle").d("");
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Assigned in setupViews for page type 3 only and null elsewhere. onPause and the getstsdata
     * branch of handleCourseJs check for null.
     */
    private CourseInfoHeader courseInfoHeader=null;
    /**
     * Assigned in setupViews for page type 12 only. The getstsdata branch of handleCourseJs checks
     * it for null before use.
     */
    private RelCourseInfoHeader relCourseHeader=null;
    /**
     * Page types 3 and 12 carry the video headers, and only they switch between the portrait and
     * landscape layouts when the device rotates.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pageType==3||pageType==12){
            adjustForOrientation();
        }
    }

    /**
     * Runs the same orientation check when the window gains or loses focus, so the layout also
     * matches the orientation without waiting for a configuration change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pageType==3||pageType==12){
            adjustForOrientation();
        }
    }

    /**
     * Portrait clears full-screen and shows the refresh layout and header bar. Landscape sets
     * full-screen and hides both. Any other orientation value changes nothing.
     */
    private void adjustForOrientation() {
        // 获取当前屏幕方向
        int orientation = getResources().getConfiguration().orientation;

        // 竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 显示 TitleBar 和其他必要的视图
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(com.telnenix.legal.R.id.refreshLayout).setVisibility(View.VISIBLE);

            headerBar.setVisibility(View.VISIBLE);
        }
        // 横屏
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 隐藏 TitleBar 和其他不必要的视图
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            findViewById(com.telnenix.legal.R.id.refreshLayout).setVisibility(View.GONE);

            headerBar.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the header for page type 14 from the englishBean extra: the sentence, its translation
     * and interpretation, the agree and oppose counts with the user's choice marked, and the
     * comment count. It then hides the bottom bar and the sort and action icons and wires the two
     * vote buttons.
     */
    private void addEnglishHeader() {
        // Retrieve the bean from the intent
        englishBean = (EnglishMakingsSplitBean.DataDTO) getIntent().getExtras().getSerializable("englishBean");
        if (englishBean == null)
            return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.head_english_tran_comm_law,listView,false);

        TextView titleTextView = headerView.findViewById(R.id.tv_english_title);
        TextView translationTextView = headerView.findViewById(R.id.tv_english_translation_explanation);
        TextView watchEnglishTranslation = headerView.findViewById(R.id.tv_english_translation);
        TextView supportTextView = headerView.findViewById(R.id.tv_support);
        TextView opposeTextView = headerView.findViewById(R.id.tv_oppose);
        TextView zhengquedaan = headerView.findViewById(R.id.tv_reply);

        // The sentence goes through Html.fromHtml, so markup in it styles the text. The
        // translation and interpretation are set as plain strings.
        titleTextView.setText(Html.fromHtml(englishBean.getSentence()));



        watchEnglishTranslation.setText("翻译："+englishBean.getTranslation());
        translationTextView.setText(englishBean.getInterpret());
        // userHandle holds agree, oppose, or any other value, including the cancel stored by the
        // click handlers. Only the button that matches the handle gets the marked label; any other
        // handle leaves both buttons unmarked.
        if (englishBean.getUserHandle().equals("agree")) {

            supportTextView.setText("已赞同(" + englishBean.getAgreeCount() + ")");

            opposeTextView.setText("反对(" + englishBean.getOpposeCount() + ")");
        } else if (englishBean.getUserHandle().equals("oppose")) {
            supportTextView.setText("赞同(" + englishBean.getAgreeCount() + ")");
            opposeTextView.setText("已反对(" + englishBean.getOpposeCount() + ")");
        } else {
            supportTextView.setText("赞同(" + englishBean.getAgreeCount() + ")");
            opposeTextView.setText("反对(" + englishBean.getOpposeCount() + ")");
        }
        zhengquedaan.setTextColor(context.getResources().getColor(R.color.font_back));
        zhengquedaan.setBackgroundResource(R.drawable.gray_round_bg);
        zhengquedaan.setText(englishBean.getCommentCount() + " 评论");
        // Text colors follow the comparison of the two counts, not the user's own choice.
        updateVoteColors(supportTextView, opposeTextView);
        listView.addHeaderView(headerView);

        // None of the later steps in setupViews shows these views again for type 14, because the
        // tab block and the filter setup leave this page type out.
        bottomBar.setVisibility(View.GONE);
        sortImage.setVisibility(View.GONE);
        actionImage.setVisibility(View.GONE);
        actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Agree button. While the user opposes, the click is ignored. When the user already
        // agrees, it stores cancel and lowers the agree count. Otherwise it stores agree and
        // raises the count. The label and colors are then redrawn.
        supportTextView.setOnClickListener(view -> {
            try {
                if (englishBean.getUserHandle().equals("oppose")) {
                    return;
                }

                int agreeCount = 0;
                if (englishBean.getUserHandle().equals("agree")) {
                    englishBean.setUserHandle("cancel");
                    agreeCount = englishBean.getAgreeCount();
                    // The count never drops below 0. Example: a count of 5 becomes 4, and a count
                    // of 0 stays 0.
                    if (agreeCount > 0) {
                        englishBean.setAgreeCount(agreeCount - 1);
                    } else {
                        englishBean.setAgreeCount(agreeCount);
                    }
                    supportTextView.setText("赞同(" + englishBean.getAgreeCount() + ")");

                    // The sentence id goes out as text together with the sid extra (default "0")
                    // and the new handle, cancel here and agree in the branch below.
                    voteRequest.vote(getIntent().getExtras().getString("sid", "0"),"" + englishBean.getId(), englishBean.getUserHandle());
                } else {
                    englishBean.setUserHandle("agree");
                    agreeCount = englishBean.getAgreeCount();
                    englishBean.setAgreeCount(agreeCount + 1);
                    // The icon animation runs only when a vote is added, never on cancel. Index 0
                    // is used for agree here and 1 for oppose in the other handler.
                    DateUtils.animateVoteIcon(view, 0);

                    supportTextView.setText("已赞同(" + englishBean.getAgreeCount() + ")");

                    // Submit vote action
                    voteRequest.vote(getIntent().getExtras().getString("sid", "0"),"" + englishBean.getId(), englishBean.getUserHandle());
                }
                updateVoteColors(supportTextView, opposeTextView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Post event for livedata
            EventThing eventThing = new EventThing(EventKeys.VOTE_CHANGED, englishBean);
            LiveEventBus.get(EventKeys.VOTE_CHANGED).d(eventThing);
        });

        // Oppose button, the mirror of the agree handler. A click is ignored while the user
        // agrees. A second click on oppose stores cancel and lowers the oppose count. Otherwise it
        // stores oppose and raises the count.
        opposeTextView.setOnClickListener(view -> {
            try {
                if (englishBean.getUserHandle().equals("agree")) {
                    return;
                }

                int opposeCount = 0;
                if (englishBean.getUserHandle().equals("oppose")) {
                    englishBean.setUserHandle("cancel");
                     opposeCount = englishBean.getOpposeCount();
                    // Same floor as the agree side. Example: with handle oppose and a count of 2,
                    // the click stores cancel and 1. A further click stores oppose and 2 again.
                    if (opposeCount > 0) {
                        englishBean.setOpposeCount(opposeCount - 1);
                    } else {
                        englishBean.setOpposeCount(opposeCount);
                    }
                    opposeTextView.setText("反对(" + englishBean.getOpposeCount() + ")");

                    // Submit vote action
                    voteRequest.vote(getIntent().getExtras().getString("sid","0"),"" + englishBean.getId(), englishBean.getUserHandle());
                } else {
                    englishBean.setUserHandle("oppose");
                     opposeCount = englishBean.getOpposeCount();
                    englishBean.setOpposeCount(opposeCount + 1);

                    DateUtils.animateVoteIcon(view, 1);

                    opposeTextView.setText("已反对(" + englishBean.getOpposeCount() + ")");

                    // Submit vote action
                    voteRequest.vote(getIntent().getExtras().getString("sid","0"),"" + englishBean.getId(), englishBean.getUserHandle());
                }
                updateVoteColors(supportTextView, opposeTextView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //  Post event for livedata
            EventThing eventThing = new EventThing(EventKeys.VOTE_CHANGED, englishBean);
            LiveEventBus.get(EventKeys.VOTE_CHANGED).d(eventThing);
        });
    }
    /**
     * Ignores the new title and asks the course presenter for getStsData.
     */
    @Override
    public void onTitleChanged(String title) {
        courseRequest.getStsData();
    }

    /**
     * Position 0 shows video_daka_no_law and any other position shows video_daka_ok_law. This is
     * the same icon pair that the coursesee branch of handleCourseJs toggles.
     */
    @Override
    public void onPositionChanged(int position) {
        if (position==0){
            actionImage.setImageResource(com.telnenix.legal.R.drawable.video_daka_no_law);
        }else {
            actionImage.setImageResource(R.drawable.video_daka_ok_law);
        }
    }

    /**
     * Package-visible so that menu action 3 in CommentManagerListener can request the comment
     * author's info by uid.
     */
    final void loadUserInfo(String uid){
        HttpParams params = new HttpParams();
        params.put("uid", uid, new boolean[0]);
        circleRequest.getUserInfo(params);
    }
    /**
     * Treats the incoming string as an activity id and asks for the activity result. The sid extra
     * is added under the parameter name given by the keyName extra.
     */
    @Override
    public void onResult(String json) {
        HttpParams params = new HttpParams();
        params.put("activity_id", json, new boolean[0]);
        params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"), new boolean[0]);
        activityRequest.getActivityResult(params);
    }

    /**
     * Same parameters as onResult, with the id concatenated into a string, but it asks for the
     * activity info instead of the result.
     */
    @Override
    public void requestActivityData(String activityId) {
        HttpParams params = new HttpParams();
        params.put("activity_id", "" + activityId, new boolean[0]);
        params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"), new boolean[0]);
        activityRequest.getActivityInfo(params);
    }

    /**
     * Sends removeComment with the sid read from the intent (default "0"). deleteCommentRequest,
     * used by the popup menu, sends deleteComment with the comment's own sid instead. pid is
     * accepted but not sent.
     */
    @Override
    public void deleteComment(String id, String pid, String obj_id, String module_type) {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + obj_id, new boolean[0]);
        params.put("module_type", "" + module_type, new boolean[0]);
        params.put("id", id, new boolean[0]);
        params.put("sid",getIntent().getExtras().getString("sid","0"), new boolean[0]);
        commentActionRequest.removeComment(params);
      }

    /**
     * Called by ReportReasonCallback. The comment id travels as obj_id, the chosen reason as
     * reason_id, and type is fixed to comment.
     */
    public void reportComment(String id, String reason_id, String user_id) {
        HttpParams params = new HttpParams();
        params.put("obj_id", id, new boolean[0]);
        params.put("reason_id", reason_id, new boolean[0]);
        params.put("type", "comment", new boolean[0]);
        params.put("target_user_id", "" + user_id, new boolean[0]);
        commentActionRequest.reportComment(params);
    }

    /**
     * Registers an observer for REFRESH_COMMENTS tied to this activity, and each event calls
     * refreshHelper.X. setupViews registers it once at its end. handleWebDelete sends to this key
     * after a delete.
     */
    public  void observeRefreshEvent(){
        LiveEventBus.get(EventKeys.REFRESH_COMMENTS,String.class)
                .m(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        refreshHelper.X();
                    }
                });
    }
    /**
     * Opens UserCommentInfoActivity for the given uid, forwarding this screen's sid (default "0").
     */
    @Override
    public void openUserInfo(String uid) {
        Intent intent =new Intent(this,UserCommentInfoActivity.class);
        intent.putExtra("user_id" , ""+uid);
        intent.putExtra("sid", getIntent().getExtras().getString("sid","0"));
        startActivity(intent);
    }

    /**
     * getString throws when name is missing, and the catch below swallows that. shareData hands
     * the value field, read with fastjson, to DateUtils.share. sharesubdata calls d on
     * SHARE_SUB_DATA.
     */
    @Override
    public void handleShareJs(String json) {
        try {
            if ("shareData".equals(new JSONObject(json).getString("name"))){
                DateUtils.share(this, com.alibaba.fastjson.JSON.parseObject(json).getString("value"), this, "");
            }else if ("sharesubdata".equals(new JSONObject(json).getString("name"))){
                LiveEventBus.get(EventKeys.SHARE_SUB_DATA).d("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as deleteComment, but sent as hideComment. pid is again accepted but not
     * sent.
     */
    @Override
    public void hideComment(String id, String pid, String obj_id, String module_type) {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + obj_id, new boolean[0]);
        params.put("module_type", "" + module_type, new boolean[0]);
        params.put("id", id, new boolean[0]);
        params.put("sid",getIntent().getExtras().getString("sid","0"), new boolean[0]);
        commentActionRequest.hideComment(params);
    }

    /**
     * Created only by initCircleHeader, which runs for page type 2 only.
     */
    private CircleInfoHeader circleHeader =null;
    @Override
    protected void setupViews() {
        setTitleBarVisible(true);
        setBackVisible(true);
        commentAdapter.setmCommentListenter(this);
        // Page types without a case here, such as 8, 9 and 11, get no type-specific setup in this
        // switch.
        switch (pageType) {
            // Page type 1 hides the sort and comment filter icons and sets the filter icons from
            // the intent flags. The tab block below also shows its bottom bar.
            case 1:
                sortImage.setVisibility(View.GONE);
                commentFilterImage.setVisibility(View.GONE);
                updateHaveCommentIcons();
                break;
            case 2://圈子内容
                // initCircleHeader adds the circle header, shows the bottom bar and the sort and
                // action icons, and requests the circle info.
                initCircleHeader();

                break;
            case 3://视频
                // Video page: the action icon starts in the not-yet state, and the course header
                // that is already in the layout gets its listener, its type (default 0) and obj_id
                // before the video info is requested with obj_id as video_id.
                actionImage.setImageResource(com.telnenix.legal.R.drawable.video_daka_no_law);
                actionImage.setVisibility(View.VISIBLE);
                courseBar.setVisibility(View.GONE);
                courseInfoHeader = findViewById(R.id.courseheader);
                courseInfoHeader.initViews();
                courseInfoHeader.setListener(this);
                courseInfoHeader.setType(getIntent().getExtras().getInt("type", 0));
                courseInfoHeader.setObj_id(getIntent().getExtras().getString("obj_id"));
                courseInfoHeader.setVisibility(View.VISIBLE);

                HttpParams httpParams = new HttpParams();
                httpParams.put("video_id", "" + getIntent().getExtras().getString("obj_id"), new boolean[0]);

                courseRequest.getVideoInfo(httpParams);
                break;
            // Page type 4 hides sort and filter and shows the bottom bar. The tab block below
            // shows the bar again as well.
            case 4:
                sortImage.setVisibility(View.GONE);
                commentFilterImage.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                break;
            case 5://用户的所有评论
                // A user's comment list shows no header bar. Its data comes from loadUserComments.
                headerBar.setVisibility(View.GONE);
                break;
            case 6:

                // Reply thread: the parent comment becomes a list header that calls back into this
                // activity, and the list gets a gray background.
                replyBean = (ReplyCommentBean) getIntent().getSerializableExtra("mReplyCommentHeader");
                ReplyCommentHeader replyCommentHeader = new ReplyCommentHeader(this, replyBean, "" + getIntent().getExtras().getString("module_type"), "" + getIntent().getExtras().getString("obj_id"));
                listView.addHeaderView(replyCommentHeader);
                listView.setBackgroundColor(context.getResources().getColor(R.color.backgroupgraycolor));
                replyCommentHeader.setmCommentListenter(this);
                break;
                case 7://评论详情
                // The single-comment page hides both the title bar and the header bar.
                setTitleBarVisible(false);
                headerBar.setVisibility(View.GONE);
                break;
                case 10:
                    // A titleLabel extra, when present, replaces the title text. Otherwise the
                    // title is left as it is.
                    if (getIntent().getExtras().getString("titleLabel")!=null)
                      titleView.setText(""+getIntent().getExtras().getString("titleLabel"));
                    break;


            case 12:

                // Related-course video: the header already in the layout gets this activity as
                // presenter and the mCourseChapterBean extra. Unlike page type 3, no video info
                // request is made here.
                courseBar.setVisibility(View.GONE);
                relCourseHeader = findViewById(R.id.relcourseheader);
                relCourseHeader.setPresenter(this);
                relCourseHeader.initViews();
                QuestionVideoInfoBean.DataBean dataBean = (QuestionVideoInfoBean.DataBean) getIntent().getSerializableExtra("mCourseChapterBean");
                relCourseHeader.setBean(dataBean);
                relCourseHeader.setVisibility(View.VISIBLE);

                break;

            case 13:
                // The analysis item from the mAnalySisBean extra becomes a list header, and its
                // events come back to this activity.
                AnalySisBean.DataBean analySisBean = (AnalySisBean.DataBean) getIntent().getSerializableExtra("mAnalySisBean");

                AnasislyCommentHeader anasislyCommentHeader = new AnasislyCommentHeader(this,analySisBean);
                listView.addHeaderView(anasislyCommentHeader);
                anasislyCommentHeader.setListener(this);
                break;
            case 14:
                addEnglishHeader();
                break;
        }

        // Only page types 1, 2, 4, 10 and 11 get the hot and new tabs and the scroll listener that
        // follows the visible section.
        if (pageType==4||pageType==10||pageType==11||pageType==1||pageType==2){
            bottomBar.setVisibility(View.VISIBLE);
            hotTab.setOnClickListener(tabClickListener);
            newTab.setOnClickListener(tabClickListener);
            // The hot tab starts selected until the list scrolls past the hot section.
            setTabSelected(true, false);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Marks the new tab once the first visible row is beyond hotCount. Example
                    // with hotCount 3 and no list headers: rows 0 to 3 keep hot marked, and from
                    // row 4, the new header, the new tab is marked.
                    if (hotCount>=0) {
                        if (firstVisibleItem > hotCount) {
                            setTabSelected(false, true);
                        } else {
                            setTabSelected(true, false);
                        }
                    }
                }
            });
        }

        // Opens PublicCommentActivity. On a reply thread (type 6) it passes the ids given by
        // openReplyPage so that the reply goes to the thread's parent. On any other page it writes
        // a top-level comment on obj_id.
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageType == 6) {
                    Intent intent = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                    intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                    intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                    intent.putExtra("parent_id", "" + getIntent().getExtras().getString("id"));
                    intent.putExtra("reply_primary_id", "" + getIntent().getExtras().getString("reply_primary_id"));
                    intent.putExtra("to_user_id", "" + getIntent().getExtras().getString("to_user_id"));
                    intent.putExtra("nickName", "回复" + getIntent().getExtras().getString("nickName"));
                    intent.putExtra("isReply", true);
                    intent.putExtra("sid", getIntent().getExtras().getString("sid","0"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                    intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                    intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                    intent.putExtra("nickName", "写评论");
                    intent.putExtra("sid", getIntent().getExtras().getString("sid","0"));
                    startActivity(intent);
                }
            }
        });
        // Reopens this screen for the same object with flag 9. The comment filter icon below does
        // the same with flag 8. loadComments sends func myPraise for page type 9 and myComment for
        // page type 8.
        parseFilterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentListActivity.this, CommentListActivity.class);
                intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                intent.putExtra("flag", 9);
                intent.putExtra("sid", getIntent().getExtras().getString("sid","0"));
                startActivity(intent);
            }
        });
        commentFilterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentListActivity.this, CommentListActivity.class);
                intent.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                intent.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                intent.putExtra("sid", getIntent().getExtras().getString("sid","0"));
                intent.putExtra("flag", 8);
                startActivity(intent);
            }
        });
        // Sends the current flag and then flips it. Starting from 1, the first click sends 1 and
        // sets the pressed icon and 2. The next click sends 2 and sets the default icon and 1.
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentListActivity.this.sortFlag.equals("1")) {
                    CommentListActivity.this.sortImage.setImageResource(R.drawable.cimgpress_law);
                    requestSortOrder(sortFlag);
                    CommentListActivity.this.sortFlag="2";
                } else {
                    CommentListActivity.this.sortImage.setImageResource(R.drawable.cimgdefault_law);
                    requestSortOrder(sortFlag);
                    CommentListActivity.this.sortFlag="1";
                }

            }
        });
        // Registered once per setupViews run, after all views are wired.
        observeRefreshEvent();
    }
    /**
     * "0" gives the default icon and 1, and any other value gives the pressed icon and 2. This
     * keeps the next sort click consistent with the shown icon.
     */
    @Override
    public void setFlagState(String flag) {
        if (flag.equals("0")) {
            CommentListActivity.this.sortImage.setImageResource(R.drawable.cimgdefault_law);
            CommentListActivity.this.sortFlag="1";
        } else {
            CommentListActivity.this.sortImage.setImageResource(R.drawable.cimgpress_law);
            CommentListActivity.this.sortFlag="2";
        }
    }
    /**
     * Shows the pressed icons when the havecomment and haveparsecomment extras are true.
     * Bundle.getBoolean reads a missing key as false, which gives the default icons.
     */
    public void updateHaveCommentIcons() {
        if (getIntent().getExtras().getBoolean("havecomment")) {
            commentFilterImage.setImageResource(R.drawable.comimgpress_law);
        } else {
            commentFilterImage.setImageResource(R.drawable.comimgdefault_law);
        }
        if (getIntent().getExtras().getBoolean("haveparsecomment")) {
            parseFilterImage.setImageResource(R.drawable.pimgpress_law);
        } else {
            parseFilterImage.setImageResource(R.drawable.pimgdefault_law);
        }
    }

    /**
     * The list, like and oppose requests below all go to the CirclePresenter, not to the
     * CommentPresenter used by the load methods.
     */
    @Override
    public void requestCommentList(HttpParams params) {

        praiseRequest.loadCommentList(params);
    }
    @Override
    public void requestCommentLike(HttpParams params) {
        praiseRequest.likeComment(params);
    }
    @Override
    public void requestCommentOppose(HttpParams params) {
        praiseRequest.opposeComment(params);
    }

    /**
     * Shared entry for generic comment actions. submitCommentParams and ProhibitionReportCallback
     * both send through it.
     */
    public void submitCommentList(HttpParams params) {
        commentActionRequest.submitAction(params);
    }
    View.OnClickListener tabClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Hot tab: a 100 ms smooth scroll to the top, then setSelection(0) 130 ms later, so
            // the list ends exactly at row 0 even if the smooth scroll has not quite finished.
            if (id == R.id.tv_hot) {
                setTabSelected(true, false);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0,0,100);
                    }
                });
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                },130);
            } else if (id == R.id.tv_new) {
                // The new tab uses the same smooth-scroll-then-select pair as the hot tab, aimed
                // at the newest-comments header.
                setTabSelected(false, true);
                // With hot comments, the newest-comments header sits at hotCount + 1 after any list
                // header views. Example: 3
                // hot comments give the header at 0, items at 1 to 3, and the new header at 4.
                if (hotCount > 0) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPositionFromTop(hotCount + 1 + listView.getHeaderViewsCount(), -1, 100);
                        }
                    });
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(hotCount + 1 + listView.getHeaderViewsCount());
                        }
                    }, 130);

                }else{
                    // Without hot comments, types that get the placeholder hot section have a hot
                    // header and one placeholder row first, so the new header is at 2. Type 2 has
                    // none, so its new header comes right after the circle header.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: type 1 with no hot comments and no header views scrolls to
                            // 0 + 2 = 2. Type 2, whose circle header counts as one header view,
                            // scrolls to 0 + 1 = 1.
                            listView.smoothScrollToPositionFromTop((pageType == 2 ? 0 : hotCount + 2) + listView.getHeaderViewsCount(), 0, 100);
                        }
                    });
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection((pageType == 2 ? 0 : hotCount + 2) + listView.getHeaderViewsCount());
                        }
                    }, 130);

                }
            }
        }
    };
    /**
     * Opens a new instance of this screen with flag 6 for a thread. It passes the reply bean for
     * the header and the ids that writeButton later reads to reply to that thread.
     */
    @Override
    public void openReplyPage(ReplyCommentBean replyBean ,String id, String obj_id, String sid, String module_type) {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("mReplyCommentHeader", replyBean);
        intent.putExtra("obj_id", "" + obj_id);
        intent.putExtra("module_type", "" + module_type);
        intent.putExtra("id", "" + id);
        intent.putExtra("reply_primary_id", "" + replyBean.getReply_primary_id());
        intent.putExtra("to_user_id", "" + replyBean.getUser_id());
        intent.putExtra("nickName", "" + replyBean.getNickname());
        intent.putExtra("flag", 6);
        intent.putExtra("sid", sid);
        startActivity(intent);

    }



    /**
     * Sends the sort flag with obj_id as aid and the cThemeId preference, which is read with an
     * empty default, as theme_id.
     */
    public void requestSortOrder(String flag) {
        HttpParams params = new HttpParams();

            params.put("aid", "" + getIntent().getExtras().getString("obj_id"), new boolean[0]);
            params.put("flag", "" + flag, new boolean[0]);
            String cThemeId = "" + SpUtils.get(context, "cThemeId", "");
            params.put("theme_id", "" + cThemeId, new boolean[0]);
            praiseRequest.sortComments(params);
    }
    /**
     * Stores the name and value pair for handleQuestionJs, then requests the question list with
     * that pair and question_id.
     */
    @Override
    public void submitQuestionParam(String q_id, String name, String sid) {
        keyName =name;
        keyValue =sid;
        HttpParams params=new HttpParams();
        params.put(keyName,keyValue, new boolean[0]);
        params.put("question_id", ""+q_id, new boolean[0]);
        questionRequest.getQuestionList(params);
    }
    /**
     * Used by menu action 6 in CommentManagerListener. It sends the comment's own sid rather than
     * the intent's. pid is not sent.
     */
    public void deleteCommentRequest(String id, String pid, String obj_id, String sid, String module_type) {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + obj_id, new boolean[0]);
        params.put("module_type", "" + module_type, new boolean[0]);
        params.put("sid", sid, new boolean[0]);
        params.put("id", id, new boolean[0]);
        commentActionRequest.deleteComment(params);
    }


    /**
     * More agrees turn support green, more opposes turn oppose red, and a tie leaves both light
     * gray. Example: 3 agrees against 5 opposes gives gray support and red oppose.
     */
    public void updateVoteColors(TextView supportTextView, TextView opposeTextView) {
        if (englishBean.getAgreeCount() > englishBean.getOpposeCount()) {
            supportTextView.setTextColor(context.getResources().getColor(R.color.green));
            opposeTextView.setTextColor(context.getResources().getColor(R.color.gray_light));
        } else if (englishBean.getAgreeCount() < englishBean.getOpposeCount()) {
            supportTextView.setTextColor(context.getResources().getColor(R.color.gray_light));
            opposeTextView.setTextColor(context.getResources().getColor(R.color.font_red));
        } else {
            // Equal vote counts
            supportTextView.setTextColor(context.getResources().getColor(R.color.gray_light));
            opposeTextView.setTextColor(context.getResources().getColor(R.color.gray_light));
        }
    }


    /**
     * General list request built from the sid (default "0"), obj_id, module_type, page and
     * break_point. The "" + concatenation turns a missing extra into the text null.
     */
    public void loadComments() {

        HttpParams params = new HttpParams();

            params.put("sid", getIntent().getExtras().getString("sid", "0"), new boolean[0]);
            params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"), new boolean[0]);
            params.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);

        params.put("page", "" + pageNumber, new boolean[0]);
        params.put("break_point", "" + breakPoint, new boolean[0]);

        // Page types 8 and 9 add a func value and use getMyCommentList. Every other type uses
        // getCommentList.
        if (pageType == 8) {
            params.put("func", "myComment", new boolean[0]);
            commentListRequest.getMyCommentList(params);
        } else if (pageType == 9) {
            params.put("func", "myPraise", new boolean[0]);
            commentListRequest.getMyCommentList(params);
        } else
            commentListRequest.getCommentList(params);

    }

    /**
     * Setup for page type 2: it adds the circle header and shows the bottom bar, the sort icon and
     * the share action, then requests the circle info.
     */
    public void initCircleHeader() {
        circleHeader =new CircleInfoHeader(this,getIntent().getExtras().getString("obj_id"));
        circleHeader.setmCircleListener(this);
        listView.addHeaderView(circleHeader);
        bottomBar.setVisibility(View.VISIBLE);
        sortImage.setVisibility(View.VISIBLE);
        actionImage.setVisibility(View.VISIBLE);
        // The share popup reads circleHeader.shareData at click time, so it uses whatever the
        // header holds when the user clicks.
        actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopWindow popupWindow=new SharePopWindow(CommentListActivity.this,circleHeader.shareData);
                new XPopup.Builder(CommentListActivity.this)
                        .f0(Boolean.FALSE)
                        .t(popupWindow)
                        .M();
            }
        });
        HttpParams params = new HttpParams();
        //请求圈子的详情信息
        String cThemeId = getIntent().getExtras().getString("theme_id");
        // The theme id comes from the theme_id extra. When that is null or empty, it falls back to
        // the stored cThemeId preference.
        if (TextUtils.isEmpty(cThemeId)) {
            cThemeId = (String) SpUtils.get(context, "cThemeId", "");
        }

        params.put("aid", getIntent().getExtras().getString("obj_id"), new boolean[0]);
        params.put("theme_id", cThemeId, new boolean[0]);
        praiseRequest.getCircleInfo(params);
    }

    /**
     * Used for page type 5. It sends target_user_id, module_type, page and break_point, but no sid
     * or obj_id.
     */
    public void loadUserComments() {
        HttpParams params = new HttpParams();
        params.put("target_user_id", "" + getIntent().getExtras().getString("target_user_id"), new boolean[0]);
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);
        params.put("page", "" + pageNumber, new boolean[0]);
        params.put("break_point", "" + breakPoint, new boolean[0]);

        commentListRequest.getUserCommentList(params);
    }

    /**
     * Used for page type 6. It sends no break_point and no sid, and the thread is identified by
     * the id extra.
     */
    public void loadReplyComments() {
        HttpParams params = new HttpParams();


        params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"), new boolean[0]);
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);

        params.put("page", "" + pageNumber, new boolean[0]);
        params.put("id", "" + getIntent().getExtras().getString("id"), new boolean[0]);

        commentListRequest.getReplyList(params);
    }

    /**
     * Used for page type 7. No page number is sent, so every call asks for the same comment.
     */
    public void loadCommentsById() {
        HttpParams params = new HttpParams();

        params.put("id", "" + getIntent().getExtras().getString("id"), new boolean[0]);
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"), new boolean[0]);

        commentListRequest.getCommentDetail(params);
    }

    /**
     * The base class passes the page number in isLoadingMore. The routing order is 7, then 6, then
     * 5, then the general list, the same as in refreshData.
     */
    @Override
    protected void loadPageData(int isLoadingMore) {
        pageNumber = isLoadingMore;
        if (pageType==7){
            loadCommentsById();
        }
        else if (pageType == 6) {
            loadReplyComments();
        } else if (pageType == 5) {
            loadUserComments();


        } else
            loadComments();
    }

    /**
     * A pull-down always starts again at page 1 with a fresh break point before routing by page
     * type.
     */
    @Override
    protected void refreshData() {//下拉加载
        pageNumber=1;
        breakPoint= DateUtils.now().toString();
        if (pageType==7){
            loadCommentsById();
        }
        else if (pageType == 6) {
            loadReplyComments();

        } else if (pageType == 5) {
            loadUserComments();
        } else
            loadComments();
    }
    /**
     * Shows the message, then calls P(false) on refreshHelper for the first page and o(false) for
     * any later page, the same page split that onCommentsLoaded uses.
     */
    @Override
    public void onError(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
        if (pageNumber == 1)
            refreshHelper.P(false);
        else
            refreshHelper.o(false);
    }
    /**
     * Stores the returned user uuid through DateUtils.saveUserUuid.
     */
    @Override
    public void onSuccess(LoginUserBean data) {
        String user_uuid = data.getData().getUser_uuid();
        DateUtils.saveUserUuid(mActivity, user_uuid);
    }
    @Override
    public void submitCommentParams(HttpParams params) {
        submitCommentList(params);
    }

    /**
     * courseId parses value into the course header and only then attaches the clock-in click.
     * coursesee flips the header's see value and the action icon. getstsdata passes value to
     * whichever video header exists. The first two branches assume the page type 3 header, and on
     * other pages they end in the catch.
     */
    @Override
    public void handleCourseJs(String json) {
        try {
            JSONObject object=new JSONObject(json);
            if (object.optString("name").equals("courseId")){
                courseInfoHeader.parseCourseInfo(object.optString("value"));
                // The ids are read from the header when the icon is clicked, so they are the ones
                // parsed just above.
                actionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpParams httpParams=new HttpParams();
                        httpParams.put("course_id", ""+courseInfoHeader.getCourse_id(), new boolean[0]);
                        httpParams.put("video_id", ""+getIntent().getExtras().getString("obj_id"), new boolean[0]);
                        httpParams.put("chapter_id", ""+courseInfoHeader.getChapter_id(), new boolean[0]);
                        courseRequest.clockIn(httpParams);
                    }
                });
            }else if (object.optString("name").equals("coursesee")){
                // Toggles between 1 and 0: a see value of 1 becomes 0 with the no icon, and any
                // other value becomes 1 with the ok icon.
                if (courseInfoHeader.getSee()==1){
                    courseInfoHeader.setSee(0);
                    actionImage.setImageResource(com.telnenix.legal.R.drawable.video_daka_no_law);
                }else{
                    courseInfoHeader.setSee(1);
                    actionImage.setImageResource(com.telnenix.legal.R.drawable.video_daka_ok_law);
                }

            }else if (object.optString("name").equals("getstsdata")){

                // Only one of the two headers exists on a page, so only one of these calls runs.
                if (courseInfoHeader!=null)
                    courseInfoHeader.setVideoSourceFromJson(object.optString("value"));
                if (relCourseHeader!=null)
                    relCourseHeader.parsePlayAuth(object.optString("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * For questionOneList, it parses value, stores the list in App.questionList, and opens
     * SubQuestionMainActivity at index 0 with the first item's titles and the stored key pair.
     * With an empty list, get(0) throws after App.questionList has been set, and nothing opens.
     */
    @Override
    public void handleQuestionJs(String json) {
        try {
            JSONObject object=new JSONObject(json);
            if ("questionOneList".equals(object.getString("name"))){
                String value=object.getString("value");
                QuestionNewListBean data = new Gson().fromJson(value, QuestionNewListBean.class);
                App.questionList= data.getData();
                Intent intent =new Intent(CommentListActivity.this, SubQuestionMainActivity.class);
                intent.putExtra("subName", data.getData().get(0).getChapter_parent_title());//传参当前父标题
                intent.putExtra("childName",data.getData().get(0).getChapter_title());//传参当前子标题
                intent.putExtra("mCurrentItem", 0);//传参当前位置
                intent.putExtra("type","all");//传参当前类型
                intent.putExtra("sid", ""+keyValue);
                intent.putExtra("keyName", keyName);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A delete message goes to REFRESH_COMMENTS, which observeRefreshEvent turns into a
     * refreshHelper.X call. Any other name, including a missing one, only redraws the adapter.
     */
    @Override
    public void handleWebDelete(String json) {
        try {
            if (new JSONObject(json).optString("name").equals("delete")){
                LiveEventBus.get(EventKeys.REFRESH_COMMENTS).d("");
            }else{
                commentAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The extension check ignores case. GIF sources go to w with a null view, and other sources
     * pass the tapped imageView.
     */
    @Override
    public void previewImage(String src, ImageView imageView) {
        if (src.toUpperCase().endsWith(".GIF")){
            new XPopup.Builder(this)
                    .w(null, src, new ImageLoader())
                    .M();
        }else{
            new XPopup.Builder(this)
                    .w(imageView, src, new ImageLoader())
                    .M();
        }

    }

    @Override
    public void showToast(String b) {
        ToastUtils.showShortToast(b);
    }

    /**
     * Opens PublicCommentActivity as a reply to the given comment, with the nickname prefixed for
     * the composer title.
     */
    @Override
    public void replyToComment(String nickName, String id, String reply_primary_id, String user_id, String obj_id, String sid, String module_type) {
        Intent intent = new Intent(this, PublicCommentActivity.class);
        intent.putExtra("obj_id", "" + obj_id);
        intent.putExtra("module_type", "" + module_type);
        intent.putExtra("parent_id", "" + id);
        intent.putExtra("reply_primary_id", "" + reply_primary_id);
        intent.putExtra("to_user_id", "" + user_id);
        intent.putExtra("nickName", "回复" + nickName);
        intent.putExtra("isReply", true);
        intent.putExtra("sid", sid);
        startActivity(intent);
    }

    /**
     * Takes its fields from the top-level comment when one is given and from the reply otherwise,
     * so at least one of the two must be non-null. Image URLs stay empty when c_imgs is absent.
     * The popup is shown first, and the listener carrying the fields is attached after it.
     */
    @Override
    public void showCommentManager(CommentBean.DataBean.HotBean contentBean,CommentBean.DataBean.HotBean.ReplyBean replyBean) {
        String id = "", pid = "", user_id = "", nickName = "", support = "", oppose = "", sid = "", times = "", content = "", s_img = "", b_img = "", module_type = "", obj_id = "";
        if (contentBean!=null){
            user_id = contentBean.getUser_id();
            id = contentBean.getId();
            pid = contentBean.getReply_primary_id();
            nickName = contentBean.getNickname();
            content = contentBean.getContent();
            if (contentBean.getC_imgs() != null) {
                s_img = contentBean.getC_imgs().getSmall_img().getUrl();
                b_img = contentBean.getC_imgs().getBig_img().getUrl();
            }
            times = contentBean.getCtime_timestamp();
            support = contentBean.getPraise_num();
            oppose = contentBean.getOppose_num();
            obj_id = contentBean.getObj_id();
            sid = contentBean.getSid();
            module_type = "" + contentBean.getModule_type();

        }else{
            user_id = replyBean.getUser_id();
            id = replyBean.getId();
            pid = replyBean.getReply_primary_id();
            nickName = replyBean.getNickname();
            content = replyBean.getContent();
            if (replyBean.getC_imgs() != null) {
                s_img = replyBean.getC_imgs().getSmall_img().getUrl();
                b_img = replyBean.getC_imgs().getBig_img().getUrl();
            }
            times = replyBean.getCtime_timestamp();
            support = replyBean.getPraise_num();
            oppose = replyBean.getOppose_num();
            obj_id = replyBean.getObj_id();
            sid = replyBean.getSid();
            module_type = replyBean.getModule_type();

        }

        CommentManagerPopWindow mCommentManagerPopWindow = new CommentManagerPopWindow(this, user_id);
        new XPopup.Builder(this)
                .f0(Boolean.FALSE)
                .t(mCommentManagerPopWindow)
                .M();
        CommentManagerListener mCommentManagerListener = new CommentManagerListener( this,obj_id,  module_type,  id, pid,  user_id,  nickName,  sid, content,  s_img,  b_img, times,  support,  oppose);
        mCommentManagerPopWindow.setmListener(mCommentManagerListener);
    }

    /**
     * Page types 5, 6 and 7 receive a bare list under data: page 1 replaces the adapter contents,
     * and later pages append or call V when empty. All other types receive a CommentBean: page 1
     * builds the hot and new sections, and later pages append time_line only.
     */
    @Override
    public void onCommentsLoaded(String json) {
        if (pageType==5||pageType==6||pageType==7){
            try {
                JSONObject jsonObject=new JSONObject(json);
                if (pageNumber==1){
                    List<CommentBean.DataBean.HotBean> beans= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<CommentBean.DataBean.HotBean>>(){}.getType());
                    commentAdapter.initDatas(beans);
                    refreshHelper.p();
                }else{
                    List<CommentBean.DataBean.HotBean> beans= new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<CommentBean.DataBean.HotBean>>(){}.getType());
                    // An empty or missing data list on a later page calls V instead of appending.
                    if (beans!=null&&beans.size() > 0) {
                        commentAdapter.addOtherData(beans);
                        refreshHelper.N();
                    }else{
                        refreshHelper.V();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // The whole answer is parsed as a CommentBean outside any try, so a parse failure here
            // is not caught in this method.
            CommentBean bean = new Gson().fromJson(json, CommentBean.class);
            if (pageNumber == 1) {

                List<CommentBean.DataBean.HotBean> mList = new ArrayList<>();
                // Row layout with hot comments: hot header (type 1), the hot comments, new header
                // (type 1), then time_line or a placeholder row with an empty id. Example with 3
                // hot and 5 time-line comments: 0 is the hot header, 1 to 3 are hot, 4 is the new
                // header, and 5 to 9 are the time line.
                if (bean.getData().getHot() != null && bean.getData().getHot().size() > 0) {
                    // hotCount is set from the hot comments here and reset to 0 when none arrive.
                    hotCount = bean.getData().getHot().size();
                    CommentBean.DataBean.HotBean hotBean = new CommentBean.DataBean.HotBean();
                    hotBean.setType(1);
                    // Only page type 14 adds the count to the section title, here the number of
                    // hot comments.
                    if(pageType==14){
                        hotBean.setName("热门评论(" + bean.getData().getHot().size() + ")");

                    }else{
                        hotBean.setName("热门评论");

                    }
                    mList.add(hotBean);
                    mList.addAll(bean.getData().getHot());

                    CommentBean.DataBean.HotBean hotBean2 = new CommentBean.DataBean.HotBean();
                    hotBean2.setType(1);
                    mList.add(hotBean2);
                    // The new header is added before its name is set, because its title depends on
                    // whether time_line has entries.
                    if (bean.getData().getTime_line() != null && bean.getData().getTime_line().size() > 0) {
                        mList.addAll(bean.getData().getTime_line());
                        if(pageType==14){
                            hotBean2.setName("最新评论(" + bean.getData().getTime_line().size() + ")");

                        }else{
                            hotBean2.setName("最新评论");
                        }
                    } else {
                        // With no time_line entries, a plain new header is followed by a
                        // placeholder row with an empty id.
                        hotBean2.setName("最新评论");
                        CommentBean.DataBean.HotBean hotBean3 = new CommentBean.DataBean.HotBean();
                        hotBean3.setId("");
                        hotBean3.setContent("暂无最新评论");
                        mList.add(hotBean3);
                    }


                } else {
                    // Without hot comments, types other than 2, 13 and 14 still get a hot header
                    // and a placeholder row, which puts the new header at position 2. Types 2, 13
                    // and 14 start straight with the new section.
                    hotCount = 0;
                    if (this.pageType != 2&&pageType!=13&&pageType!=14) {


                        CommentBean.DataBean.HotBean hotBean = new CommentBean.DataBean.HotBean();
                        hotBean.setType(1);
                        hotBean.setName("热门评论");
                        mList.add(hotBean);
                        CommentBean.DataBean.HotBean hotBean3 = new CommentBean.DataBean.HotBean();
                        hotBean3.setId("");
                        hotBean3.setContent("暂无热门评论");
                        mList.add(hotBean3);

                    }

                    CommentBean.DataBean.HotBean hotBean2 = new CommentBean.DataBean.HotBean();
                    hotBean2.setType(1);
                    mList.add(hotBean2);
                    if (bean.getData().getTime_line() != null && bean.getData().getTime_line().size() > 0) {
                        mList.addAll(bean.getData().getTime_line());
                        if(pageType==14){
                            hotBean2.setName("最新评论(" + bean.getData().getTime_line().size() + ")");

                        }else{
                            hotBean2.setName("最新评论");
                        }

                    } else {
                        hotBean2.setName("最新评论");
                        CommentBean.DataBean.HotBean hotBean3 = new CommentBean.DataBean.HotBean();
                        hotBean3.setId("");
                        hotBean3.setContent("暂无最新评论");
                        mList.add(hotBean3);
                    }
                }

                commentAdapter.initDatas(mList);
                refreshHelper.p();
            } else {
                // Later pages append only time_line. Hot comments and section headers are added on
                // page 1 only.
                if (bean.getData().getTime_line() != null && bean.getData().getTime_line().size() > 0) {
                    commentAdapter.addOtherData(bean.getData().getTime_line());
                    refreshHelper.N();
                } else {

                    refreshHelper.V();
                }
            }

        }
    }

    /**
     * Sets the selected state of both tabs at once. Callers always pass one true and one false.
     */
    public void setTabSelected(boolean hotSelected, boolean newSelected) {
        hotTab.setSelected(hotSelected);
        newTab.setSelected(newSelected);
    }

    @Override
    public void onJsonObject(JSONObject obj) {

    }

    @Override
    public void onNativeEvent(String method, String callback, String json) {

    }
}
