/*
 * Shows a pageable list of comments for one object, with an integer `flag` inherited from the base
 * activity choosing the mode: the mode picks the layout, the header view, which bottom-bar
 * controls show, and which request loads the rows. `createPresenter` registers seven presenters in
 * one `MultiplePresenter`. `initAdapter` then sets up the mode's header and click handlers and
 * subscribes to the comment event so a later post re-runs the refresh. `onRefreshData` and
 * `onLoadMoreData` set `pageNum` and call one of the `get*Data` methods, whose answers arrive in
 * `onCommentSuccess`. That method replaces the list on page 1 and appends rows on later pages, and
 * it sets `positionTab`, which the hot and latest tabs and the scroll listener read. Row, header
 * and popup callbacks either build `HttpParams` for a presenter or start `PublicCommentActivity`
 * or another `CommentListActivity` with extras. Presenter success callbacks branch on the "name"
 * field of the JSON they receive.
 */
package com.telnenix.legal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.bean.CircleInfoBean;
import com.telnenix.legal.activity.circle.iml.CircleListener;
import com.telnenix.legal.activity.circle.widget.CircleInfoHeader;
import com.telnenix.legal.base.MultiplePresenter;
import com.telnenix.legal.bean.AnalySisBean;
import com.telnenix.legal.bean.CommentBean;
import com.telnenix.legal.bean.LoginUserBean;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.bean.QuestionVideoInfoBean;
import com.telnenix.legal.bean.ReplyCommentBean;
import com.telnenix.legal.contract.CircleBlockContract;
import com.telnenix.legal.contract.CommentActionContract;
import com.telnenix.legal.contract.CommentContract;
import com.telnenix.legal.contract.ContractUtils;
import com.telnenix.legal.contract.CourseBlockContract;
import com.telnenix.legal.contract.QuestionbankContract;
import com.telnenix.legal.contract.ShareDataContract;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.popwondow.CommentManagerPopWindow;
import com.telnenix.legal.popwondow.ProhibitionPopWindow;
import com.telnenix.legal.popwondow.ReportPopWindow;
import com.telnenix.legal.popwondow.SharePopWindow;
import com.telnenix.legal.presenter.CircleBlockPresenter;
import com.telnenix.legal.presenter.CommentActionPresenter;
import com.telnenix.legal.presenter.CommentPresenter;
import com.telnenix.legal.presenter.CourseBlockPresenter;
import com.telnenix.legal.presenter.QuestionbankPresenter;
import com.telnenix.legal.presenter.ShareDataPresenter;
import com.telnenix.legal.presenter.UserPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.comment.CommentBaseActivity;
import com.telnenix.legal.utils.comment.iml.CommentListenter;
import com.telnenix.legal.utils.interfaceIml.ActivityInfoIml;
import com.telnenix.legal.utils.interfaceIml.AliVideoStsIml;
import com.telnenix.legal.widget.AnasislyCommentHeader;
import com.telnenix.legal.widget.CourseInfoHeader;
import com.telnenix.legal.widget.RelCourseInfoHeader;
import com.telnenix.legal.widget.ReplyCommentHeader;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements every view contract of the presenters built in `createPresenter`, plus the row,
 * circle and header listener interfaces, so all callbacks land on this one activity and share its
 * fields.
 */
public class CommentListActivity extends CommentBaseActivity<MultiplePresenter> implements CourseBlockContract.CourseBlockView<String>, CircleBlockContract.CircleBlockView<String>, CommentActionContract.CommentActionView<String>, CommentContract.CommentView<String>, CommentListenter, CircleListener, QuestionbankContract.QuestionbankView<String>, ContractUtils.View<LoginUserBean>, ShareDataContract.ShareData<String>, ActivityInfoIml, AliVideoStsIml {
    /**
     * Page 1 means a refresh. `onCommentSuccess` and `onError` test `pageNum == 1` to choose
     * between replacing the list and appending to it, and between finishing the refresh or the
     * load-more indicator.
     */
    private int pageNum = 1;
    private String only_author = "0";
    /**
     * Stamped with the current UTC time on each refresh only, then sent unchanged with every later
     * page of that refresh by `getCommentData` and `getMyorCommentData`.
     */
    private String break_point;


    private CommentPresenter mCommentPresenter;
    private CommentActionPresenter commentActionPresenter;
    private CircleBlockPresenter circleBlockPresenter;
    private CourseBlockPresenter courseBlockPresenter;
    private QuestionbankPresenter mQuestionbankPresenter;
    private UserPresenter mUserPresenter;
    private ShareDataPresenter shareDataPresenter;
    /**
     * The comment whose replies are shown in mode 6, read from the extras and handed to the reply
     * header.
     */
    ReplyCommentBean replyCommentHeader;
    /**
     * Holds "1" or "2". `collectData` sends the value held before the tap flips it, and
     * `mCollectStatus` resets it from the status the circle header reports.
     */
    private String isCircleCollect = "1";
    /**
     * Saved by `getQuestionOneList` so that `onQuestionbankSuccess`, which runs after the request
     * returns, can pass the same key name and id on to the question screen.
     */
    private String keyName, chidSid;

    @Override
    protected MultiplePresenter createPresenter() {
        // Each child presenter is also kept in its own field, so later methods can call one
        // presenter directly while the composite handles the shared view wiring.
        MultiplePresenter mPresenter = new MultiplePresenter(this);
        mCommentPresenter = new CommentPresenter();
        commentActionPresenter = new CommentActionPresenter();
        circleBlockPresenter = new CircleBlockPresenter();
        courseBlockPresenter = new CourseBlockPresenter();
        mQuestionbankPresenter = new QuestionbankPresenter();
        mUserPresenter = new UserPresenter();
        shareDataPresenter = new ShareDataPresenter();
        mPresenter.addPresenter(shareDataPresenter);
        mPresenter.addPresenter(mUserPresenter);
        mPresenter.addPresenter(mCommentPresenter);
        mPresenter.addPresenter(commentActionPresenter);
        mPresenter.addPresenter(circleBlockPresenter);
        mPresenter.addPresenter(courseBlockPresenter);
        mPresenter.addPresenter(mQuestionbankPresenter);
        return mPresenter;
    }

