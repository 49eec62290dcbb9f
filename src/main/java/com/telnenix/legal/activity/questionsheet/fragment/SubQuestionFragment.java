/*
 * Shows one exam question, lets the user pick options and submit, and shows the analysis,
 * statistics, labels, notes and favorites for it. Everything hangs on one QuestionBean.DataBean
 * read from the fragment arguments. Each option carries a string type that doSelectOption,
 * initSelectedAnsed and the list adapter use as its selection and marking state, while
 * ownerAnswer, isRight and the statistics object are changed in place. initViews wires the
 * listeners, fills the fixed texts, then starts the label and statistics requests, whose
 * main-thread callbacks redraw through initBiaoQianData and initStaticData. A shared-preferences
 * test flag, together with the bean's isNotAll and isdoType values, switches between a practice
 * mode that checks and explains at once and a test mode that keeps the analysis hidden and posts
 * "mIndex" on the default EventBus.
 */
package com.telnenix.legal.activity.questionsheet.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.ErrorCorrectionActivity;
import com.telnenix.legal.activity.NoteNewActivity;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.activity.questionsheet.adapter.QuestionVideoViewpagerAdapter;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.BiaoqianBeab;
import com.telnenix.legal.bean.NoteBean;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.bean.QuestionDataStaticSetListBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.LabelPopWindow;
import com.telnenix.legal.popwondow.NotePopWindow;
import com.telnenix.legal.utils.ColorPhrase;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.ImageLoaderUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.StickerSpan;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.BiaoqianInterface;
import com.telnenix.legal.utils.interfaceIml.DomoIml;
import com.telnenix.legal.utils.interfaceIml.NoteListener;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.widget.CirclePoint;
import com.telnenix.legal.widget.NestedListView;
import com.telnenix.legal.widget.TextClick;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The methods read these views and mUpdateBean, so they rely on initViews having assigned them
 * first; getLayoutId supplies the layout those views come from.
 */
public class SubQuestionFragment extends BaseFragment {

    private LinearLayout questiondetails_bottom_layout;//底部布局

    private TextView questiondetails_tv_childTitle;
    private ImageView imgtitle;//题目标题
    private NestedListView questiondetails_listView;
    private Button questiondetails_btn_commentNum;//评论数量显示
    private LinearLayout questiondetails_layout_diff;//难度
    private TextView questiondetails_tv_statistics;//统计数据

    /**
     * lineout is visible only in practice mode once an answer exists, per initSubViewData;
     * mRadioGroup_content holds the label chips built by initBiaoQianData.
     */
    private LinearLayout lineout, mRadioGroup_content;

    /**
     * Gets its click listener only after the label request returns code "200", so before that a
     * tap does nothing.
     */
    private LinearLayout ll_more_columns;
    private TextView biaotxt;
    private CommAdapter<QuestionBean.DataBean.OptionBean> mAdapter;

    /**
     * Media pager and dot indicator, filled by initVideoData from the comma-separated media_img
     * value.
     */
    private RelativeLayout rl_question_video;
    private ViewPager viewpager_question_video;
    private CirclePoint circlepoint;
    private TextView tv_correction; //答题--题库把纠错放在题目内  id -- question_id

    private TextView questiondetails_tv_Answer;//正确答案
    private TextView questiondetails_tv_outline;//大纲还原
    private TextView questiondetails_tv_content_ques1, questiondetails_tv_content_ques;//章节还原
    private TextView questiondetails_tv_contents;//答案详解

    /**
     * The question being shown, and also the mutable answer state (option types, ownerAnswer,
     * isRight) and the statistics object that the click handlers and network callbacks update in
     * place.
     */
    private QuestionBean.DataBean mUpdateBean;//题目数据

    private String collection_id;

    private Button questiondetails_btn_pushAnswer;//提交答案

    /**
     * Icon drawn after each page reference in getRestoreStr; one instance backs every sticker span
     * in both restore views, and getRestoreStr resets its bounds on each call, so the latest
     * bounds apply to all of them.
     */
    private Drawable drawable;
    /**
     * Loaded in initViews; initAnsData uses redColors for its prefix and blackColors for the bold
     * verdict spans.
     */
    ColorStateList redColors;
    ColorStateList blackColors;
    ColorStateList grayColors;


    private ImageView questiondetails_btn_zantong,//ic_zan
            questiondetails_btn_centerMsg,//ic_comment
            questiondetails_btn_collect,//ic_save
            questiondetails_btn_edit;//ic_edit

    private Button btn_comment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subquestion;
    }

    @Override
    protected void initViews(ViewHolder holder, View convertView) {
        // Registers first so note save and clear events can reach onEventMainThread; onDestroy
        // unregisters from the same activity-scoped bus.
        EventBusActivityScope.getDefault(getActivity()).register(this);
        Bundle bundle = getArguments();
        // With no arguments an empty bean is used and collection_id falls back to "0"; otherwise
        // the bean is the serializable "questionBean" argument.
        mUpdateBean = (QuestionBean.DataBean) (bundle != null ? bundle.getSerializable("questionBean") : new QuestionBean.DataBean());
        collection_id = bundle != null ? bundle.getString("collection_id") : "0";

        questiondetails_bottom_layout = holder.get(R.id.questiondetails_bottom_layout);
        questiondetails_tv_childTitle = holder.get(R.id.questiondetails_tv_childTitle);
        imgtitle = holder.get(R.id.imgtitle);
        questiondetails_listView = holder.get(R.id.questiondetails_listView);
        questiondetails_btn_commentNum = holder.get(R.id.questiondetails_btn_commentNum);
        questiondetails_layout_diff = holder.get(R.id.questiondetails_layout_diff);
        questiondetails_tv_statistics = holder.get(R.id.questiondetails_tv_statistics);
        // Opens the comment list and passes whether this user has already commented or praised;
        // both flags are false while getStaticsData has not yet filled getmStaticsData.
        questiondetails_btn_commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent commentintent = new Intent(getActivity(), CommentListActivity.class);
                commentintent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                commentintent.putExtra("module_type", "1");
                if (mUpdateBean.getmStaticsData() != null && mUpdateBean.getmStaticsData().getIs_comment() == 1) {
                    commentintent.putExtra("havecomment", true);
                } else {
                    commentintent.putExtra("havecomment", false);
                }
                if (mUpdateBean.getmStaticsData() != null && mUpdateBean.getmStaticsData().getIs_praise() == 1) {
                    commentintent.putExtra("haveparsecomment", true);
                } else {
                    commentintent.putExtra("haveparsecomment", false);
                }
                commentintent.putExtra("flag", 1);
                startActivity(commentintent);
            }
        });
        lineout = holder.get(R.id.lineout);
        biaotxt = holder.get(R.id.biaotxt);
        mRadioGroup_content = holder.get(R.id.mRadioGroup_content);
        ll_more_columns = holder.get(R.id.ll_more_columns);


        // The weak reference wraps the field's current value, so the resource is fetched when the
        // field is still null, as it is on a new fragment instance.
        WeakReference<Drawable> reference = new WeakReference<Drawable>(drawable);
        if (reference.get() == null) {
            drawable = mContext.getResources().getDrawable(R.drawable.huanyuan);
        } else {
            drawable = reference.get();
        }

        redColors = mContext.getResources().getColorStateList(R.color.app_theme_red);
        blackColors = mContext.getResources().getColorStateList(R.color.black);
        grayColors = mContext.getResources().getColorStateList(R.color.font_gray);

        rl_question_video = holder.get(R.id.rl_question_video);
        viewpager_question_video = holder.get(R.id.viewpager_question_video);
        circlepoint = holder.get(R.id.circlepoint);


        tv_correction = holder.get(R.id.tv_correction);
        // The correction screen receives only the question id, turned into a string.
        tv_correction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
                intent.putExtra("question_id", "" + mUpdateBean.getQuestion_id());
                startActivity(intent);
            }
        });

        questiondetails_tv_Answer = holder.get(R.id.questiondetails_tv_Answer);
        questiondetails_tv_outline = holder.get(R.id.questiondetails_tv_outline);
        questiondetails_tv_content_ques1 = holder.get(R.id.questiondetails_tv_content_ques1);
        questiondetails_tv_content_ques = holder.get(R.id.questiondetails_tv_content_ques);
        questiondetails_tv_contents = holder.get(R.id.questiondetails_tv_contents);
        questiondetails_btn_pushAnswer = holder.get(R.id.questiondetails_btn_pushAnswer);
        questiondetails_btn_zantong = holder.get(R.id.questiondetails_btn_zantong);
        questiondetails_btn_centerMsg = holder.get(R.id.questiondetails_btn_centerMsg);
        questiondetails_btn_collect = holder.get(R.id.questiondetails_btn_collect);
        questiondetails_btn_edit = holder.get(R.id.questiondetails_btn_edit);
        btn_comment = holder.get(R.id.btn_comment);
        // The comment icon and the praise icon below open the same comment list with identical
        // extras, without the has-commented and has-praised flags.
        questiondetails_btn_centerMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent commentintent = new Intent(getActivity(), CommentListActivity.class);

                commentintent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                commentintent.putExtra("module_type", "1");
                commentintent.putExtra("flag", 1);
                startActivity(commentintent);
            }
        });
        questiondetails_btn_zantong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent commentintent = new Intent(getActivity(), CommentListActivity.class);
                commentintent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                commentintent.putExtra("module_type", "1");
                commentintent.putExtra("flag", 1);
                startActivity(commentintent);
            }
        });
        // The write-comment button opens the publishing screen at once, passing a fixed label
        // string as nickName.
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent commentintent = new Intent(getActivity(), PublicCommentActivity.class);
                commentintent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                commentintent.putExtra("module_type", "1");
                commentintent.putExtra("nickName", "写评论");
                startActivity(commentintent);
            }
        });
        // Runs before initSelectData builds the adapter, so for a question that already has
        // ownerAnswer the marks set by initSelectedAnsed are in place when the list first draws.
        initSubViewData();

        try {
            ColorStateList redColor = mContext.getResources().getColorStateList(R.color.black);
            // With sort number 3 and type text "单选" the text is "3.[单选] " plus the title, and the
            // span covers characters 2 to 6, the bracketed type, at a size from CommonUtil.dip2px
            // for 12. Exceptions are swallowed, which can leave the title unset.
            if (!TextUtils.isEmpty(mUpdateBean.getType_str())) {
                SpannableStringBuilder style = new SpannableStringBuilder(mUpdateBean.getSort_num() + ".[" + mUpdateBean.getType_str() + "] " + mUpdateBean.getTitle());
                style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, CommonUtil.dip2px(mContext, 12.0f), redColor, null), (mUpdateBean.getSort_num() + ".").length(), (mUpdateBean.getSort_num() + ".[" + mUpdateBean.getType_str() + "]").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                questiondetails_tv_childTitle.setText(style);
            } else {
                questiondetails_tv_childTitle.setText(mUpdateBean.getSort_num() + "." + mUpdateBean.getTitle());
            }
        } catch (Exception e) {
        }
        // Commas between keys are dropped for display, so an answer "A,C" shows as "AC" after the
        // coloured prefix.
        String answerStr = "<font color='#ef4d3f'>[正确答案]  </font>" + mUpdateBean.getAnswer().replaceAll(",", "");
        questiondetails_tv_Answer.setText(Html.fromHtml(answerStr));

        // The outline view is always hidden; page references are shown through the two restore
        // views that initRestoreData fills.
        questiondetails_tv_outline.setVisibility(View.GONE);

        // These read only the bean and fill views; the statistics show question-mark placeholders
        // until the getStaticsData callback sets getmStaticsData and redraws.
        initRestoreData();
        initAnsData();
        initSelectData();
        initTitleImg();
        initStaticData();
        initVideoData();

        // Both requests are asynchronous; their callbacks run on the main thread and may arrive in
        // either order.
        getBiaoData();
        getStaticsData();

        questiondetails_btn_pushAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First check, applied in every mode: at least one option must have type "1", and
                // a question whose answer has more than one key needs two or more; e.g. answer
                // "A,C" with only B picked is rejected.
                if (!(null == mUpdateBean.getOption()) && mUpdateBean.getOption().size() > 0) {
                    int mIndex = 0;
                    for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                        if (mUpdateBean.getOption().get(i).getType().equals("1")) {
                            mIndex++;
                        }
                    }
                    if (mIndex == 0) {
                        AlertToast("请选择答案");
                        return;
                    } else {
                        if (mUpdateBean.getAnswer().replaceAll(",", "").toString().length() > 1) {
                            if (mIndex < 2) {
                                AlertToast("此题为多选题");
                                return;
                            }
                        }
                    }
                }


                // Test mode scores nothing here: if any option has a non-empty type other than
                // "0", "mIndex" is posted on the default EventBus, not on the activity-scoped bus
                // this fragment registers on.
                if (mUpdateBean.getIsNotAll() != 1 && (Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
                    int mIndex = 0;
                    if (!(null == mUpdateBean.getOption()) && mUpdateBean.getOption().size() > 0) {

                        for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                            if (mUpdateBean.getOption().get(i).getType().equals("0") || TextUtils.isEmpty(mUpdateBean.getOption().get(i).getType())) {

                            } else {
                                mIndex++;
                            }
                        }
                    }

                    if (mIndex > 0) {
                        EventBus.getDefault().post("mIndex");
                    } else {

                        AlertToast("请选择选项！");
                    }

                } else {
                    // Practice mode: doPushAnsData fills ownerAnswer, so initSubViewData then
                    // switches to the answered layout and marks the options, and the adapter
                    // redraws them.
                    doPushAnsData();
                    initSubViewData();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        questiondetails_btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling needs the statistics object; the request is sent, then the icon, toast,
                // flag and count change at once without waiting for the server response.
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                if (mUpdateBean.getmStaticsData().getIs_collection() == 0) {
                    //收藏
                    ObServerDataCollect(1);
                    havaCollectimg();
                    AlertToast("收藏成功！");
                    mUpdateBean.getmStaticsData().setIs_collection(1);
                    mUpdateBean.getmStaticsData().setCollection_count(mUpdateBean.getmStaticsData().getCollection_count() + 1);
                } else {
                    ObServerDataCollect(2);
                    noCollectimg();
                    AlertToast("取消收藏成功！");
                    mUpdateBean.getmStaticsData().setIs_collection(0);
                    // The local collection count is not lowered below zero when a favorite is
                    // removed.
                    if (mUpdateBean.getmStaticsData().getCollection_count() > 0) {
                        mUpdateBean.getmStaticsData().setCollection_count(mUpdateBean.getmStaticsData().getCollection_count() - 1);
                    }

                }
                // Redraws so the collection count in the statistics line and the icons match the
                // local change.
                initStaticData();
            }
        });
        questiondetails_btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                // With no note yet the editor opens empty; otherwise getNoteData fetches the
                // existing note and offers it for editing from a popup.
                if (mUpdateBean.getmStaticsData().getIs_note() == 0) {
                    //创建笔记
                    Intent intent = new Intent(mContext, NoteNewActivity.class);
                    intent.putExtra("question_id", mUpdateBean.getQuestion_id());
                    intent.putExtra("notestr", "");
                    intent.putExtra("noteStatus", mUpdateBean.getmStaticsData().getIs_note() + "");
                    startActivity(intent);
                } else {
                    getNoteData();

                }
            }
        });
    }


    /**
     * Shows the media pager when media_img is non-empty; e.g. "a.jpg,b.jpg" gives two pages and a
     * two-dot indicator, while a single entry gets no dots. A question id that Long.parseLong
     * cannot read throws inside the try, which only logs, leaving the section visible with no
     * adapter.
     */
    public void initVideoData() {

        if (mUpdateBean.getMedia_img().equals("")) {
            rl_question_video.setVisibility(View.GONE);
        } else {
            rl_question_video.setVisibility(View.VISIBLE);
            try {
                circlepoint.removeAllViews();
                String mediaImgs = mUpdateBean.getMedia_img();
                if (TextUtils.equals(mediaImgs, "")) return;
                String[] imges = mediaImgs.split(",");
                if (imges == null || imges.length <= 0) return;

                if (imges.length > 1) {  //图片大于1张时设置圆点
                    circlepoint.setCount(imges.length);
                    circlepoint.initViewData();
                    circlepoint.invalidate();
                }

                QuestionVideoViewpagerAdapter adapter = new QuestionVideoViewpagerAdapter(mContext, imges, Long.parseLong(mUpdateBean.getQuestion_id()), 2, "10");
                viewpager_question_video.setAdapter(adapter);
                final int pageCount = imges.length;
                // Scroll progress goes to the dot indicator only when there are several pages,
                // matching the case where the dots were set up above.
                viewpager_question_video.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if (pageCount > 1) {
                            circlepoint.setonPageScrolled(position, positionOffset, positionOffsetPixels);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取笔记
     */
    public void getNoteData() {
        // Posts the question id with module type 1; on code "200" the note content is shown in a
        // popup whose edit action opens NoteNewActivity with that content. The server message is
        // toasted for every response, and network errors are ignored.
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("module_type", "1", new boolean[0]);
        mHttpParams.put("question_id", "" + mUpdateBean.getQuestion_id(), new boolean[0]);
        HttpManagerService.<NoteBean>request(mContext, HttpMethod.POST
                , "https://api.quizapp.example/index.php/api/note/info", NoteBean.class, mHttpParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable mDisposable) throws Exception {
                    }
                })//请求开始前的操作
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中执行
                .subscribe(new Observer<NoteBean>() {

                    @Override
                    public void onSubscribe(Disposable mDisposable) {
                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(final NoteBean mNoteBean) {
                        ToastUtil.toastShortMessage(mNoteBean.getMessage());
                        if (mNoteBean.getCode().equals("200")) {
                            NotePopWindow mNotePopWindow = new NotePopWindow(getActivity(), mNoteBean.getData().getContent());
                            // moveUpToKeyboard(false) keeps the popup where it is when a soft
                            // keyboard opens.
                            new XPopup.Builder(getActivity()).moveUpToKeyboard(false).asCustom(mNotePopWindow).show();
                            mNotePopWindow.setmNoteListener(new NoteListener() {
                                @Override
                                public void onDoClick() {

                                    // The content captured from this response prefills the editor,
                                    // together with the current note flag as noteStatus.
                                    Intent intent = new Intent(mContext, NoteNewActivity.class);
                                    intent.putExtra("question_id", mUpdateBean.getQuestion_id());
                                    intent.putExtra("notestr", mNoteBean.getData().getContent());
                                    intent.putExtra("noteStatus", mUpdateBean.getmStaticsData().getIs_note() + "");
                                    startActivity(intent);


                                }


                            });
                        }

                    }
                });
    }

    /**
     * Practice branch when isNotAll is 1, isdoType is 1 or the test flag is false: the statistics
     * and comment button show, and the analysis replaces the submit button once ownerAnswer is
     * non-empty. Otherwise all analysis stays hidden and the submit button shows only for
     * multi-key answers; e.g. "A,C" becomes "AC" of length 2, while a single-key test question
     * gets no submit button.
     */
    public void initSubViewData() {
        if (mUpdateBean.getIsNotAll() == 1
                || mUpdateBean.getIsdoType() == 1 || !(Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
            questiondetails_bottom_layout.setVisibility(View.VISIBLE);
            questiondetails_btn_commentNum.setVisibility(View.VISIBLE);
            if (mUpdateBean.getOwnerAnswer().equals("")) {
                lineout.setVisibility(View.GONE);
                questiondetails_layout_diff.setVisibility(View.GONE);
                questiondetails_btn_pushAnswer.setVisibility(View.VISIBLE);
            } else {
                lineout.setVisibility(View.VISIBLE);
                questiondetails_layout_diff.setVisibility(View.VISIBLE);
                questiondetails_btn_pushAnswer.setVisibility(View.GONE);
                initSelectedAnsed();
            }
        } else {
            questiondetails_bottom_layout.setVisibility(View.GONE);
            lineout.setVisibility(View.GONE);
            questiondetails_btn_commentNum.setVisibility(View.GONE);
            questiondetails_layout_diff.setVisibility(View.GONE);
            // Commas are removed before the length test, so the count is of answer keys.
            if (mUpdateBean.getAnswer().replace(",", "").length() > 1) {
                questiondetails_btn_pushAnswer.setVisibility(View.VISIBLE);
            } else {
                questiondetails_btn_pushAnswer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Joins the keys of options with type "1" in list order, e.g. A and C give "A,C", stores that
     * as ownerAnswer and compares it with the answer, commas removed on both sides, so "AC" equals
     * "AC". The personal right or wrong count goes up only once statistics have loaded, then the
     * statistics text is redrawn. A fast repeated click or an empty selection leaves the bean
     * unchanged.
     */
    public void doPushAnsData() {
        if (CommonUtil.isFastClick()) {
            return;
        }
        List<QuestionBean.DataBean.OptionBean> myOptionBeanList = mUpdateBean.getOption();
        if (null == myOptionBeanList || myOptionBeanList.size() <= 0) return;
        String str = "";
        int mIndex = 0;
        for (int i = 0; i < myOptionBeanList.size(); i++) {
            if (myOptionBeanList.get(i).getType() != null && myOptionBeanList.get(i).getType().equals("1")) {
                if (!TextUtils.isEmpty(str)) {
                    str += ",";
                }
                str += myOptionBeanList.get(i).getKey().trim();
                mIndex++;
            }
        }

        // This repeats the click handler's check, so calls from elsewhere are also refused when
        // nothing is selected.
        if (mIndex == 0) {
            Toast.makeText(mContext, "请选择答案", Toast.LENGTH_SHORT).show();
            return;
        }
        mUpdateBean.setOwnerAnswer(str);


        // The comparison is by key order as well as by keys: options are scanned in list order, so
        // the user's string follows option order.
        if (mUpdateBean.getAnswer().replace(",", "").trim().toString().equals(str.replace(",", "").trim().toString())) {
            mUpdateBean.setIsRight(1);
            // 统计数据可能尚未加载完成
            if (mUpdateBean.getmStaticsData() != null) {
                mUpdateBean.getmStaticsData().getAnswer().setRight_count(mUpdateBean.getmStaticsData().getAnswer().getRight_count() + 1);
            }
        } else {
            mUpdateBean.setIsRight(0);
            if (mUpdateBean.getmStaticsData() != null) {
                mUpdateBean.getmStaticsData().getAnswer().setWrong_count(mUpdateBean.getmStaticsData().getAnswer().getWrong_count() + 1);
            }
        }

        initStaticData();

    }

    /**
     * Turns stored answers into option marks: "3" for each option the user picked, "2" for a
     * correct option the user also picked, and "4" for a correct option left unpicked. Letters map
     * to list positions by subtracting 65, the code of 'A', so options must be ordered A, B, C and
     * so on. An ownerAnswer of "0" leaves the marks as they are.
     */
    public void initSelectedAnsed() {
        String mid = mUpdateBean.getAnswer().replace(",", "").trim();
        String mowner = mUpdateBean.getOwnerAnswer().replace(",", "").trim();
        if (TextUtils.equals(mowner, "0"))
            return;
        if (mid.length() > 1) {

            if (mowner != null && !mowner.equals("")) {
                char[] arrayMAnswer = mid.toCharArray();
                char[] arrayMyAnswer = mowner.toCharArray();

                // Trace with answer "AC" and user "AB": A becomes 3 then 2 and C becomes 4; then B
                // becomes 3, A stays 2 because of the check below, and C is set to 4 again.
                for (int i = 0; i < arrayMyAnswer.length; i++) {

                    mUpdateBean.getOption().get(arrayMyAnswer[i] - 65).setType("3");
                    for (int j = 0; j < arrayMAnswer.length; j++) {

                        if (mUpdateBean.getOption().get(arrayMAnswer[j] - 65).getKey().trim().equals(mUpdateBean.getOption().get(arrayMyAnswer[i] - 65).getKey().trim())) {

                            mUpdateBean.getOption().get(arrayMAnswer[j] - 65).setType("2");
                        } else {
                            if (!mUpdateBean.getOption().get(arrayMAnswer[j] - 65).getType().equals("2"))
                                mUpdateBean.getOption().get(arrayMAnswer[j] - 65).setType("4");
                        }

                    }
                }
            } else {
                // Multi-key question with no user answer: every correct option is marked "4".
                char[] arrayMAnswer = mid.toCharArray();
                for (int i = 0; i < arrayMAnswer.length; i++) {
                    mUpdateBean.getOption().get(arrayMAnswer[i] - 65).setType("4");
                }
            }

        } else {

            // Single-key question: the correct option is marked "2" and, if the user chose
            // another, that one is marked "3"; e.g. answer B and pick D give B=2, D=3.
            char[] arrayMAnswer = mid.toCharArray();
            if (mowner != null && !mowner.equals("")) {

                mUpdateBean.getOption().get(arrayMAnswer[0] - 65).setType("2");

                if (!TextUtils.equals(mid, mowner)) {

                    char[] arrayMyAnswer = mowner.toCharArray();

                    mUpdateBean.getOption().get(arrayMyAnswer[0] - 65).setType("3");
                }

            } else {
                mUpdateBean.getOption().get(arrayMAnswer[0] - 65).setType("4");
            }
        }
    }

    /**
     * Draws the statistics line, the difficulty stars and the four action icons from
     * getmStaticsData, or placeholder text and no stars while it is null. indexRan is the overall
     * correct percentage, e.g. 30 right and 10 wrong give 75.0, and it stays 0 when nobody has
     * answered.
     */
    public void initStaticData() {
        if (mUpdateBean.getmStaticsData() != null) {
            //全部正确率
            double indexRan = 0;
            String allRightPercentText = "0";
            if (mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count() > 0) {
                indexRan = (mUpdateBean.getmStaticsData().getRight_count() * 100 / (double) (mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count()));
                allRightPercentText = CommonUtil.getNumber(indexRan);
            }
            questiondetails_btn_commentNum.setText(mUpdateBean.getmStaticsData().getComment_count() + "评论");
            // The personal part uses real numbers only after the user has answered at least once;
            // the parts in braces are coloured by ColorPhrase, with one inner colour when the
            // overall rate is above the user's rate and another otherwise.
            if (mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count() > 0) {
                int alltimies = mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count();
                int meAnswerTimies = mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count();
                int meRightTimies = mUpdateBean.getmStaticsData().getAnswer().getRight_count();
                double meRightrate = (mUpdateBean.getmStaticsData().getAnswer().getRight_count() * 100 / (double) (mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count()));
                String mtotal = "统计：本题" + mUpdateBean.getmStaticsData().getCollection_count() + "人收藏，全部考生作答"
                        + alltimies + "次，对" + mUpdateBean.getmStaticsData().getRight_count() + "次，正确率" + allRightPercentText + "%，本人作答{"
                        + meAnswerTimies + "}次，对{"
                        + meRightTimies + "}次，正确率{" + CommonUtil.getNumber(meRightrate) + "%}";

                if (indexRan > (mUpdateBean.getmStaticsData().getAnswer().getRight_count() * 100 / (double) (mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count()))) {
                    CharSequence mSpanTotal = ColorPhrase.from(mtotal).withSeparator("{}").innerColor(0xffef4d3f).outerColor(0xff000000).format();
                    questiondetails_tv_statistics.setText(mSpanTotal);
                } else {
                    CharSequence mSpanTotal = ColorPhrase.from(mtotal).withSeparator("{}").innerColor(0xff5eae06).outerColor(0xff000000).format();
                    questiondetails_tv_statistics.setText(mSpanTotal);
                }
            } else {
                // No personal attempts: the personal figures are question marks, still in braces
                // so they take the first inner colour.
                int alltimies = mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count();
                String mtotal = "统计：本题" + mUpdateBean.getmStaticsData().getCollection_count() + "人收藏，全部考生作答"
                        + alltimies + "次，对" + mUpdateBean.getmStaticsData().getRight_count() + "次，正确率" + allRightPercentText + "%，本人作答{?}次，对{?}次，正确率{?%}";
                CharSequence mSpanTotal = ColorPhrase.from(mtotal).withSeparator("{}").innerColor(0xffef4d3f).outerColor(0xff000000).format();
                questiondetails_tv_statistics.setText(mSpanTotal);
            }

            // The difficulty row is rebuilt on every call, a label TextView followed by five star
            // images, so repeated redraws do not stack stars.
            questiondetails_layout_diff.removeAllViews();
            TextView textView = new TextView(mContext);
            textView.setTextSize(12);
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
            textView.setText("难度：");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            textView.setLayoutParams(params);
            questiondetails_layout_diff.addView(textView);
            // Stars filled from the overall rate: above 95 gives 1, above 80 gives 2, above 60
            // gives 3, above 30 gives 4, else 5; so 75.0 fills 3 of the 5, and a question no one
            // has answered fills all 5.
            int mCount = 0;
            if (indexRan > 95) {
                mCount = 1;
            } else if (indexRan > 80) {
                mCount = 2;
            } else if (indexRan > 60) {
                mCount = 3;
            } else if (indexRan > 30) {
                mCount = 4;
            } else {
                mCount = 5;
            }
            for (int i = 0; i < 5; i++) {
                ImageView img = new ImageView(mContext);
                if (i < mCount) {
                    img.setImageResource(R.drawable.icon_star_yellow);
                } else {
                    img.setImageResource(R.drawable.icon_star_gary);
                }
                questiondetails_layout_diff.addView(img);
            }
            // Icons follow the server flags, where 0 means not done; the collect handler and note
            // events change these flags so later redraws agree.
            if (mUpdateBean.getmStaticsData().getIs_note() == 0) {
                noNoteimg();
            } else {
                haveNoteimg();
            }
            if (mUpdateBean.getmStaticsData().getIs_collection() == 0) {
                noCollectimg();
            } else {
                havaCollectimg();
            }
            if (mUpdateBean.getmStaticsData().getIs_comment() == 0) {
                noCommingimg();
            } else {
                havaCommingimg();
            }
            if (mUpdateBean.getmStaticsData().getIs_praise() == 0) {
                noParise();
            } else {
                haveParise();
            }

        } else {
            // Placeholder state before statistics arrive: question marks for every figure and only
            // the difficulty label, without stars.
            questiondetails_btn_commentNum.setText("?评论");
            questiondetails_tv_statistics.setText("统计：本题?人收藏，全部考生作答?次，对?次，正确率?%，本人作答?次，对?次，正确率?%");
            questiondetails_layout_diff.removeAllViews();
            TextView textView = new TextView(mContext);
            textView.setTextSize(12);
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
            textView.setText("难度：?");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            textView.setLayoutParams(params);
            questiondetails_layout_diff.addView(textView);

        }
    }

    /**
     * Builds the explanation with its prefix recoloured and bolds verdict fragments. A
     * TextAppearanceSpan with size 0 keeps the view's text size and changes only colour and style.
     */
    public void initAnsData() {
        String mAnalyze = "[答案解析] " + mUpdateBean.getExplain();
        SpannableStringBuilder style = new SpannableStringBuilder(mAnalyze);
        style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColors, null), 0, "[答案解析]".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Matches optional opening parentheses (ASCII or full-width), any one character, one or
        // more letters A to E, optional spaces, the character 对, then lazily up to the first
        // closing parenthesis; e.g. "（A对）" matches, with the full-width parenthesis taken by the
        // single-character slot. The second pattern is the same with 错.
        Pattern p = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        Matcher m = p.matcher(mAnalyze);
        while (m.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColors, null), m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        Pattern pError = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher mError = pError.matcher(mAnalyze);
        while (mError.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColors, null), mError.start(0), mError.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        questiondetails_tv_contents.setText(style);

    }

    /**
     * Each helper below switches one action icon between its default and pressed drawable;
     * initStaticData and the click handlers choose which.
     */
    public void noNoteimg() {
        questiondetails_btn_edit.setImageResource(R.drawable.nimgdefault);
    }

    public void haveNoteimg() {
        questiondetails_btn_edit.setImageResource(R.drawable.nimgpress);
    }

    public void havaCommingimg() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgpress);
    }

    public void noCommingimg() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgdefault);
    }

    public void noParise() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgdefault);
    }

    public void haveParise() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgpress);
    }

    public void noCollectimg() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgdefault);
    }

    public void havaCollectimg() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgpress);
    }

    /**
     * The adapter shows each option as key, dot, title and picks text colour and icon from its
     * type: "2", "3", "4" and "1" each have a look, and any other value gets the plain unselected
     * look. Callers change the bean's option types and then call notifyDataSetChanged.
     */
    public void initSelectData() {
        mAdapter = new CommAdapter<QuestionBean.DataBean.OptionBean>(mUpdateBean.getOption(), mContext, R.layout.layout_option_item) {
            @Override
            protected void convert(com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder holder, QuestionBean.DataBean.OptionBean dataBean, int position) {
                TextView textView = holder.getView(R.id.QuestionOptions_item_tv_content);
                ImageView img = holder.getView(R.id.QuestionOptions_item_img_select);
                textView.setText(dataBean.getKey() + "." + dataBean.getTitle());
                // Types are expected to be non-null here; the values written in this class are "0"
                // to "4".
                String option_type = dataBean.getType();
                if (option_type.equals("2")) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.question_green_color));
                    img.setImageResource(R.drawable.select_green);
                } else if (option_type.equals("3")) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
                    img.setImageResource(R.drawable.select_red);
                } else if (option_type.equals("4")) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
                    img.setImageResource(R.drawable.no_select_red);
                } else if (option_type.equals("1")) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    img.setImageResource(R.drawable.select_black);
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    img.setImageResource(R.drawable.no_select);
                }
            }

        };
        questiondetails_listView.setAdapter(mAdapter);
        questiondetails_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Practice mode accepts taps only while ownerAnswer is empty, i.e. before
                // submitting; test mode accepts them until isdoType becomes 1.
                if (mUpdateBean.getIsNotAll() == 1 || !(Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false)) {
                    if (mUpdateBean.getOwnerAnswer().equals("")) {
                        //选择答案
                        doSelectOption(position);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mUpdateBean.getIsdoType() != 1) {
                        //选择答案
                        doSelectOption(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //选题
    public void doSelectOption(int position) {


        // Test mode (flag set and isNotAll not 1) updates ownerAnswer and isRight on every tap;
        // practice mode only changes types and leaves scoring to doPushAnsData.
        if ((Boolean) SPUtils.get(mContext, ConfigUtils.isceshitidan, false) && mUpdateBean.getIsNotAll() != 1) {//测试
            // Multi-key: the tapped option toggles between "1" and "0" and ownerAnswer is rebuilt
            // from every selected key; e.g. A and C give "A,C," and the last comma is cut to
            // "A,C". Clearing all selections resets ownerAnswer to empty and isRight to 0.
            if (mUpdateBean.getAnswer().replaceAll(",", "").length() > 1) {
                mUpdateBean.getOption().get(position).setType("1".equals(mUpdateBean.getOption().get(position).getType()) ? "0" : "1");
                String mIndexAnswer = "";
                for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                    if (mUpdateBean.getOption().get(i).getType().equals("1")) {
                        mIndexAnswer += mUpdateBean.getOption().get(i).getKey();
                        mIndexAnswer += ",";
                    }
                }
                if (!TextUtils.isEmpty(mIndexAnswer)) {
                    mUpdateBean.setOwnerAnswer(mIndexAnswer.substring(0, mIndexAnswer.length() - 1));
                    if (mUpdateBean.getOwnerAnswer().replaceAll(",", "").equals(mUpdateBean.getAnswer().replaceAll(",", ""))) {
                        mUpdateBean.setIsRight(1);
                    } else {
                        mUpdateBean.setIsRight(0);
                    }
                } else {
                    mUpdateBean.setOwnerAnswer("");
                    mUpdateBean.setIsRight(0);
                }

            } else {
                // Single-key: tapping the selected option clears it and resets the answer; tapping
                // another clears all and selects that one. isRight compares the key with the
                // answer as stored, without removing commas.
                int nCount = 0;

                for (int i = 0; i < mUpdateBean.getOption().size(); i++) {

                    if (mUpdateBean.getOption().get(i).getType().equals("1")) {
                        nCount++;
                    }
                }
                if (nCount > 0) {

                    if (mUpdateBean.getOption().get(position).getType().equals("1")) {
                        mUpdateBean.getOption().get(position).setType("0");
                        mUpdateBean.setOwnerAnswer("");
                        mUpdateBean.setIsRight(0);
                    } else {
                        for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                            mUpdateBean.getOption().get(i).setType("0");
                        }
                        mUpdateBean.getOption().get(position).setType("1");
                        mUpdateBean.setOwnerAnswer(mUpdateBean.getOption().get(position).getKey());
                        if (mUpdateBean.getOption().get(position).getKey().equals(mUpdateBean.getAnswer())) {
                            mUpdateBean.setIsRight(1);
                        } else {
                            mUpdateBean.setIsRight(0);
                        }
                    }
                } else {
                    // The first pick on a single-key test question with nothing selected also
                    // posts "mIndex" on the default EventBus; later changes do not post.
                    mUpdateBean.getOption().get(position).setType("1");
                    mUpdateBean.setOwnerAnswer(mUpdateBean.getOption().get(position).getKey());
                    if (mUpdateBean.getOption().get(position).getKey().equals(mUpdateBean.getAnswer())) {
                        mUpdateBean.setIsRight(1);
                    } else {
                        mUpdateBean.setIsRight(0);
                    }

                    EventBus.getDefault().post("mIndex");

                }


            }
        } else {
            // Practice mode: multi-key answers toggle the tapped option, single-key answers keep
            // exactly one option at type "1".
            if (mUpdateBean.getAnswer().replaceAll(",", "").length() > 1) {
                mUpdateBean.getOption().get(position).setType("1".equals(mUpdateBean.getOption().get(position).getType()) ? "0" : "1");
            } else {
                for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                    mUpdateBean.getOption().get(i).setType("0");
                }
                mUpdateBean.getOption().get(position).setType("1");

            }
        }


    }

    /**
     * Hides the title image when title_img is empty; otherwise loads it with the same placeholder
     * used for loading and errors.
     */
    public void initTitleImg() {
        if (TextUtils.isEmpty(mUpdateBean.getTitle_img())) {
            imgtitle.setVisibility(View.GONE);
        } else {
            imgtitle.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.imgplacehodel_image).placeholder(R.drawable.imgplacehodel_image);
            Glide.with(mContext).load(mUpdateBean.getTitle_img()).apply(options).listener(new RequestListener<Drawable>() {
                // Returning true on failure stops Glide from passing the error on to the target,
                // so the placeholder is set directly. Returning false on success lets the target
                // below also receive the drawable.
                @Override
                public boolean onLoadFailed(GlideException mE, Object mO, Target<Drawable> mTarget, boolean mB) {
                    imgtitle.setImageResource(R.drawable.imgplacehodel_image);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object mO, Target<Drawable> mTarget, DataSource mDataSource, boolean mB) {
                    imgtitle.setImageDrawable(drawable);
                    return false;
                }
            }).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Height from the image's aspect ratio and the view width, or the screen width
                    // if the view is not yet laid out; e.g. a 1000×3000 image at width 1080 gives
                    // 3240. At 4096 or more the view is capped at 4090 pixels and centre-cropped;
                    // below that the height is MATCH_PARENT, so the computed value only decides
                    // the cap.
                    if (resource != null) {
                        float inWidth = resource.getIntrinsicWidth();
                        float inHeight = resource.getIntrinsicHeight();
                        float startWidth = imgtitle.getWidth();
                        int width;
                        width = (int) (startWidth == 0 ? imgtitle.getResources().getDisplayMetrics().widthPixels : startWidth);
                        int startHeight = (int) (inHeight / inWidth * width);
                        ViewGroup.LayoutParams vl = imgtitle.getLayoutParams();
                        if (startHeight >= 4096) {
                            vl.height = 4090;
                            imgtitle.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            vl.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        imgtitle.setLayoutParams(vl);
                    }
                }
            });
        }

    }

    /**
     * 获取题目标签
     */
    public void getBiaoData() {
        // Fetches the question's labels; on code "200" they are drawn and the more button opens
        // the label popup with the same list. Any other code or a network error shows the
        // unknown-label text and removes the chips.
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("question_id", mUpdateBean.getQuestion_id(), new boolean[0]);//题目ID
        HttpManagerService.<BiaoqianBeab>request(mContext, HttpMethod.POST
                , "https://api.quizapp.example/index.php/question/main/label", BiaoqianBeab.class, mHttpParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable mDisposable) throws Exception {
                    }
                })//请求开始前的操作
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中执行
                .subscribe(new Observer<BiaoqianBeab>() {

                    @Override
                    public void onSubscribe(Disposable mDisposable) {
                    }

                    @Override
                    public void onNext(final BiaoqianBeab mBiaoqianBeab) {
                        // The list is captured as final so both the more button and later chips
                        // open the popup with this response's data.
                        if (mBiaoqianBeab.getCode().equals("200")) {
                            final List<BiaoqianBeab.DataBean> mList = mBiaoqianBeab.getData();
                            initBiaoQianData(mList);
                            ll_more_columns.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLabelPopup(mList, v);
                                }
                            });

                        } else {
                            biaotxt.setText("标签：？");
                            mRadioGroup_content.removeAllViews();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        biaotxt.setText("标签：？");
                        mRadioGroup_content.removeAllViews();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns early when detached, since inflation and colours need the activity. The first entry
     * alone decides the form: a count below 3 shows one prompt chip, otherwise chips come from the
     * first three entries with count 3 or more.
     */
    public void initBiaoQianData(final List<BiaoqianBeab.DataBean> dataBiao) {

        if (getActivity() == null || mContext == null) return;
        if (dataBiao != null && dataBiao.size() > 0) {
            biaotxt.setText("标签：");
            mRadioGroup_content.removeAllViews();
            // Prompt chip: it carries no label data of its own and only opens the label popup with
            // the whole list.
            if (dataBiao.get(0).getCount() < 3) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_biaoqian_item, null);
                TextView mBiaoText = v.findViewById(R.id.bqview);
                mBiaoText.setBackgroundResource(R.drawable.gray_deek_round_bg);
                mBiaoText.setTextColor(getActivity().getResources().getColor(R.color.font_back));
                mBiaoText.setText("点击为本题添加标签");
                mBiaoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelPopup(dataBiao, v);
                    }
                });
                mRadioGroup_content.addView(mBiaoText);
            } else {
                // Only indexes 0 to 2 are checked; e.g. counts 5, 4, 2, 7 show chips for 5 and 4,
                // skip 2, and never reach 7. Color.parseColor throws on a colour string it cannot
                // parse.
                for (int i = 0; i < 3 && i < dataBiao.size(); i++) {
                    if (dataBiao.get(i).getCount() >= 3) {
                        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                        TextView mBiaoText = view.findViewById(R.id.bqview);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = 20;
                        mBiaoText.setText(dataBiao.get(i).getLabel() + " " + dataBiao.get(i).getCount());
                        mBiaoText.setTextColor(Color.parseColor(dataBiao.get(i).getColor()));
                        mBiaoText.setLayoutParams(params);
                        mBiaoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLabelPopup(dataBiao, v);
                            }
                        });
                        mRadioGroup_content.addView(mBiaoText);
                    }
                }
            }
        } else {
            mRadioGroup_content.removeAllViews();
            biaotxt.setText("标签：？");
        }
    }

    /**
     * Splits restore at the literal "[$delimiter$]". With two or more parts, part 1 goes to
     * questiondetails_tv_content_ques with type 1 image names and part 0 to
     * questiondetails_tv_content_ques1 with type 2, an empty part hiding its view. With one part
     * only the first view is used, with type 2; an empty restore leaves both views as inflated.
     */
    public void initRestoreData() {
        try {
            if (!TextUtils.isEmpty(mUpdateBean.getRestore())) {
                String[] strArr = mUpdateBean.getRestore().split("\\[\\$delimiter\\$\\]");
                if (strArr.length >= 2) {
                    if (!TextUtils.isEmpty(strArr[1])) {
                        questiondetails_tv_content_ques.setVisibility(View.VISIBLE);
                        String mQuestions = "[大纲还原] " + strArr[1];
                        getRestoreStr(mQuestions, questiondetails_tv_content_ques, mUpdateBean.getNumber(), 1);
                    } else {
                        questiondetails_tv_content_ques.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(strArr[0])) {
                        questiondetails_tv_content_ques1.setVisibility(View.VISIBLE);
                        String mQuestions = "[大纲还原] " + strArr[0];
                        getRestoreStr(mQuestions, questiondetails_tv_content_ques1, mUpdateBean.getNumber(), 2);
                    } else {
                        questiondetails_tv_content_ques1.setVisibility(View.GONE);
                    }
                } else {
                    questiondetails_tv_content_ques1.setVisibility(View.GONE);
                    questiondetails_tv_content_ques.setVisibility(View.VISIBLE);
                    String mQuestions = "[大纲还原] " + strArr[0];
                    getRestoreStr(mQuestions, questiondetails_tv_content_ques, mUpdateBean.getNumber(), 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns each page reference into a clickable span followed by an icon, and collects one image
     * address per reference in match order, so tapping reference n opens the viewer at image n.
     */
    public void getRestoreStr(String mQuestions, TextView mTextView, String number, int type) {

        // Matches an opening parenthesis (ASCII or full-width), an optional run of CJK ideographs,
        // "P" and digits, an optional possessive group of a hyphen, optional "P" and optional
        // digits, and a closing parenthesis; e.g. "(P12)" or "（P12-P15）".
        Pattern pattern = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        String str1 = mQuestions;
        Matcher matcher = pattern.matcher(mQuestions);

        ColorStateList redColor = mContext.getResources().getColorStateList(R.color.app_theme_red);
        ColorStateList blackColor = mContext.getResources().getColorStateList(R.color.black);

        String subMid = HttpManageApi.restoreApi;
        int ninde = 0;

        final List<String> listImg = new ArrayList<>();
        while (matcher.find()) {
            String findStr = matcher.group();
            int index = matcher.end(0);
            // Inserts "&" right after each match as a slot for the icon; ninde counts earlier
            // insertions because each shifts later positions by one. E.g. matches ending at 10 and
            // 20 in mQuestions get "&" at 10 and then at 21 in str1.
            str1 = str1.substring(0, index + ninde) + "&" + str1.substring(index + ninde, str1.length());
            // Address: HttpManageApi.restoreApi, the stored app id and "/", then either number
            // followed at once by the text inside the parentheses (is_real_question "1"), or the
            // question id joined to that text by "_" for type 1 and "-" for type 2, then "-", the
            // 1-based match index and ".jpg"; e.g. id 42, type 2, first match "(P12)" ends in
            // "/42-P12-1.jpg".
            if (type == 1) {
                if (mUpdateBean.getIs_real_question().equals("1")) {
                    //真题
                    listImg.add(subMid + SPUtils.get(mContext, ConfigUtils.AppId, "") + "/" + number + findStr.substring(1, findStr.length() - 1) + "-"
                            + (ninde + 1) + ".jpg");

                } else {
                    listImg.add(subMid + SPUtils.get(mContext, ConfigUtils.AppId, "") + "/" + mUpdateBean.getQuestion_id() + "_" + findStr.substring(1, findStr.length() - 1) + "-" + (ninde + 1) + ".jpg");

                }
            } else if (type == 2) {
                if (mUpdateBean.getIs_real_question().equals("1")) {
                    //真题
                    listImg.add(subMid + SPUtils.get(mContext, ConfigUtils.AppId, "") + "/" + number + findStr.substring(1, findStr.length() - 1) + "-"
                            + (ninde + 1) + ".jpg");

                } else {
                    listImg.add(subMid + SPUtils.get(mContext, ConfigUtils.AppId, "") + "/" + mUpdateBean.getQuestion_id() + "-" + findStr.substring(1, findStr.length() - 1) + "-" + (ninde + 1) + ".jpg");

                }
            }
            ninde++;

        }

        // The same pattern runs again on str1 so the spans land at the shifted positions; an
        // inserted "&" never falls inside a match because it follows the closing parenthesis.
        Pattern p = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher m1 = p.matcher(str1);

        SpannableStringBuilder style = new SpannableStringBuilder(str1);
        style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColor, null), 0, "[大纲还原]".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Paint.FontMetrics fontMetrics = mTextView.getPaint().getFontMetrics();
        // Icon size from the font: height = ceil(descent − top) + 2, width scaled by the
        // drawable's aspect ratio, both then cut to 4/5 with integer division; e.g. height 30 and
        // a 40×20 drawable give width 60 and bounds 48×24.
        int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
        int width = textHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width / 5 * 4, textHeight / 5 * 4);//缩小为文字高度的4/5
        int m1Index = 0;
        while (m1.find()) {
            //开始插入一张图片
            style.setSpan(new StickerSpan(drawable, ImageSpan.ALIGN_BASELINE), m1.end(0), m1.end(0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The icon span covers the "&" just after the match; the click span covers the match
            // itself and keeps its index for the image viewer.
            final int finalmM1Index = m1Index;
            style.setSpan(new TextClick(new DomoIml() {
                @Override
                public void clickToast() {
                    List<Object> objectList = new ArrayList<>();
                    for (int i = 0; i < listImg.size(); i++) {
                        objectList.add(listImg.get(i));
                    }
                    new XPopup.Builder(mContext).enableDrag(false)
                            .asImageViewer(null,
                                    R.drawable.imgplacehodel_image,
                                    new ImageLoaderUtils())
                            .setImageUrls(objectList)
                            .setSrcView(null, finalmM1Index)
                            .show();

                }
            }), m1.start(0), m1.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod makes the click spans respond to taps; it is set only when at
            // least one reference was found.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            m1Index++;

        }

        // The same bold verdict patterns as initAnsData, applied to the restore text after the "&"
        // insertions.
        Pattern p1 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        Matcher m2 = p1.matcher(str1);
        while (m2.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColor, null), m2.start(0), m2.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        Pattern p2 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher m3 = p2.matcher(str1);
        while (m3.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColor, null), m3.start(0), m3.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        mTextView.setText(style);
    }


    /**
     * Maps 1 to operation 1 and any other value to operation 0 for submitFavorites.
     */
    public void ObServerDataCollect(int mIndex) {

        if (mIndex == 1) {
            submitFavorites(1);
        } else {
            submitFavorites(0);
        }

    }

    /**
     * When the popup reports the edited list, the chips are redrawn at once, then the ids of
     * entries whose user_label is "1" are joined with commas, e.g. ids 4 and 9 give "4,9", and
     * sent. A null or empty list redraws the unknown-label state and sends nothing; the isDelay
     * flag is not read.
     */
    public void showLabelPopup(final List<BiaoqianBeab.DataBean> dataBiao, View view) {


        LabelPopWindow nPopwindow = new LabelPopWindow(getActivity(), dataBiao, new BiaoqianInterface() {
            @Override
            public void mBiaoianLinster(List<BiaoqianBeab.DataBean> mList, boolean isDelay) {
                initBiaoQianData(mList);
                StringBuilder mBidBuffer = new StringBuilder();
                List<String> mStringList = new ArrayList<>();
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getUser_label().equals("1")) {
                            mStringList.add(mList.get(i).getId());
                        }
                    }

                    if (mStringList.size() > 0) {
                        for (int i = 0; i < mStringList.size(); i++) {
                            mBidBuffer.append(mStringList.get(i));
                            if (i < mStringList.size() - 1) {
                                mBidBuffer.append(",");
                            }
                        }

                    }

                    postBiaoqianData("" + mUpdateBean.getQuestion_id(), mBidBuffer.toString(), mList);
                }
            }
        });

        new XPopup.Builder(getActivity()).asCustom(nPopwindow).show();
    }

    /**
     * 提交用户标签
     */
    public void postBiaoqianData(String question_id, String label_id, final List<BiaoqianBeab.DataBean> mList) {

        // The success body is ignored; on a network error the labels are fetched again, so the
        // chips drawn before sending are replaced by the server's list.
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("question_id", question_id, new boolean[0]);//题目ID
        mHttpParams.put("label_id", label_id, new boolean[0]);//标签ID多个已逗号分隔
        HttpManagerService.<String>request(mContext, HttpMethod.POST
                , "https://api.quizapp.example/index.php/api/question/setUserLabel", String.class, mHttpParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable mDisposable) throws Exception {
                    }
                })//请求开始前的操作
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中执行
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable mDisposable) {
                    }

                    @Override
                    public void onNext(String mString) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBiaoData();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 收藏接口
     */
    private void submitFavorites(int operation) {
        // Operation 1 adds the favorite and 0 removes it; neither the response nor an error is
        // handled, because the click handler has already changed the icon and counts.
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("question_id", mUpdateBean.getQuestion_id(), new boolean[0]);//题目ID
        mHttpParams.put("operation", operation + "", new boolean[0]);//1-收藏，0-取消收藏
        HttpManagerService.<String>request(mContext, HttpMethod.POST
                , "https://api.quizapp.example/index.php/api/collection/question", String.class, mHttpParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable mDisposable) throws Exception {
                    }
                })//请求开始前的操作
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中执行
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable mDisposable) {
                    }

                    @Override
                    public void onNext(String mString) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Note screens signal with a string: "notesave" or "noteclear" followed by the question id, so
     * only the fragment showing that question changes its note flag and icon. Any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String mString) {
        if (mString.equals("notesave" + mUpdateBean.getQuestion_id())) {
            mUpdateBean.getmStaticsData().setIs_note(1);
            haveNoteimg();
        }
        if (mString.equals("noteclear" + mUpdateBean.getQuestion_id())) {
            mUpdateBean.getmStaticsData().setIs_note(0);
            noNoteimg();

        }
    }


    /**
     * Unregisters from the activity-scoped bus joined in initViews; the default EventBus is only
     * posted to, never registered on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusActivityScope.getDefault(getActivity()).unregister(this);

    }

    //获取统计数据

    public void getStaticsData() {

        // The response can hold several entries; the one whose question_id equals this question's
        // id replaces getmStaticsData and triggers initStaticData, which swaps the placeholders
        // for real figures. Errors leave the placeholders.
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("question_id", mUpdateBean.getQuestion_id(), new boolean[0]);//题目ID
        mHttpParams.put("module_type", "1", new boolean[0]);
        HttpManagerService.<QuestionDataStaticSetListBean>request(mContext, HttpMethod.POST
                , "https://api.quizapp.example/index.php/api/question/statistics", QuestionDataStaticSetListBean.class, mHttpParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable mDisposable) throws Exception {
                    }
                })//请求开始前的操作
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中执行
                .subscribe(new Observer<QuestionDataStaticSetListBean>() {
                    @Override
                    public void onSubscribe(Disposable mDisposable) {
                    }

                    @Override
                    public void onNext(QuestionDataStaticSetListBean mQuestionDataBean) {
                        if (mQuestionDataBean.getCode().equals("200") && mQuestionDataBean != null && mQuestionDataBean.getData() != null && mQuestionDataBean.getData().size() > 0) {
                            for (int i = 0; i < mQuestionDataBean.getData().size(); i++) {
                                if (mQuestionDataBean.getData().get(i).getQuestion_id().equals(mUpdateBean.getQuestion_id())) {
                                    mUpdateBean.setmStaticsData(mQuestionDataBean.getData().get(i));
                                    initStaticData();
                                }
                            }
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

}