    @Override
    protected void initAdapter() {
        // Both pull directions start enabled. Mode 7 turns pull-up back off below, because its
        // request carries no page number.
        setPullUpRefresh(true);
        setPullDownRefresh(true);
        mCommentAdapter.setmCommentListenter(this);
        // Mode-specific setup. Modes without a case, such as 8, 9 and 11, keep the default layout
        // and only get the shared listeners below.
        switch (flag) {
            case 1:
                iv_topic_detail_msg.setVisibility(View.GONE);
                iv_topic_detail_zan.setVisibility(View.GONE);
                // Mode 1 hides both bottom icons but still sets their images from the extras.
                changeImg();
                break;
            case 2://圈子二级页面
                getHeaderData();
                break;
            case 3://视频评论
                shareimg.setImageResource(R.drawable.video_daka_no);
                shareimg.setVisibility(View.VISIBLE);
                relView.setVisibility(View.GONE);
                // Mode 3 shows the video header. The video details are requested with
                // `getVIdData`, and the answer comes back in `onCourseBlockSuccess` under the name
                // "courseId", which also wires the check-in icon.
                cInfoBean = findViewById(R.id.courseheader);
                cInfoBean.initView();
                cInfoBean.setAliVideoStsIml(this);
                // `getExtras()` is assumed non-null here and in every later extras read. A missing
                // "type" gives 0.
                cInfoBean.setType(getIntent().getExtras().getInt("type", 0));
                cInfoBean.setObj_id(getIntent().getExtras().getString("obj_id"));
                cInfoBean.setVisibility(View.VISIBLE);
                HttpParams params = new HttpParams();
                params.put("video_id", "" + getIntent().getExtras().getString("obj_id"));
                courseBlockPresenter.getVIdData(params);
                break;
            case 4:
                iv_topic_detail_msg.setVisibility(View.GONE);
                iv_topic_detail_zan.setVisibility(View.GONE);
                ll_comment_right.setVisibility(View.VISIBLE);
                break;
            case 5:
                rl_topic_detail_bottom.setVisibility(View.GONE);
                break;
            case 6:
                // Mode 6 is a reply thread. The parent comment travels as a serializable extra
                // from `onClickReply` and is drawn as a list header with the grey list background.
                replyCommentHeader = (ReplyCommentBean) getIntent().getSerializableExtra("mReplyCommentHeader");
                ReplyCommentHeader mReplyCommentHeader = new ReplyCommentHeader(this, replyCommentHeader, "" + getIntent().getExtras().getString("module_type"), "" + getIntent().getExtras().getString("obj_id"));
                mCommentListView.addHeaderView(mReplyCommentHeader);
                mCommentListView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroupgraycolor));
                mReplyCommentHeader.setmCommentListenter(this);
                break;
            case 7:
                // Mode 7 loads one unpaged list, so only pull-down refresh stays on.
                setPullUpRefresh(false);
                rl_topic_detail_bottom.setVisibility(View.GONE);
                break;
            case 10:
                if (getIntent().getExtras().getString("titleLabel") != null) {
                    title.setText("" + getIntent().getExtras().getString("titleLabel"));
                }
                break;
            case 12://相关视频二级页面
                relView.setVisibility(View.GONE);
                // Mode 12 shows the related-video header, built from the chapter bean passed in
                // the extras. The header calls back through `AliVideoStsIml` for its playback
                // credentials.
                relInfoBean = findViewById(R.id.relcourseheader);
                relInfoBean.setmAliVideoStsIml(this);
                relInfoBean.initView();
                QuestionVideoInfoBean.DataBean mCourseChapterBean = (QuestionVideoInfoBean.DataBean) getIntent().getSerializableExtra("mCourseChapterBean");
                relInfoBean.setBean(mCourseChapterBean);
                relInfoBean.setVisibility(View.VISIBLE);
                break;
            case 13:
                // Mode 13 adds an analysis header that reports its row actions through the same
                // `CommentListenter` as the list rows.
                AnalySisBean.DataBean mAnalySisBean = (AnalySisBean.DataBean) getIntent().getSerializableExtra("mAnalySisBean");
                AnasislyCommentHeader mAnasislyCommentHeader = new AnasislyCommentHeader(this, mAnalySisBean);
                mCommentListView.addHeaderView(mAnasislyCommentHeader);
                mAnasislyCommentHeader.setmCommentListenter(this);
                break;
            case 14:
                getEnglishHeaderData();
                break;
            default:
                break;
        }
        // These modes get the hot and latest tabs. Mode 11 has no case in the switch but still
        // gets the tabs. Hot is selected first, because a fresh list opens at the hot section.
        if (flag == 4 || flag == 10 || flag == 11 || flag == 1 || flag == 2 || flag == 14) {
            ll_comment_right.setVisibility(View.VISIBLE);
            tv_hot.setOnClickListener(onClick);
            tv_new.setOnClickListener(onClick);
            selectTab(true, false);
            mCommentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Scrolling past the last hot row switches the tab highlight to latest.
                    // Scrolling back above it switches to hot. positionTab is set by each page 1:
                    // the number of hot comments, or 0 when none came.
                    if (positionTab >= 0) {
                        // With `positionTab` 3, a first visible row index of 0 to 3 keeps hot
                        // selected and index 4 or more selects latest. The index counts header
                        // views too, so a header shifts the switch point.
                        if (firstVisibleItem > positionTab) {
                            selectTab(false, true);
                        } else {
                            selectTab(true, false);
                        }
                    }
                }
            });
        }
        // In mode 6 the composer opens as a reply to the thread's comment: its "id" extra becomes
        // `parent_id` and the target user comes from the extras. In every other mode it opens as a
        // new top-level comment on `obj_id`. Both paths default "sid" to "0".
        tv_topic_detail_add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 6) {
                    Intent mComment = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                    mComment.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                    mComment.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                    mComment.putExtra("parent_id", "" + getIntent().getExtras().getString("id"));
                    mComment.putExtra("reply_primary_id", "" + getIntent().getExtras().getString("reply_primary_id"));
                    mComment.putExtra("to_user_id", "" + getIntent().getExtras().getString("to_user_id"));
                    // The target's nickname is prefixed with the reply label, so the composer
                    // shows whom it answers.
                    mComment.putExtra("nickName", "回复" + getIntent().getExtras().getString("nickName"));
                    mComment.putExtra("isReply", true);
                    mComment.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                    startActivity(mComment);
                } else {
                    Intent mComment = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                    mComment.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                    mComment.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                    mComment.putExtra("nickName", "写评论");
                    mComment.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                    startActivity(mComment);
                }

            }
        });

        iv_topic_detail_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens another instance of this activity in mode 9, for which `getCommentData`
                // adds func "myPraise" to the request.
                Intent mzan = new Intent(CommentListActivity.this, CommentListActivity.class);
                mzan.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                mzan.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                mzan.putExtra("flag", 9);
                mzan.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                startActivity(mzan);
            }
        });
        iv_topic_detail_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens another instance in mode 8, for which `getCommentData` adds func
                // "myComment".
                Intent mzan = new Intent(CommentListActivity.this, CommentListActivity.class);
                mzan.putExtra("obj_id", "" + getIntent().getExtras().getString("obj_id"));
                mzan.putExtra("module_type", "" + getIntent().getExtras().getString("module_type"));
                mzan.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
                mzan.putExtra("flag", 8);
                startActivity(mzan);
            }
        });
        collectimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon changes at once, before any server answer. Turning the collection on
                // sends "1" and turning it off sends "2", because `collectData` runs before the
                // field is flipped.
                if (isCircleCollect.equals("1")) {
                    collectimg.setImageResource(R.drawable.cimgpress);
                    collectData(isCircleCollect);
                    isCircleCollect = "2";
                } else {
                    collectimg.setImageResource(R.drawable.cimgdefault);
                    collectData(isCircleCollect);
                    isCircleCollect = "1";
                }
            }
        });

        // Subscribes last, after the listeners are in place, so a comment posted from a screen
        // opened here reloads this list.
        reData();

    }


    /**
     * Mode 14 header. It shows the sentence, translation and explanation passed as extras, and
     * hides the collect icon while showing the share icon.
     */
    private void getEnglishHeaderData() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the list as parent but without attaching gives the header layout params
        // suited to the list before `addHeaderView` adds it.
        View header = mLayoutInflater.inflate(R.layout.head_english_tran_comm, mCommentListView, false);
        TextView tv_english_title = header.findViewById(R.id.tv_english_title);
        TextView tv_english_translation_explanation = header.findViewById(R.id.tv_english_translation_explanation);
        TextView tv_english_translation = header.findViewById(R.id.tv_english_translation);
        tv_english_title.setText(getIntent().getExtras().getString("Sentence"));
        tv_english_translation.setText(getIntent().getExtras().getString("Translation"));
        tv_english_translation_explanation.setText(getIntent().getExtras().getString("Interpret"));
        mCommentListView.addHeaderView(header);
        ll_comment_right.setVisibility(View.VISIBLE);
        collectimg.setVisibility(View.GONE);
        shareimg.setVisibility(View.VISIBLE);
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * These three header fields stay null unless their mode creates them, which is why
     * `onCourseBlockSuccess` and `onPause` check for null before use.
     */
    private CircleInfoHeader mInfoBean = null;
    private CourseInfoHeader cInfoBean = null;
    private RelCourseInfoHeader relInfoBean = null;


    /**
     * Observes the comment event bound to this activity's lifecycle. Each post, such as the one
     * `onCommentActionSuccess` sends after a delete, starts an automatic refresh of the list.
     */
    public void reData() {
        LiveEventBus.get(LiveDataConfiguration.CommentKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mRefresh.autoRefresh();
            }
        });
    }


    /**
     * Only changes the selected look of the two tabs. Scrolling is done by the click handler.
     */
    public void selectTab(boolean hotSelected, boolean latestSelected) {
        tv_hot.setSelected(hotSelected);
        tv_new.setSelected(latestSelected);
    }

    public void changeImg() {
        // `Bundle.getBoolean` returns false for a missing key, so absent extras show the default
        // icons.
        if (getIntent().getExtras().getBoolean("havecomment")) {
            iv_topic_detail_msg.setImageResource(R.drawable.comimgpress);
        } else {
            iv_topic_detail_msg.setImageResource(R.drawable.comimgdefault);
        }
        if (getIntent().getExtras().getBoolean("haveparsecomment")) {
            iv_topic_detail_zan.setImageResource(R.drawable.pimgpress);
        } else {
            iv_topic_detail_zan.setImageResource(R.drawable.pimgdefault);
        }
    }


    @Override
    protected int initLayoutId() {
        // Modes 2, 13 and 14 use the circle layout. All other modes use the plain comment layout.
        return flag == 2 || flag == 13 || flag == 14 ? R.layout.layout_comment_circle_item : R.layout.layout_comment_item;
    }

    @Override
    protected void onRefreshData() {
        // A refresh restarts at page 1 with a new cut-off time. Load-more keeps the cut-off, so
        // every page of one refresh uses the same `break_point`.
        pageNum = 1;
        break_point = CommonUtil.GetUTCTime().toString();
        // Modes 7, 6 and 5 each have their own request. Every other mode goes through
        // `getCommentData`, which splits modes 8 and 9 further.
        if (flag == 7) {
            getToReplyCommentData();
        } else if (flag == 6) {
            getReplyCommentData();
        } else if (flag == 5) {
            getMyorCommentData();
        } else {
            getCommentData();
        }
    }

    @Override
    protected void onLoadMoreData(int page) {
        // Takes the page number from the caller and leaves `break_point` as the last refresh set
        // it.
        pageNum = page;
        if (flag == 7) {
            getToReplyCommentData();
        } else if (flag == 6) {
            getReplyCommentData();
        } else if (flag == 5) {
            getMyorCommentData();
        } else {
            getCommentData();
        }
    }

    /**
     * Mode 2 header for a circle post. The header data is requested here and is filled in when
     * `onCircleBlockSuccess` receives "headerData".
     */
    public void getHeaderData() {
        mInfoBean = new CircleInfoHeader(this, getIntent().getExtras().getString("obj_id"));
        mInfoBean.setmCircleListener(this);
        mCommentListView.addHeaderView(mInfoBean);
        ll_comment_right.setVisibility(View.VISIBLE);
        collectimg.setVisibility(View.VISIBLE);
        shareimg.setVisibility(View.VISIBLE);
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share info is read from the header at tap time, so the popup gets whatever
                // the header holds at that moment.
                SharePopWindow mSharePopWindow = new SharePopWindow(CommentListActivity.this, mInfoBean.shareInfoBean);
                new XPopup.Builder(CommentListActivity.this)
                        .moveUpToKeyboard(false)
                        .asCustom(mSharePopWindow)
                        .show();
            }
        });
        HttpParams params = new HttpParams();
        String theme_id = getIntent().getExtras().getString("theme_id");
        // If the "theme_id" extra is null or empty, the id stored under "cThemeId" in preferences
        // is used instead, defaulting to "".
        if (TextUtils.isEmpty(theme_id)) {
            theme_id = (String) SPUtils.get(mContext, "cThemeId", "");
        }
        params.put("aid", getIntent().getExtras().getString("obj_id"));
        params.put("theme_id", theme_id);
        circleBlockPresenter.getHeaderData(params);

    }

    @Override
    public void agreeithOrcancelAapproval(String id, String istype, String obj_id, String module_type) {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + obj_id);
        params.put("module_type", "" + module_type);
        params.put("id", id);
        params.put("sid", getIntent().getExtras().getString("sid", "0"));
        commentActionPresenter.putPraise(params);
    }

    @Override
    public void OppositionAndCancelobjections(String id, String istype, String obj_id, String module_type) {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + obj_id);
        params.put("module_type", "" + module_type);
        params.put("id", id);
        params.put("sid", getIntent().getExtras().getString("sid", "0"));
        commentActionPresenter.putOppose(params);
    }

    @Override
    public void onClickReply(ReplyCommentBean mReplyCommentBean, String id, String obj_id, String sid, String module_type) {

        Intent mReplyCommentActivity = new Intent(this, CommentListActivity.class);
        mReplyCommentActivity.putExtra("mReplyCommentHeader", mReplyCommentBean);
        mReplyCommentActivity.putExtra("obj_id", "" + obj_id);
        mReplyCommentActivity.putExtra("module_type", "" + module_type);
        mReplyCommentActivity.putExtra("id", "" + id);
        mReplyCommentActivity.putExtra("reply_primary_id", "" + mReplyCommentBean.getReply_primary_id());
        mReplyCommentActivity.putExtra("to_user_id", "" + mReplyCommentBean.getUser_id());
        mReplyCommentActivity.putExtra("nickName", "" + mReplyCommentBean.getNickname());
        mReplyCommentActivity.putExtra("flag", 6);
        mReplyCommentActivity.putExtra("sid", sid);
        startActivity(mReplyCommentActivity);
    }

    @Override
    public void onClickReplyDialog(String nickName, String parent_id, String reply_primary_id, String to_user_id, String obj_id, String sid, String module_type) {

        Intent mReplyCommentActivity = new Intent(this, PublicCommentActivity.class);
        mReplyCommentActivity.putExtra("obj_id", "" + obj_id);
        mReplyCommentActivity.putExtra("module_type", "" + module_type);
        mReplyCommentActivity.putExtra("parent_id", "" + parent_id);
        mReplyCommentActivity.putExtra("reply_primary_id", "" + reply_primary_id);
        mReplyCommentActivity.putExtra("to_user_id", "" + to_user_id);
        mReplyCommentActivity.putExtra("nickName", "回复" + nickName);
        mReplyCommentActivity.putExtra("isReply", true);
        mReplyCommentActivity.putExtra("sid", sid);
        startActivity(mReplyCommentActivity);
    }


    @Override
    public void onClickUserIcon(String to_user_id) {
        Intent mUserCommentInfoActivity = new Intent(this, UserCommentInfoActivity.class);
        mUserCommentInfoActivity.putExtra("user_id", "" + to_user_id);
        mUserCommentInfoActivity.putExtra("sid", getIntent().getExtras().getString("sid", "0"));
        startActivity(mUserCommentInfoActivity);
    }

    @Override
    public void onClickContentDialog(CommentBean.DataBean.HotBean hotBean, CommentBean.DataBean.HotBean.ReplyBean replyBean) {
        // The image URLs start as "" and stay so when the comment has no images. The edit intent
        // then carries empty strings.
        String user_id, parent_id, reply_primary_id, nickName, content, b_img = "", s_img = "", times, support, oppose, obj_id, sid, module_type;
        if (hotBean != null) {
            user_id = hotBean.getUser_id();
            parent_id = hotBean.getId();
            reply_primary_id = hotBean.getReply_primary_id();
            nickName = hotBean.getNickname();
            content = hotBean.getContent();
            if (hotBean.getC_imgs() != null) {
                s_img = hotBean.getC_imgs().getSmall_img().getUrl();
                b_img = hotBean.getC_imgs().getBig_img().getUrl();
            }
            times = hotBean.getCtime_timestamp();
            support = hotBean.getPraise_num();
            oppose = hotBean.getOppose_num();
            obj_id = hotBean.getObj_id();
            sid = hotBean.getSid();
            module_type = "" + hotBean.getModule_type();
        } else {
            user_id = replyBean.getUser_id();
            parent_id = replyBean.getId();
            reply_primary_id = replyBean.getReply_primary_id();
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
        // `s_img` and `b_img` may be reassigned above, so they are not effectively final. The
        // anonymous listener below can only capture effectively final locals, which these copies
        // are.
        String finalS_img = s_img;
        String finalB_img = b_img;
        // The popup is given the comment author's id. It reports the chosen action as a number
        // from 1 to 7, and other numbers do nothing.
        CommentManagerPopWindow commentManageDialog = new CommentManagerPopWindow(this, user_id);
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(commentManageDialog)
                .show();
        commentManageDialog.setmListener(new CommentManagerPopWindow.OnChilckContentListener() {
            @Override
            public void onchilck(int index) {
                // Actions by number: 1 reply, 2 copy text, 3 fetch the author's info, 4 report, 5
                // edit, 6 delete, 7 ban the author.
                switch (index) {
                    case 1:
                        Intent mReplyCommentActivity = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                        mReplyCommentActivity.putExtra("obj_id", "" + obj_id);
                        mReplyCommentActivity.putExtra("module_type", "" + module_type);
                        mReplyCommentActivity.putExtra("parent_id", "" + parent_id);
                        mReplyCommentActivity.putExtra("reply_primary_id", "" + reply_primary_id);
                        mReplyCommentActivity.putExtra("to_user_id", "" + user_id);
                        mReplyCommentActivity.putExtra("nickName", "回复" + nickName);
                        mReplyCommentActivity.putExtra("isReply", true);
                        mReplyCommentActivity.putExtra("sid", sid);
                        startActivity(mReplyCommentActivity);
                        break;
                    case 2:
                        // Copying is skipped for empty text, such as an image-only comment.
                        if (!content.isEmpty()) {
                            CommonUtil.copyToClipboard(mContext, content);
                        }
                        break;
                    case 3:
                        // The answer goes to `onSuccess`, which hands the author's uuid to the
                        // chat helper.
                        getUserInfo(user_id);
                        break;
                    case 4:
                        ReportPopWindow reportDiaolog = new ReportPopWindow(CommentListActivity.this);
                        new XPopup.Builder(CommentListActivity.this)
                                .moveUpToKeyboard(false)
                                .asCustom(reportDiaolog)
                                .show();
                        reportDiaolog.setmReportListener(new ReportPopWindow.ReportListener() {
                            @Override
                            public void mReportListener(String index) {
                                // The reason id picked in the report popup is sent together with
                                // the comment id and its author.
                                postReportData(parent_id, index, user_id);
                            }
                        });

                        break;
                    case 5:
                        // Editing opens the composer with the comment's current text, images, time
                        // and vote counts, plus `isEditing` and the comment id.
                        Intent mCommentEmend = new Intent(CommentListActivity.this, PublicCommentActivity.class);
                        mCommentEmend.putExtra("module_type", "" + module_type);
                        mCommentEmend.putExtra("nickName", "正在编辑" + nickName + "的评论");
                        mCommentEmend.putExtra("id", "" + parent_id);
                        mCommentEmend.putExtra("s_img", "" + finalS_img);
                        mCommentEmend.putExtra("b_img", "" + finalB_img);
                        mCommentEmend.putExtra("content", "" + content);
                        mCommentEmend.putExtra("times", "" + times);
                        mCommentEmend.putExtra("support", "" + support);
                        mCommentEmend.putExtra("oppose", "" + oppose);
                        mCommentEmend.putExtra("isEditing", true);
                        mCommentEmend.putExtra("sid", sid);
                        startActivity(mCommentEmend);
                        break;
                    case 6:
                        // After a successful delete, `onCommentActionSuccess` posts the comment
                        // event, so `reData` refreshes this list.
                        deleteComm(parent_id, reply_primary_id, obj_id, sid, module_type);
                        break;
                    case 7:
                        // Banning takes two popups in sequence. The first gives the number of days
                        // and the second gives the reason. Both values, with type "2", go to
                        // `postBannedData`.
                        ProhibitionPopWindow prohibitionDiaolog = new ProhibitionPopWindow(CommentListActivity.this);
                        new XPopup.Builder(CommentListActivity.this)
                                .moveUpToKeyboard(false)
                                .asCustom(prohibitionDiaolog)
                                .show();
                        prohibitionDiaolog.setmProhibitionListener(new ProhibitionPopWindow.ProhibitionListener() {
                            @Override
                            public void mProhibitionListener(String s) {
                                ReportPopWindow reportDiaolog = new ReportPopWindow(CommentListActivity.this);
                                new XPopup.Builder(CommentListActivity.this)
                                        .moveUpToKeyboard(false)
                                        .asCustom(reportDiaolog)
                                        .show();
                                reportDiaolog.setmReportListener(new ReportPopWindow.ReportListener() {
                                    @Override
                                    public void mReportListener(String index) {
                                        HttpParams params = new HttpParams();
                                        params.put("target_user_id", user_id);
                                        params.put("season_id", index);
                                        params.put("day", s);
                                        params.put("type", "2");
                                        postBannedData(params);
                                    }
                                });

                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The comment is identified by its id together with `obj_id`, `module_type` and `sid`.
     */
    public void deleteComm(String parent_id, String reply_primary_id, String obj_id, String sid, String module_type) {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + obj_id);
        params.put("module_type", "" + module_type);
        params.put("sid", sid);
        params.put("id", parent_id);
        commentActionPresenter.deleteComm(params);
    }


    /**
     * Reports go out with type "comment" and the comment's id in the `obj_id` field. The reason
     * comes from the report popup.
     */
    public void postReportData(String parent_id, String index, String user_id) {
        HttpParams params = new HttpParams();
        params.put("obj_id", parent_id);
        params.put("reason_id", index);
        params.put("type", "comment");
        params.put("target_user_id", "" + user_id);
        commentActionPresenter.postReportData(params);
    }

    public void postBannedData(HttpParams params) {
        commentActionPresenter.postBannedData(params);
    }

    /**
     * Takes the circle id from the "obj_id" extra and the theme only from preferences, unlike
     * `getHeaderData`, which tries the extra first. A success is answered in
     * `onCircleBlockSuccess` with "collect", which posts "Refreshcircle".
     */
    public void collectData(String isType) {
        HttpParams params = new HttpParams();
        params.put("aid", "" + getIntent().getExtras().getString("obj_id"));
        params.put("flag", "" + isType);
        params.put("theme_id", "" + SPUtils.get(mContext, "cThemeId", ""));
        circleBlockPresenter.collectData(params);
    }


    @Override
    public void onCommentSuccess(String result) {
        // Modes 5, 6 and 7 receive a flat array under "data". Page 1 replaces the list, and later
        // pages append or, when empty, mark that no more data exists. A parse failure is only
        // printed, and no indicator is finished here.
        if (flag == 5 || flag == 6 || flag == 7) {
            try {
                if (pageNum == 1) {
                    List<CommentBean.DataBean.HotBean> baseListBeans = new Gson().fromJson(new JSONObject(result).optString("data"), new TypeToken<List<CommentBean.DataBean.HotBean>>() {
                    }.getType());
                    mCommentAdapter.initDatas(baseListBeans);
                    mRefresh.finishRefresh();
                } else {
                    List<CommentBean.DataBean.HotBean> baseListBeans = new Gson().fromJson(new JSONObject(result).optString("data"), new TypeToken<List<CommentBean.DataBean.HotBean>>() {
                    }.getType());
                    if (baseListBeans != null && baseListBeans.size() > 0) {
                        mCommentAdapter.addOtherData(baseListBeans);
                        mRefresh.finishLoadMore();
                    } else {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every other mode receives hot and timeline lists. Page 1 turns them into section
            // rows; later pages append only the timeline part.
            CommentBean mCommentBean = new Gson().fromJson(result, CommentBean.class);
            if (pageNum == 1) {
                List<CommentBean.DataBean.HotBean> mCommentBeanList = new ArrayList<>();
                // Reset on every page 1, so a list without hot comments leaves the tabs keyed to
                // 0.
                positionTab = 0;
                if (mCommentBean.getData().getHot() != null && mCommentBean.getData().getHot().size() > 0) {
                    // Example: with 3 hot and 5 timeline items the list becomes a hot title, the 3
                    // hot rows, a latest title and the 5 timeline rows, 10 rows in total, and
                    // `positionTab` is 3.
                    positionTab = mCommentBean.getData().getHot().size();
                    CommentBean.DataBean.HotBean mHotTitle = new CommentBean.DataBean.HotBean();
                    mHotTitle.setType(1);
                    // Only mode 14 shows the count in the title, for example "(3)" for three hot
                    // comments.
                    if (flag == 14) {
                        mHotTitle.setName("热门评论(" + mCommentBean.getData().getHot().size() + ")");
                    } else {
                        mHotTitle.setName("热门评论");
                    }

                    mCommentBeanList.add(mHotTitle);
                    mCommentBeanList.addAll(mCommentBean.getData().getHot());
                } else if (flag != 2 && flag != 13 && flag != 14) {
                    CommentBean.DataBean.HotBean mHotTitle = new CommentBean.DataBean.HotBean();
                    mHotTitle.setType(1);
                    mHotTitle.setName("热门评论");
                    mCommentBeanList.add(mHotTitle);
                    CommentBean.DataBean.HotBean mHotTitle1 = new CommentBean.DataBean.HotBean();
                    mHotTitle1.setId("");
                    mHotTitle1.setContent("暂无热门评论");
                    mCommentBeanList.add(mHotTitle1);
                }
                // The latest title row is added before its name is known, then named according to
                // whether timeline items came back.
                CommentBean.DataBean.HotBean mHotTitle11 = new CommentBean.DataBean.HotBean();
                mHotTitle11.setType(1);
                mCommentBeanList.add(mHotTitle11);
                if (mCommentBean.getData().getTime_line() != null && mCommentBean.getData().getTime_line().size() > 0) {
                    mCommentBeanList.addAll(mCommentBean.getData().getTime_line());
                    if (flag == 14) {
                        mHotTitle11.setName("最新评论(" + mCommentBean.getData().getTime_line().size() + ")");
                    } else {
                        mHotTitle11.setName("最新评论");
                    }
                } else {
                    // An empty timeline still gets a latest title followed by a placeholder row
                    // with an empty id.
                    mHotTitle11.setName("最新评论");
                    CommentBean.DataBean.HotBean mHotTitle1 = new CommentBean.DataBean.HotBean();
                    mHotTitle1.setId("");
                    mHotTitle1.setContent("暂无最新评论");
                    mCommentBeanList.add(mHotTitle1);
                }
                mCommentAdapter.initDatas(mCommentBeanList);
                mRefresh.finishRefresh();
            } else {
                // Later pages ignore any hot list. An empty timeline ends paging.
                if (mCommentBean.getData().getTime_line() != null && mCommentBean.getData().getTime_line().size() > 0) {
                    mCommentAdapter.addOtherData(mCommentBean.getData().getTime_line());
                    mRefresh.finishLoadMore();
                } else {
                    mRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }

    @Override
    public void onError(String errorData) {
        // Shows the error text, then fails whichever indicator is active: refresh on page 1,
        // load-more otherwise.
        ToastUtil.toastShortMessage(errorData);
        if (pageNum == 1) {
            mRefresh.finishRefresh(false);
        } else {
            mRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void shareDataSuccessful(String s) {
        // Branches on the answer's "name". "shareData" passes its "value" to the activity helper,
        // and "sharesubdata" posts the purchase-success event.
        try {
            JSONObject o = new JSONObject(s);
            if ("shareData".equals(o.getString("name"))) {
                String value = com.alibaba.fastjson.JSONObject.parseObject(s).getString("value");
                CommonUtil.mActivityMethod(this, value, this, "");
            } else if ("sharesubdata".equals(o.getString("name"))) {
                LiveEventBus.get(LiveDataConfiguration.goodsPaySuccess).post("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(LoginUserBean t) {
        // Reached after action 3 in the comment popup. The user's uuid is handed to the chat
        // helper together with this activity.
        String user_uuid = t.getData().getUser_uuid();
        CommonUtil.mPutChatData(mActivity, user_uuid);
    }

    @Override
    public void onQuestionbankSuccess(String data) {
        try {
            JSONObject o = new JSONObject(data);
            if ("questionOneList".equals(o.getString("name"))) {
                String result = o.getString("value");
                QuestionNewListBean mQuestionListBean = new Gson().fromJson(result, QuestionNewListBean.class);
                List<QuestionNewListBean.QuestionBean> qidInfos = mQuestionListBean.getData();
                App.qIndfos = qidInfos;
                Intent intent = new Intent(this, SubQuestionMainActivity.class);
                intent.putExtra("subName", qidInfos.get(0).getChapter_parent_title());
                intent.putExtra("childName", qidInfos.get(0).getChapter_title());
                intent.putExtra("mCurrentItem", 0);
                intent.putExtra("type", "all");
                // Sends the id and key name that `getQuestionOneList` saved when it sent the
                // request.
                intent.putExtra("sid", "" + chidSid);
                intent.putExtra("keyName", keyName);
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCourseBlockSuccess(String data) {
        try {
            JSONObject o = new JSONObject(data);
            if (o.optString("name").equals("courseId")) {
                String value = o.optString("value");
                cInfoBean.getData(value);
                // Until "courseId" arrives, the check-in icon has no click listener in mode 3,
                // because `initAdapter` never sets one for it.
                shareimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpParams params = new HttpParams();
                        // The course and chapter ids come from the header after it has processed
                        // "courseId".
                        params.put("course_id", "" + cInfoBean.getCourse_id());
                        params.put("video_id", "" + getIntent().getExtras().getString("obj_id"));
                        params.put("chapter_id", "" + cInfoBean.getChapter_id());
                        courseBlockPresenter.putSeeData(params);
                    }
                });
            } else if (o.optString("name").equals("coursesee")) {
                // The flip uses the header's current flag and ignores the answer body, so a value
                // of 1 becomes 0 with the unchecked icon, and any other value becomes 1.
                if (cInfoBean.getSee() == 1) {
                    cInfoBean.setSee(0);
                    shareimg.setImageResource(R.drawable.video_daka_no);
                } else {
                    cInfoBean.setSee(1);
                    shareimg.setImageResource(R.drawable.video_daka_ok);
                }
            } else if (o.optString("name").equals("getstsdata")) {
                if (cInfoBean != null) {
                    cInfoBean.mRestsFul(o.optString("value"));
                }
                if (relInfoBean != null) {
                    relInfoBean.mRestsFul(o.optString("value"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCircleBlockSuccess(String data) {
        try {
            if (new JSONObject(data).optString("name").equals("collect")) {
                LiveEventBus.get("Refreshcircle").post("");
            } else if (new JSONObject(data).optString("name").equals("headerData")) {
                CircleInfoBean mCircleInfoBean = new Gson().fromJson(new JSONObject(data).optString("value"), CircleInfoBean.class);
                // `mInfoBean` is created only in mode 2, the only mode that requests "headerData".
                mInfoBean.getHeaderData(mCircleInfoBean);
            } else if ("deleteCircleData".equals(new JSONObject(data).optString("name"))) {
                LiveEventBus.get("Refreshcircle").post("");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentActionSuccess(String data) {
        try {
            if (new JSONObject(data).optString("name").equals("delete")) {
                LiveEventBus.get(LiveDataConfiguration.CommentKey).post("");
            } else {
                mCommentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentActionError(String errorData) {
        ToastUtil.toastShortMessage(errorData);

    }

    @Override
    public void getCourseSee(int date) {
        if (date == 0) {
            shareimg.setImageResource(R.drawable.video_daka_no);
        } else {
            shareimg.setImageResource(R.drawable.video_daka_ok);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the mode 3 video header saves its playback position. Mode 12 has none to save.
        if (cInfoBean != null) {
            cInfoBean.savePlayPosition();
        }
    }

    @Override
    public void mRelCourseInfoIml(String activityId) {
        HttpParams params = new HttpParams();
        params.put("activity_id", "" + activityId);
        params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        shareDataPresenter.mShareDataInfo(params);
    }


    @Override
    public void mActivityInfoListener(String activity_id) {
        HttpParams params = new HttpParams();
        params.put("activity_id", activity_id);
        params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        shareDataPresenter.mSubShareData(params);
    }

    @Override
    public void mRefulSts(String chapter_id) {
        courseBlockPresenter.getVideoStsData();
    }

    @Override
    public void getQuestionOneList(String chapter, String keyName, String sid) {
        this.keyName = keyName;
        this.chidSid = sid;
        HttpParams params = new HttpParams();
        params.put(this.keyName, this.chidSid);
        params.put("question_id", "" + chapter);
        mQuestionbankPresenter.getQuestionInfoList(params);
    }

    /**
     * Each tab first posts a smooth scroll of 100 ms, then sets the selection 130 ms later, so the
     * list ends exactly on the target row even if the smooth scroll stops short.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_hot:
                    selectTab(true, false);
                    mCommentListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Position 0 counts header views, so the hot tab brings the whole
                            // list, headers included, back to the top.
                            mCommentListView.smoothScrollToPositionFromTop(0, 0, 100);
                        }
                    });
                    mCommentListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCommentListView.setSelection(0);
                        }
                    }, 130);
                    break;
                case R.id.tv_new:
                    selectTab(false, true);
                    // positionTab holds the number of hot comments. After any header views, the list
                    // starts with the hot title row, so the latest title sits at positionTab + 1
                    // past the headers. For example, with no header view, 3 hot
                    // comments give rows 0 (title), 1 to 3 (hot) and 4 (latest title).
                    if (positionTab > 0) {
                        mCommentListView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Header views come before the data rows, so their count is added
                                // to reach the latest title row.
                                mCommentListView.smoothScrollToPositionFromTop(positionTab + 1 + mCommentListView.getHeaderViewsCount(), -1, 100);
                            }
                        });
                        mCommentListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCommentListView.setSelection(positionTab + 1 + mCommentListView.getHeaderViewsCount());
                            }
                        }, 130);
                    } else {
                        mCommentListView.post(new Runnable() {
                            @Override
                            public void run() {
                                // `positionTab` is 0 here, so the target is row 2: the latest
                                // title after the hot title and its placeholder. The header count
                                // is not added on this path.
                                mCommentListView.smoothScrollToPositionFromTop(positionTab + 2, 0, 100);
                            }
                        });
                        mCommentListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCommentListView.setSelection(positionTab + 2);
                            }
                        }, 130);
                    }


                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set only by `onCommentSuccess` on page 1, and read by the tab handler and the scroll
     * listener.
     */
    private int positionTab = 0;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the two video modes change layout with the orientation.
        if (flag == 3||flag==12) {
            updatePlayerViewMode();
        }
    }

    private void updatePlayerViewMode() {
        // Portrait leaves fullscreen and shows the list and bottom bar. Landscape hides both
        // behind a fullscreen window. Any other orientation value changes nothing.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.refreshLayout).setVisibility(View.VISIBLE);
            rl_topic_detail_bottom.setVisibility(View.VISIBLE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.refreshLayout).setVisibility(View.GONE);
            rl_topic_detail_bottom.setVisibility(View.GONE);

        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied when focus changes, so the window and views match the current orientation
        // again.
        if (flag == 3||flag==12) {
            updatePlayerViewMode();
        }
    }

    @Override
    public void mCollectStatus(String status) {
        // "0" means not collected, so the next tap sends "1". Any other status means collected, so
        // the next tap sends "2".
        if (status.equals("0")) {
            collectimg.setImageResource(R.drawable.cimgdefault);
            isCircleCollect = "1";
        } else {
            collectimg.setImageResource(R.drawable.cimgpress);
            isCircleCollect = "2";
        }
    }

    @Override
    public void opporAction(HttpParams params) {
        circleBlockPresenter.mOpporSuport(params);
    }

    @Override
    public void getTopicData(HttpParams params) {
        circleBlockPresenter.getTopicData(params);
    }

    @Override
    public void deleteCircleData(HttpParams params) {
        circleBlockPresenter.deleteData(params);
    }

    @Override
    public void mForbiddenwords(HttpParams params) {
        postBannedData(params);
    }

    @Override
    public void disImageLoader(String b_url, ImageView imageview) {
        // The GIF test is case-insensitive. GIF URLs open the viewer with no source view, and
        // other URLs open it from the tapped image view.
        if (b_url.toUpperCase().endsWith(".GIF")) {
            new XPopup.Builder(this).asImageViewer(null, b_url, new ImageLoaderUtils()).show();
        } else {
            new XPopup.Builder(this).asImageViewer(imageview, b_url, new ImageLoaderUtils()).show();
        }
    }

    /**
     * Asks for the user's info by id. The answer reaches `onSuccess`.
     */
    private void getUserInfo(String to_user_id) {
        HttpParams params = new HttpParams();
        params.put("uid", to_user_id);
        mUserPresenter.getUserInfo(params);
    }

    /**
     * Mode 5 lists one user's comments, paged with the shared cut-off time.
     */
    public void getMyorCommentData() {
        HttpParams params = new HttpParams();
        params.put("target_user_id", "" + getIntent().getExtras().getString("target_user_id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        params.put("page", "" + pageNum);
        params.put("break_point", "" + break_point);
        mCommentPresenter.getMyorCommentData(params);

    }

    public void getCommentData() {
        HttpParams params = new HttpParams();
        // "sid" defaults to "0". Modes 8 and 9 use a separate request, told apart by its func
        // value.
        params.put("sid", getIntent().getExtras().getString("sid", "0"));
        params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        params.put("page", "" + pageNum);
        params.put("break_point", "" + break_point);
        if (flag == 8) {
            params.put("func", "myComment");
            mCommentPresenter.getMyCommentOrParseData(params);
        } else if (flag == 9) {
            params.put("func", "myPraise");
            mCommentPresenter.getMyCommentOrParseData(params);
        } else {
            mCommentPresenter.getCommentData(params);
        }

    }


    /**
     * Mode 7 request. It sends neither a page nor a cut-off, which is why pull-up is turned off in
     * that mode.
     */
    public void getToReplyCommentData() {
        HttpParams params = new HttpParams();
        params.put("id", "" + getIntent().getExtras().getString("id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        mCommentPresenter.getToReplyCommentData(params);

    }

    /**
     * Mode 6 request: a paged list of replies to the comment in the "id" extra. It carries no
     * cut-off time.
     */
    public void getReplyCommentData() {
        HttpParams params = new HttpParams();
        params.put("obj_id", "" + getIntent().getExtras().getString("obj_id"));
        params.put("module_type", "" + getIntent().getExtras().getString("module_type"));
        params.put("page", "" + pageNum);
        params.put("id", "" + getIntent().getExtras().getString("id"));
        mCommentPresenter.getReplyCommentData(params);

    }

    @Override
    public void agreeithorOpposAnalysis(String is_praise, String oppose_num, String praise_num) {

    }
}
