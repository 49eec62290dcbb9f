/*
 * Shows one choice question inside a fragment, lets the user pick options and submit, and then
 * reveals the correct answer, the analysis, labels and answer statistics. initViews reads a
 * QuestionBean.DataBean from the fragment arguments into mUpdateBean. Every later step reads and
 * changes that one object: the option type codes, the owner answer, the correctness flag and the
 * attached statistics. The views are then redrawn from it. Several POST requests subscribe on the
 * io scheduler and deliver on the main thread. Some fill in statistics, labels and notes; others
 * record favorites, labels and answers.
 */
package com.telnenix.legal.fragment;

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
import android.text.Spanned;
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

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on an activity-scoped EventBus in initViews and unregisters in onDestroy, so
 * note events posted elsewhere in the same activity reach it while it lives.
 */
public class SubjectQuestionFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mLineQuestionView;
    /**
     * Built once in initViews and reused by the text spans. redColors tints the leading bracketed
     * heading, and blackColors is paired with bold for the option remarks matched in the analysis
     * and restore texts.
     */
    private ColorStateList redColors, blackColors, grayColors;
    /**
     * One drawable shared by every page-reference marker in getRestoreStr. That method resets its
     * bounds from the target view's font metrics before any span uses it.
     */
    private Drawable drawable;
    private Button btn_comment;
    private TextView tv_correction, questiondetails_tv_Answer, questiondetails_tv_outline,
            questiondetails_tv_content_ques1, questiondetails_tv_content_ques, questiondetails_tv_contents;
    private RelativeLayout relButtomLayoutView;
    private Button submitview;
    private CardView jiexi, mCardVideoView;
    //实体对象
    private QuestionBean.DataBean mUpdateBean;
    /**
     * Total question count taken from the arguments, shown after the sort number as
     * "current/total".
     */
    private String total;

    private ImageView questiondetails_btn_centerMsg, questiondetails_btn_zantong, questiondetails_btn_collect, questiondetails_btn_edit;

    private TextView mQuestionType, mQuestionCurrent, mQuestionTitle,
            mSourceView, mQuestionStaticsView, mBiaoTxtView;

    private ImageView mTitleImg;

    private NestedListView mQuestionListView;

    /**
     * Recreated by initSelectData and drawn straight from mUpdateBean's option list. Callers
     * change option types first and then call notifyDataSetChanged so the rows pick up the new
     * codes.
     */
    private CommAdapter<QuestionBean.DataBean.OptionBean> mAdapter;

    private LinearLayout mQuestionDiffView;

    private Button mQuestionCommentBtn;

    //标签的显示视图
    private LinearLayout mRadioView, mBiaoMoreView;

    //视频
    private RelativeLayout mRelQuestionVideoView;

    private ViewPager viewpager_question_video;

    private CirclePoint circlepoint;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qdetail;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        // Done before any other setup so note events can reach onEventMainThread; onDestroy
        // unregisters from the same activity scope.
        EventBusActivityScope.getDefault(getActivity()).register(this);
        mQuestionType = holder.get(R.id.questiontype);
        mQuestionCurrent = holder.get(R.id.currenttxt);
        mQuestionTitle = holder.get(R.id.questiondetails_tv_childTitle);
        mTitleImg = holder.get(R.id.imgtitle);
        mQuestionListView = holder.get(R.id.questiondetails_listView);
        mLineQuestionView = holder.get(R.id.lineview);
        mQuestionCommentBtn = holder.get(R.id.questiondetails_btn_commentNum);
        //给评论添加事件
        mQuestionCommentBtn.setOnClickListener(this);
        mQuestionDiffView = holder.get(R.id.questiondetails_layout_diff);
        mQuestionStaticsView = holder.get(R.id.questiondetails_tv_statistics);
        jiexi = holder.get(R.id.jiexi);
        mBiaoTxtView = holder.get(R.id.biaotxt);
        mRadioView = holder.get(R.id.mRadioGroup_content);
        mBiaoMoreView = holder.get(R.id.ll_more_columns);
        mSourceView = holder.get(R.id.souceText);
        mCardVideoView = holder.get(R.id.cardvideo);
        mRelQuestionVideoView = holder.get(R.id.rl_question_video);
        viewpager_question_video = holder.get(R.id.viewpager_question_video);
        circlepoint = holder.get(R.id.circlepoint);
        tv_correction = holder.get(R.id.tv_correction);
        questiondetails_tv_Answer = holder.get(R.id.questiondetails_tv_Answer);
        questiondetails_tv_outline = holder.get(R.id.questiondetails_tv_outline);
        questiondetails_tv_content_ques1 = holder.get(R.id.questiondetails_tv_content_ques1);
        questiondetails_tv_content_ques = holder.get(R.id.questiondetails_tv_content_ques);
        questiondetails_tv_contents = holder.get(R.id.questiondetails_tv_contents);
        relButtomLayoutView = holder.get(R.id.relview);
        //提交
        submitview = holder.get(R.id.submitview);
        submitview.setOnClickListener(this);
        // The submit button starts in the unselected color. updateSubmitColor switches it once
        // enough options are chosen.
        submitview.setBackgroundColor(mContext.getResources().getColor(R.color.sumitcolor));
        questiondetails_btn_zantong = holder.get(R.id.questiondetails_btn_zantong);
        questiondetails_btn_centerMsg = holder.get(R.id.questiondetails_btn_centerMsg);
        questiondetails_btn_collect = holder.get(R.id.questiondetails_btn_collect);
        questiondetails_btn_edit = holder.get(R.id.questiondetails_btn_edit);
        btn_comment = holder.get(R.id.btn_comment);
        Bundle bundle = getArguments();
        // Without arguments a new empty DataBean is used and total is "0". With arguments, the
        // bean comes from the "questionBean" serializable and the total from the "total" string.
        mUpdateBean = bundle != null ? (QuestionBean.DataBean) bundle.getSerializable("questionBean") : new QuestionBean.DataBean();
        total = bundle != null ? bundle.getString("total") : "0";
        drawable = mContext.getResources().getDrawable(R.drawable.huanyuan);
        redColors = mContext.getResources().getColorStateList(R.color.question_red_color);
        blackColors = mContext.getResources().getColorStateList(R.color.black);
        grayColors = mContext.getResources().getColorStateList(R.color.font_gray);
        btn_comment.setOnClickListener(this);
        tv_correction.setOnClickListener(this);
        questiondetails_btn_centerMsg.setOnClickListener(this);
        questiondetails_btn_zantong.setOnClickListener(this);
        questiondetails_btn_collect.setOnClickListener(this);
        questiondetails_btn_edit.setOnClickListener(this);
        // The label follows the bean's type field: "1" gives the single-choice text and any other
        // value the multiple-choice text. doSelectOption and initSubViewData decide single versus
        // multiple from the answer length instead.
        if (mUpdateBean.getType().equals("1")) {
            mQuestionType.setText("单选题");
        } else {
            mQuestionType.setText("多选题");
        }
        //设置当前题号
        try {
            // For sort number "5" and total "40" the text is "5/40", and only the first
            // sort_num.length() characters, here "5", get the 20dp text size. Any exception in
            // this block, such as a null sort number when its length is measured, leaves the label
            // unset.
            SpannableStringBuilder mStyleBuilder = new SpannableStringBuilder(mUpdateBean.getSort_num() + "/" + total);
            //设置题号文字大小
            mStyleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, CommonUtil.dip2px(getActivity(), 20), null, null), 0, mUpdateBean.getSort_num().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mQuestionCurrent.setText(mStyleBuilder);
        } catch (Exception e) {

        }
        mSourceView.setText("来源：" + mUpdateBean.getSource());
        // Runs before initSelectData builds the adapter. For a question that already has an owner
        // answer, it calls initSelectedAnsed, which writes the result codes that the adapter will
        // draw.
        initSubViewData();
        mQuestionTitle.setText(mUpdateBean.getSort_num() + "." + mUpdateBean.getTitle());
        //正确答案
        String html = "<font color='#ef4d3f'>" + "[正确答案]  " + "</font>" + mUpdateBean.getAnswer().replaceAll(",", "");
        Spanned markup = Html.fromHtml(html);
        questiondetails_tv_Answer.setText(markup);
        //大纲考点
        if (!mUpdateBean.getOutlines().equals("")) {
            String html_Out = "<font color='#ef4d3f'>" + "[大纲考点]  " + "</font>" + mUpdateBean.getOutlines();
            Spanned markup_Out = Html.fromHtml(html_Out);
            questiondetails_tv_outline.setText(markup_Out);
            questiondetails_tv_outline.setVisibility(View.VISIBLE);
        } else {
            questiondetails_tv_outline.setVisibility(View.GONE);
        }
        // Each init call below fills one section from the bean as it is now. getBiaoData and
        // getStaticsData start requests whose replies redraw the label row and the statistics a
        // second time.
        initRestoreData();
        //展示解析
        initAnsData();
        //设置答题样式
        initSelectData();
        //初始化题干图片
        initTitleImg();
        //初始化统计
        initStaticData();
        //获取标签
        getBiaoData();
        //获取统计
        getStaticsData();
        //初始化视频数据
        initVideoData();
    }

    /***
     * 获取题目相关的统计数据
     */
    public void getStaticsData() {
        // Sends the question id with module_type "1". The reply is a list, so the matching entry
        // must be picked out by id rather than taken as a whole.
        HttpParams httpParams = new HttpParams();
        httpParams.put("question_id", mUpdateBean.getQuestion_id());
        httpParams.put("module_type", "1");//练习
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.exam-app.example/index.php/api/question/statistics",
                QuestionDataStaticSetListBean.class, httpParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QuestionDataStaticSetListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QuestionDataStaticSetListBean questionDataStaticSetListBean) {
                // On code "200" the list is scanned for the entry whose question_id equals this
                // question's id. That entry is stored on the bean, and initStaticData redraws from
                // it. Other codes and errors change nothing, so the "?" placeholders from the
                // first render stay on screen.
                if (questionDataStaticSetListBean.getCode().equals("200")) {
                    if (questionDataStaticSetListBean != null && questionDataStaticSetListBean.getData() != null && questionDataStaticSetListBean.getData().size() > 0) {
                        for (int i = 0; i < questionDataStaticSetListBean.getData().size(); i++) {
                            if (questionDataStaticSetListBean.getData().get(i).getQuestion_id().equals(mUpdateBean.getQuestion_id())) {
                                mUpdateBean.setmStaticsData(questionDataStaticSetListBean.getData().get(i));
                                initStaticData();
                            }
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

    /***
     * 展示统计信息
     */
    public void initStaticData() {
        if (mUpdateBean.getmStaticsData() != null) {
            // mPer is the correct rate of all users in percent. With 8 right and 2 wrong it is 800
            // / 10.0 = 80.0. With no attempts it stays 0.0 and the text stays "0", which avoids
            // dividing by zero.
            Double mPer = 0.0;
            String mResultStr = "0";
            if ((mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count()) > 0) {
                mPer = (mUpdateBean.getmStaticsData().getRight_count() * 100) / (double) (mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count());
                mResultStr = CommonUtil.getNumber(mPer);
            }
            //设置评论数
            mQuestionCommentBtn.setText(mUpdateBean.getmStaticsData().getComment_count() + "评论");
            // Taken only when the user has answered at least once. The personal counts go inside
            // "{}" groups, which the ColorPhrase calls mark with "{}" as separator. With 1 right
            // and 1 wrong the groups hold {2} and {1}, and the own rate is 100 / 2.0 = 50.0.
            if ((mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count()) > 0) {
                String html = "统计：本题" + mUpdateBean.getmStaticsData().getCollection_count() + "人收藏，" + "全部考生作答" + (mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count()) + "次，" + "对" + mUpdateBean.getmStaticsData().getRight_count() + "次，"
                        + "正确率" + mResultStr + "%，" + "本人作答{" + (mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count()) + "}次，" + "对{" + mUpdateBean.getmStaticsData().getAnswer().getRight_count() + "}次，" + "正确率{" + CommonUtil.getNumber((mUpdateBean.getmStaticsData().getAnswer().getRight_count() * 100) / (double) (mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count())) + "%}";
                // Chooses the color of the braced personal numbers. They are red when the overall
                // rate is above the user's own rate, and green otherwise. Overall 80.0 against own
                // 50.0 gives red; equal rates give green.
                if (mPer > (mUpdateBean.getmStaticsData().getAnswer().getRight_count() * 100) / (double) (mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count())) {
                    CharSequence html1 = ColorPhrase.from(html)
                            .withSeparator("{}")
                            .innerColor(0xffef4d3f)   //{内部的文字颜色}
                            .outerColor(0xff000000)  //{}外部的文字颜色
                            .format();
                    mQuestionStaticsView.setText(html1);
                } else {
                    CharSequence html2 = ColorPhrase.from(html)
                            .withSeparator("{}")
                            .innerColor(0xff5eae06)   //{内部的文字颜色}
                            .outerColor(0xff000000)  //{}外部的文字颜色
                            .format();
                    mQuestionStaticsView.setText(html2);
                }
            } else {
                // No personal attempts yet, so the braces hold "?" while the overall counts are
                // still shown.
                CharSequence html = ColorPhrase.from("统计：" + "本题" + mUpdateBean.getmStaticsData().getCollection_count() + "人收藏，"
                        + "全部考生作答" + (mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count()) + "次，"
                        + "对" + mUpdateBean.getmStaticsData().getRight_count() + "次，"
                        + "正确率" + mResultStr + "%，"
                        + "本人作答{?}次，" + "对{?}次，" + "正确率{?%}")
                        .withSeparator("{}")
                        .innerColor(0xffef4d3f)   //{内部的文字颜色}
                        .outerColor(0xff000000)  //{}外部的文字颜色
                        .format();  //最后一定记得调用，否则不会应用其样式。
                mQuestionStaticsView.setText(html);
            }
            //设置难度
            mQuestionDiffView.removeAllViews();
            TextView mText = new TextView(mContext);
            mText.setTextSize(12);
            mText.setTextColor(mContext.getResources().getColor(R.color.black));
            mText.setText("难度：");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 10;
            mText.setLayoutParams(lp);
            mQuestionDiffView.addView(mText);
            // Stars come from the overall rate using strict greater-than tests. 80.0 is not above
            // 95 or 80 but is above 60, so 3 stars. Exactly 95.0 gives 2. A rate of 0.0, including
            // the case with no attempts, gives 5.
            int stars = 0;
            if (mPer.doubleValue() > 95) {
                //简单
                stars = 1;
            } else if (mPer.doubleValue() > 80) {
                stars = 2;
            } else if (mPer.doubleValue() > 60) {
                stars = 3;
            } else if (mPer.doubleValue() > 30) {
                stars = 4;
            } else {
                stars = 5;
            }
            // Always five images are added. The first stars are yellow and the rest gray.
            for (int j = 0; j < 5; j++) {
                ImageView mImgView = new ImageView(mContext);
                if (j < stars) {
                    mImgView.setImageResource(R.drawable.icon_star_yellow);
                } else {
                    mImgView.setImageResource(R.drawable.icon_star_gary);
                }
                mQuestionDiffView.addView(mImgView);
            }
            ///设置图标相关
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
            //设置评论数
            mQuestionCommentBtn.setText("?评论");
            mQuestionStaticsView.setText("统计：本题?人收藏，全部考生作答?次，对?次，正确率?%，本人作答?次，对?次，正确率?%");
            //设置难度
            mQuestionDiffView.removeAllViews();
            TextView mText = new TextView(mContext);
            mText.setTextSize(12);
            mText.setTextColor(mContext.getResources().getColor(R.color.black));
            mText.setText("难度：?");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 10;
            mText.setLayoutParams(lp);
            mQuestionDiffView.addView(mText);
        }
    }

    /***
     * 初始化视频数据相关
     */
    public void initVideoData() {
        // media_img holds comma-separated entries. When it is empty the whole video block is
        // hidden and no adapter is set.
        if (mUpdateBean.getMedia_img().equals("")) {
            mRelQuestionVideoView.setVisibility(View.GONE);
        } else {
            mRelQuestionVideoView.setVisibility(View.VISIBLE);
            try {
                circlepoint.removeAllViews();
                //需要判断有多少个 视辫
                String url = mUpdateBean.getMedia_img();
                if (TextUtils.equals(url, "")) {
                    return;
                } else {
                    // "a,b" splits into two entries, giving two pages and two dots. A single entry
                    // gives one page, and the dot indicator stays cleared.
                    String[] videoEntries = url.split(",");
                    if (videoEntries != null && videoEntries.length > 0) {
                        //判断数量
                        if (videoEntries.length > 1) {
                            //显示 多个圆点
                            circlepoint.setCount(videoEntries.length);
                            circlepoint.initViewData();
                            circlepoint.invalidate();
                        }
                        // The question id is parsed with Long.parseLong. A non-numeric id throws
                        // NumberFormatException, which the catch below prints; the block stays
                        // visible with no adapter set.
                        QuestionVideoViewpagerAdapter mVideoAdapter = new QuestionVideoViewpagerAdapter(mContext, videoEntries, Long.parseLong(mUpdateBean.getQuestion_id()), 2, "10");
                        viewpager_question_video.setAdapter(mVideoAdapter);
                        final int pageCount = videoEntries.length;
                        viewpager_question_video.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                // Scroll progress goes to the dot indicator only when there is
                                // more than one page, which is the same condition under which the
                                // dots were created.
                                if (pageCount > 1) {
                                    circlepoint.setonPageScrolled(position, positionOffset, positionOffsetPixels);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void noNoteimg() {
        // Note icon in its default state. Called from initStaticData when is_note is 0, and from
        // onEventMainThread on a clear message.
        questiondetails_btn_edit.setImageResource(R.drawable.nimgdefault);
    }

    public void haveNoteimg() {
        // Pressed note icon. Set when the statistics report a note or a save message arrives for
        // this question.
        questiondetails_btn_edit.setImageResource(R.drawable.nimgpress);
    }

    /**
     * 已评论
     */
    public void havaCommingimg() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgpress);
    }

    /**
     * 未评论
     */
    public void noCommingimg() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgdefault);
    }

    /***
     * 没赞
     */
    public void noParise() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgdefault);
    }

    /***
     * 已经赞
     */
    public void haveParise() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgpress);
    }

    /***
     * 未收藏
     */
    public void noCollectimg() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgdefault);
    }

    /***
     * 已经收藏
     */
    public void havaCollectimg() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgpress);
    }

    /**
     * 获取标签接口
     */
    public void getBiaoData() {
        HttpParams httpParams = new HttpParams();
        // Asks for the label list of this question only. The reply drives initBiaoQianData and the
        // popup shown from the "more" view.
        httpParams.put("question_id", mUpdateBean.getQuestion_id());
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.exam-app.example/index.php/question/main/label",
                BiaoqianBeab.class, httpParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BiaoqianBeab>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BiaoqianBeab biaoqianBeab) {
                if (biaoqianBeab.getCode().equals("200")) {
                    final List<BiaoqianBeab.DataBean> mList = biaoqianBeab.getData();
                    initBiaoQianData(mList);
                    // The listener captures this reply's list, so the popup opens with the labels
                    // from the latest successful load. Each later reply replaces the listener.
                    mBiaoMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLabelPopup(mList, v);
                        }
                    });
                } else {
                    // A non-200 code here, or a failed request in onError, resets the heading to
                    // "标签：？" and clears the chips.
                    mBiaoTxtView.setText("标签：？");
                    mRadioView.removeAllViews();
                }
            }

            @Override
            public void onError(Throwable e) {
                mBiaoTxtView.setText("标签：？");
                mRadioView.removeAllViews();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /***
     * 设置标签
     *
     * @param dataBiao
     */
    public void initBiaoQianData(final List<BiaoqianBeab.DataBean> dataBiao) {
        // A null or empty list shows the "?" heading with no chips.
        if (dataBiao != null && dataBiao.size() > 0) {
            mBiaoTxtView.setText("标签：");
            mRadioView.removeAllViews();
            //设置数据
            if (dataBiao.get(0).getCount() < 3) {
                ///添加一个自定义
                View convertview = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                TextView mTextView = convertview.findViewById(R.id.bqview);
                mTextView.setBackgroundResource(R.drawable.gray_deek_round_bg);
                mTextView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                mTextView.setText("点击为本题添加标签");
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelPopup(dataBiao, v);
                    }
                });
                mRadioView.addView(mTextView);
            } else {
                // Reads at most the first three labels, fewer if the list is shorter.
                for (int i = 0; i < 3 && i < dataBiao.size(); i++) {
                    // Among the first three labels, only those with count 3 or more get a chip.
                    // Counts 9, 4, 2 give two chips, each reading the label text, a space and the
                    // count, such as "... 9". The text color comes from the label's color string
                    // through Color.parseColor.
                    if (dataBiao.get(i).getCount() >= 3) {
                        View convertview = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                        TextView mTextView = convertview.findViewById(R.id.bqview);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.rightMargin = 20;//设置之间的间隔
                        mTextView.setText(dataBiao.get(i).getLabel() + " " + dataBiao.get(i).getCount());
                        mTextView.setTextColor(Color.parseColor(dataBiao.get(i).getColor()));
                        mTextView.setLayoutParams(lp);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLabelPopup(dataBiao, v);
                            }
                        });
                        mRadioView.addView(mTextView);
                    }
                }
            }
        } else {
            mRadioView.removeAllViews();
            mBiaoTxtView.setText("标签：？");
        }
    }

    public void showLabelPopup(final List<BiaoqianBeab.DataBean> mList, View v) {
        // The popup hands back the edited list through mBiaoianLinster, and this callback both
        // redraws the row and posts the user's choice.
        LabelPopWindow mLabelPopWindow = new LabelPopWindow(getActivity(), mList, new BiaoqianInterface() {
            @Override
            public void mBiaoianLinster(List<BiaoqianBeab.DataBean> dataBiao, boolean isPost) {
                // Redrawn at once from the popup's list, before the server answers.
                initBiaoQianData(dataBiao);
                StringBuilder stringBuilder = new StringBuilder();
                List<String> mUserList=new ArrayList<>();
                // Ids whose user_label is "1" are joined with commas, so ids "3" and "7" give
                // "3,7". When none qualify an empty string is still posted, as long as the list is
                // non-empty. A null or empty list posts nothing.
                if (dataBiao!=null&&dataBiao.size()>0) {
                    for (int k=0;k<dataBiao.size();k++){
                        if (dataBiao.get(k).getUser_label().equals("1")){
                            mUserList.add(dataBiao.get(k).getId());
                        }
                    }
                    if (mUserList.size()>0){
                        for (int i = 0; i < mUserList.size(); i++) {
                            stringBuilder.append(mUserList.get(i));
                            if (i < mUserList.size() - 1) {
                                stringBuilder.append(",");
                            }
                        }
                    }
                    //推送标签 给后台
                    postBiaoqianData(mUpdateBean.getQuestion_id() + "", stringBuilder.toString(), dataBiao);
                }
            }
        });
        new XPopup.Builder(getActivity())
                .asCustom(mLabelPopWindow)
                .show();
    }

    /**
     * 提交用户选择的标签
     *
     * @param labelIds
     * @param dataBiao
     */
    public void postBiaoqianData(String question_id, String labelIds, List<BiaoqianBeab.DataBean> dataBiao) {
        //推送数据
        HttpParams httpParams = new HttpParams();
        // Sends the question id and the joined label ids. A successful reply is not read.
        httpParams.put("question_id", question_id);
        httpParams.put("label_id", labelIds);
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.exam-app.example/index.php/api/question/setUserLabel",
                String.class, httpParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the labels are reloaded from the server, so the row shows the
                // server's state instead of the local popup edit.
                getBiaoData();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /***
     *设置题干图片
     */
    public void initTitleImg() {
        //判断
        if (TextUtils.isEmpty(mUpdateBean.getTitle_img())) {
            // An empty or null title image URL hides the image view and installs no click handler.
            mTitleImg.setVisibility(View.GONE);
        } else {
            mTitleImg.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(mUpdateBean.getTitle_img())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true tells Glide the failure has been handled here, so the
                            // view keeps what it showed before.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The drawable is placed on the view directly. Returning true tells
                            // Glide this listener has handled the resource.
                            mTitleImg.setImageDrawable(resource);
                            return true;
                        }
                    }).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (resource != null) {
                        // The height follows the width times the image's aspect ratio. If the view
                        // has not been measured yet (width 0), the screen width is used. A
                        // 1000x500 image at width 1080 gives 540, which is under 4096, so the
                        // height becomes MATCH_PARENT. A 500x4000 image gives 8640, so the height
                        // is fixed at 4090 with CENTER_CROP.
                        float bitHeight = resource.getIntrinsicHeight();
                        float bitWidth = resource.getIntrinsicWidth();
                        float imageViewWidth = mTitleImg.getWidth();
                        imageViewWidth = imageViewWidth == 0 ? mTitleImg.getResources().getDisplayMetrics().widthPixels : imageViewWidth;
                        int scaledHeight = (int) (imageViewWidth * (bitHeight / bitWidth));
                        ViewGroup.LayoutParams imageViewLp = mTitleImg.getLayoutParams();
                        if (scaledHeight < 4096) {
                            imageViewLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            imageViewLp.height = 4090;
                            mTitleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        mTitleImg.setLayoutParams(imageViewLp);
                    }
                }
            });
            mTitleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens an XPopup image viewer that starts from the title image view and loads
                    // the same URL through ImageLoaderUtils, with drag disabled.
                    new XPopup.Builder(mContext)
                            .enableDrag(false)
                            .asImageViewer(mTitleImg, mUpdateBean.getTitle_img(), new ImageLoaderUtils()).show();
                }
            });
        }
    }

    /**
     * 初始化选项列表
     */
    public void initSelectData() {
        // Colored before the list is built so the submit button already matches any option types
        // restored from the bean.
        updateSubmitColor();
        mAdapter = new CommAdapter<QuestionBean.DataBean.OptionBean>(mUpdateBean.getOption(), mContext, R.layout.layout_option_item) {
            @Override
            protected void convert(com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder viewHolder, QuestionBean.DataBean.OptionBean item, int position) {
                TextView mTextView = viewHolder.getView(R.id.QuestionOptions_item_tv_content);
                ImageView mImgView = viewHolder.getView(R.id.QuestionOptions_item_img_select);
                mTextView.setText(item.getKey() + "." + item.getTitle());
                // Option type codes: "1" is a user pick not yet judged. initSelectedAnsed writes
                // "2" for a chosen correct option, "3" for a chosen wrong one and "4" for a
                // correct option not chosen. "0" or any other value draws as unselected.
                String type = item.getType();
                // 0未选
                if (type.equals("2")) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    mImgView.setImageResource(R.drawable.select_green);
                } else if (type.equals("3")) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    mImgView.setImageResource(R.drawable.select_red);
                } else if (type.equals("4")) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    mImgView.setImageResource(R.drawable.no_select_red);
                } else if (type.equals("1")) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    mImgView.setImageResource(R.drawable.select_black);
                } else {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                    mImgView.setImageResource(R.drawable.no_select);
                }
            }
        };
        mQuestionListView.setAdapter(mAdapter);
        mQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //练习模式或非整卷作答时，未作答才可选择
                if (((Boolean) SPUtils.get(mContext, ConfigUtils.isTestMode, false) && mUpdateBean.getmDoNormal() != 1)
                        || mUpdateBean.getOwnerAnswer().equals("")) {
                    doSelectOption(position);
                    // The list is refreshed after the types change, and only then is the submit
                    // color recomputed from them.
                    mAdapter.notifyDataSetChanged();
                    updateSubmitColor();
                }
            }
        });
    }

    //改变颜色
    public void updateSubmitColor() {
        // Counts every option whose type is non-null and not "0", so result codes 2 to 4 count as
        // selected too. A type of "1" needs one such option to switch to the active color; any
        // other type needs two. A null or empty option list leaves the color unchanged.
        if (mUpdateBean.getOption() != null && mUpdateBean.getOption().size() > 0) {
            int selectedCount = 0;
            for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                if (mUpdateBean.getOption().get(i).getType() != null && !mUpdateBean.getOption().get(i).getType().equals("0")) {
                    selectedCount++;
                }
            }
            if (mUpdateBean.getType().equals("1")) {
                //单选题
                if (selectedCount > 0) {
                    //改变颜色
                    submitview.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar_start_color));
                } else {
                    //不改变
                    submitview.setBackgroundColor(mContext.getResources().getColor(R.color.sumitcolor));
                }
            } else {
                //多选题
                if (selectedCount > 1) {
                    //改变颜色
                    submitview.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar_start_color));
                } else {
                    //不改变
                    submitview.setBackgroundColor(mContext.getResources().getColor(R.color.sumitcolor));
                }
            }
        }
    }

    /***
     * 选中
     *
     * @param position 选中下标
     */
    public void doSelectOption(int position) {

        // In test mode outside practice every tap also writes the owner answer and isRight at
        // once. This is the only path that records a test-mode answer in this fragment, since
        // initSubViewData hides submit for single-answer questions in that mode.
        if ((Boolean) SPUtils.get(mContext, ConfigUtils.isTestMode, false) && mUpdateBean.getmDoNormal() != 1) {
            //判断是多选 还是 单选
            if (mUpdateBean.getAnswer().replaceAll(",", "").length() > 1) {
                //多选
                mUpdateBean.getOption().get(position).setType(!"1".equals(mUpdateBean.getOption().get(position).getType()) ? "1" : "0");
                // Keys of "1" options are joined in list order with a trailing comma, and the
                // comma is then cut. Picking A and C gives "A,C", which matches answer "A,C" with
                // commas removed, so isRight is 1. Unselecting everything gives an empty owner
                // answer and isRight 0.
                String booleChooseStr = "";
                for (int f = 0; f < mUpdateBean.getOption().size(); f++) {
                    if (mUpdateBean.getOption().get(f).getType().equals("1")) {
                        booleChooseStr += mUpdateBean.getOption().get(f).getKey();
                        booleChooseStr += ",";
                    }
                }
                if (!TextUtils.isEmpty(booleChooseStr)) {
                    mUpdateBean.setOwnerAnswer(booleChooseStr.substring(0, booleChooseStr.length() - 1));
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
                // Single answer: tapping the option already picked clears it. Tapping another
                // option clears all and picks that one. With nothing picked yet, the tapped option
                // is simply picked. Each pick sets the owner answer to the option key and isRight
                // to whether it equals the answer.
                int selectedCount = 0;
                for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                    if (mUpdateBean.getOption().get(i).getType().equals("1")) {
                        selectedCount++;
                    }
                }
                if (selectedCount > 0) {
                    if (mUpdateBean.getOption().get(position).getType().equals("1")) {
                        mUpdateBean.getOption().get(position).setType("0");
                        mUpdateBean.setOwnerAnswer("");
                        mUpdateBean.setIsRight(0);
                    } else {
                        //改变自己的，其他的 改为0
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
                    //改变自己
                    mUpdateBean.getOption().get(position).setType("1");
                    mUpdateBean.setOwnerAnswer(mUpdateBean.getOption().get(position).getKey());
                    if (mUpdateBean.getOption().get(position).getKey().equals(mUpdateBean.getAnswer())) {
                        mUpdateBean.setIsRight(1);
                    } else {
                        mUpdateBean.setIsRight(0);
                    }
                }
            }
        } else {
            //修改值
            if (mUpdateBean.getAnswer().replaceAll(",", "").length() > 1) {
                //多选
                //改变自己
                mUpdateBean.getOption().get(position).setType(!"1".equals(mUpdateBean.getOption().get(position).getType()) ? "1" : "0");
            } else {
                //单选
                for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                    mUpdateBean.getOption().get(i).setType("0");
                }
                mUpdateBean.getOption().get(position).setType("1");
            }
        }
    }

    /***
     * 展示答案解析
     */
    public void initAnsData() {
        String explainText = mUpdateBean.getExplain();
        explainText = "[答案解析] " + explainText;
        /***使用SpannableStringBuilder动态设置多个样式***/
        SpannableStringBuilder mStyleBuilder = new SpannableStringBuilder(explainText);
        // The span covers the first six characters, exactly the bracketed "[答案解析]" heading, and
        // colors it red.
        mStyleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColors, null), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //查询 对文字
        Pattern rightOptionPattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        Matcher mMatcher = rightOptionPattern.matcher(explainText);
        while (mMatcher.find()) {
            mStyleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColors, null), mMatcher.start(0), mMatcher.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //错文字
        Pattern wrongOptionPattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher mMatcher2 = wrongOptionPattern.matcher(explainText);
        while (mMatcher2.find()) {
            mStyleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColors, null), mMatcher2.start(0), mMatcher2.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        questiondetails_tv_contents.setText(mStyleBuilder);
    }

    /***
     *展示还原 大纲
     */
    public void initRestoreData() {
        try {
            if (!TextUtils.isEmpty(mUpdateBean.getRestore())) {
                // Splits on the literal "[$delimiter$]" and renders only the first part. Any
                // exception is printed, and both restore views are then left as the layout set
                // them.
                String[] mRestoreArr = mUpdateBean.getRestore().split("\\[\\$delimiter\\$\\]");
                questiondetails_tv_content_ques1.setVisibility(View.GONE);
                questiondetails_tv_content_ques.setVisibility(View.VISIBLE);
                //判断点
                String mRestoreStr = "[大纲还原] " + mRestoreArr[0];
                getRestoreStr(mRestoreStr, questiondetails_tv_content_ques, mUpdateBean.getNumber(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds page references such as "（P12）" or "(P12-P15)", inserts an "&" after each, then covers
     * each "&" with an icon span and makes the reference clickable. A click opens an image viewer
     * over the list of images built from the references. Option remarks are bolded as in
     * initAnsData.
     */
    public void getRestoreStr(String text, final TextView mAnsView, final String mNumberStr, final int questionType) {
        /***使用SpannableStringBuilder动态设置多个样式***/
        //查询还原文字
        Pattern pageRefPattern = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher mMatcher = pageRefPattern.matcher(text);
        Paint.FontMetrics fm = mAnsView.getPaint().getFontMetrics();
        // topDis is the line height plus 2, and the icon width keeps the drawable's aspect ratio.
        // With topDis 40 and a 60x30 drawable, the width is 60*40/30 = 80 and the bounds become 64
        // by 32 (four fifths of each, using integer division).
        int topDis = (int) (Math.ceil(fm.descent - fm.top) + 2);
        int mDraLength = drawable.getIntrinsicWidth() * topDis / drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, (mDraLength / 5) * 4, (topDis / 5) * 4);
        String urlPreffix = "";
        // The URL prefix is set only for questionType 1, and images are collected only in that
        // case, so for other types the viewer list stays empty.
        if (questionType == 1) {
            urlPreffix = HttpManageApi.restoreApi;
        }
        //添加点击事件
        int matchIndex = 0;
        //存储所有的图片
        final List<String> listImg = new ArrayList<>();
        while (mMatcher.find()) {
            String mStr = mMatcher.group();
            //在每个匹配项后插入一个占位字符，用于显示图标
            text = text.substring(0, mMatcher.end(0) + matchIndex) + "&" + text.substring(mMatcher.end(0) + matchIndex, text.length());
            if (questionType == 1) {
                // Built from the prefix, the AppId preference, "/", the question number, the
                // reference without its brackets, "-" and a 1-based index. The first match "（P12）"
                // gives ".../<appId>/<number>P12-1.jpg".
                listImg.add(urlPreffix + SPUtils.get(mContext, ConfigUtils.AppId, "") + "/" + mNumberStr + mStr.substring(1, mStr.length() - 1) + "-" + (matchIndex + 1) + ".jpg");
            }
            matchIndex = matchIndex + 1;
        }
        Pattern markedPageRefPattern = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        // Matched again on the modified text, so each match end now points at the "&" inserted
        // right after that reference.
        Matcher mNewMatch = markedPageRefPattern.matcher(text);
        SpannableStringBuilder mStyleBuilder = new SpannableStringBuilder(text);
        // Reddens the six-character "[大纲还原]" heading.
        mStyleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColors, null), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int mIntClick = 0;
        //开始循环添加事件
        while (mNewMatch.find()) {
            // The StickerSpan covers exactly the one inserted "&" after each reference. The click
            // span covers the reference text, and the captured index makes the second reference
            // open the viewer at image 1.
            mStyleBuilder.setSpan(new StickerSpan(drawable, ImageSpan.ALIGN_BASELINE), mNewMatch.end(0), mNewMatch.end(0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final int finalMIntClick = mIntClick;
            mStyleBuilder.setSpan(new TextClick(new DomoIml() {
                @Override
                public void clickToast() {
                    final List<Object> newList = new ArrayList<>();
                    for (int j = 0; j < listImg.size(); j++) {
                        newList.add(listImg.get(j));
                    }
                    new XPopup.Builder(mContext)
                            .enableDrag(false)
                            .asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoaderUtils())
                            .setImageUrls(newList)
                            .setSrcView(null, finalMIntClick)
                            .show();
                }
            }), mNewMatch.start(0), mNewMatch.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 使可点击的文字响应点击
            mAnsView.setMovementMethod(LinkMovementMethod.getInstance());
            mIntClick = mIntClick + 1;
        }
        //查询 对文字
        Pattern rightOptionPattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        // Uses the modified text, so the bold spans line up with the builder that now holds the
        // inserted characters.
        Matcher mMatcher3 = rightOptionPattern.matcher(text);
        while (mMatcher3.find()) {
            mStyleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColors, null), mMatcher3.start(0), mMatcher3.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //错文字
        Pattern wrongOptionPattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher mMatcher4 = wrongOptionPattern.matcher(text);
        while (mMatcher4.find()) {
            mStyleBuilder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColors, null), mMatcher4.start(0), mMatcher4.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        mAnsView.setText(mStyleBuilder);

    }

    public void initSubViewData() {
        //判断 是练习模式 还是 整卷模式
        //判断是否是练习
        if (mUpdateBean.getmDoNormal() == 1) {
            if (mUpdateBean.getOwnerAnswer().equals("")) {
                mLineQuestionView.setVisibility(View.GONE);
                jiexi.setVisibility(View.GONE);
                relButtomLayoutView.setVisibility(View.GONE);
                submitview.setVisibility(View.VISIBLE);
            } else {
                mLineQuestionView.setVisibility(View.VISIBLE);
                jiexi.setVisibility(View.VISIBLE);
                submitview.setVisibility(View.GONE);
                relButtomLayoutView.setVisibility(View.VISIBLE);
                initSelectedAnsed();
            }
        } else {
            //判断整卷模式 是 不是正在作答,,是正在作答显示 不显示结果
            if ((Boolean) SPUtils.get(mContext, ConfigUtils.isTestMode, false)) {
                mLineQuestionView.setVisibility(View.GONE);
                jiexi.setVisibility(View.GONE);
                relButtomLayoutView.setVisibility(View.GONE);
                //判断单选还是多选
                if (mUpdateBean.getAnswer().replace(",", "").length() > 1) {
                    submitview.setVisibility(View.VISIBLE);
                } else {
                    submitview.setVisibility(View.GONE);
                }
            } else {
                if (mUpdateBean.getOwnerAnswer().equals("")) {
                    mLineQuestionView.setVisibility(View.GONE);
                    jiexi.setVisibility(View.GONE);
                    relButtomLayoutView.setVisibility(View.GONE);
                    submitview.setVisibility(View.VISIBLE);
                } else {
                    mLineQuestionView.setVisibility(View.VISIBLE);
                    jiexi.setVisibility(View.VISIBLE);
                    submitview.setVisibility(View.GONE);
                    relButtomLayoutView.setVisibility(View.VISIBLE);
                    initSelectedAnsed();
                }
            }
        }
    }

    public void initSelectedAnsed() {
        // Letters map to option indexes by subtracting 65 ('A'), so "C" is index 2. Commas and
        // spaces are dropped from both strings first.
        String mAns = mUpdateBean.getAnswer().replace(",", "").trim();
        String mSelect = mUpdateBean.getOwnerAnswer().replace(",", "").trim();
        // An owner answer of "0" returns without marking any option.
        if (TextUtils.equals(mSelect, "0")) {
            return;
        }
        try {
            if (mAns.length() > 1) {
                if (!(mSelect == null || mSelect.equals(""))) {
                    char[] mAnsChar = mAns.toCharArray();
                    char[] mSelectChar = mSelect.toCharArray();
                    // Every chosen option is set to "3" first, and then answer options whose key
                    // matches get "2". With answer "AC" and choice "AB" this gives A "2", B "3"
                    // and C "4". An option already at "2" is not downgraded to "4" by a later
                    // chosen letter.
                    for (int h = 0; h < mSelectChar.length; h++) {
                        if (mSelectChar[h] - 65 < mUpdateBean.getOption().size()) {
                            mUpdateBean.getOption().get(mSelectChar[h] - 65).setType("3");
                            for (int p = 0; p < mAnsChar.length; p++) {
                                if (mUpdateBean.getOption().get(mAnsChar[p] - 65).getKey().trim().equals(mUpdateBean.getOption().get(mSelectChar[h] - 65).getKey().trim())) {
                                    mUpdateBean.getOption().get(mAnsChar[p] - 65).setType("2");
                                } else {
                                    if (!mUpdateBean.getOption().get(mAnsChar[p] - 65).getType().equals("2")) {
                                        mUpdateBean.getOption().get(mAnsChar[p] - 65).setType("4");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No choice on a multi-answer question marks every answer option "4".
                    char[] mAnsChar = mAns.toCharArray();
                    for (int p = 0; p < mAnsChar.length; p++) {
                        mUpdateBean.getOption().get(mAnsChar[p] - 65).setType("4");
                    }
                }
            } else {
                //单选
                char[] mAnsChar = mAns.toCharArray();
                if (!(mSelect == null || mSelect.equals(""))) {
                    mUpdateBean.getOption().get(mAnsChar[0] - 65).setType("2");
                    if (!TextUtils.equals(mAns, mSelect)) {
                        char[] mSelectChar = mSelect.toCharArray();
                        if (mSelectChar[0] - 65 < mUpdateBean.getOption().size()) {
                            mUpdateBean.getOption().get(mSelectChar[0] - 65).setType("3");
                        } else {
                            return;
                        }
                    }
                } else {
                    mUpdateBean.getOption().get(mAnsChar[0] - 65).setType("4");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 提交答案
     */
    public void doPushAnsData() {
        // Joins the keys of "1" options in list order, so A and B give "A,B". It stores that as
        // the owner answer and judges it against the answer with commas removed.
        List<QuestionBean.DataBean.OptionBean> mList = mUpdateBean.getOption();
        if (mList != null && mList.size() > 0) {
            String chosenKeys = "";
            int chosenCount = 0;
            for (int k = 0; k < mList.size(); k++) {
                //查检有多少个 选中
                if (mList.get(k).getType() != null && mList.get(k).getType().equals("1")) {
                    if (!TextUtils.isEmpty(chosenKeys)) {
                        chosenKeys += ",";
                    }
                    chosenKeys += mList.get(k).getKey().trim();
                    chosenCount++;
                }
            }
            // With nothing picked the user is told to choose an answer, and the bean is left
            // unchanged.
            if (chosenCount == 0) {
                Toast.makeText(mContext, "请选择答案", Toast.LENGTH_SHORT).show();
                return;
            }
            mUpdateBean.setOwnerAnswer(chosenKeys);
            if (mUpdateBean.getAnswer().replace(",", "").trim().toString().equals(chosenKeys.replace(",", "").trim().toString())) {
                mUpdateBean.setIsRight(1);
                //代表是对的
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
    }

    /**
     * 收藏
     *
     * @param mOpt
     */
    private void submitFavorites(int mOpt) {
        // mOpt is the operation flag from onClick: 1 when adding and 0 when removing. The reply is
        // not read.
        HttpParams httpParams = new HttpParams();
        httpParams.put("question_id", mUpdateBean.getQuestion_id());
        httpParams.put("operation", mOpt + "");
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.exam-app.example/index.php/api/collection/question",
                String.class, httpParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All buttons route through this switch on the view id.
            case R.id.btn_comment:
                //写评论
                Intent mIntent = new Intent(getActivity(), PublicCommentActivity.class);
                mIntent.putExtra("obj_id", mUpdateBean.getQuestion_id() + "");
                // module_type "1" is passed to these screens as in the statistics request; each
                // screen also gets the question id as obj_id.
                mIntent.putExtra("module_type", "1");
                mIntent.putExtra("nickName", "写评论");
                startActivity(mIntent);
                break;
            case R.id.questiondetails_btn_centerMsg:
                //显示评论列表
                Intent mComIntent = new Intent(getActivity(), CommentListActivity.class);
                mComIntent.putExtra("obj_id", mUpdateBean.getQuestion_id() + "");
                mComIntent.putExtra("module_type", "1");
                mComIntent.putExtra("flag", 8);
                startActivity(mComIntent);
                break;
            case R.id.questiondetails_btn_collect://收藏
                // Favorite, comment-count and note actions all need the statistics object, so they
                // only toast and stop until it has loaded.
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                // The icon, toast, flag and count change right after the request is started and do
                // not wait for its result. A second tap flips them back.
                if (mUpdateBean.getmStaticsData().getIs_collection() == 0) {
                    //收藏
                    submitFavorites(1);
                    havaCollectimg();
                    AlertToast("收藏成功！");
                    mUpdateBean.getmStaticsData().setIs_collection(1);
                    mUpdateBean.getmStaticsData().setCollection_count(mUpdateBean.getmStaticsData().getCollection_count() + 1);
                } else {
                    //取消收藏
                    submitFavorites(0);
                    noCollectimg();
                    AlertToast("取消收藏成功！");
                    mUpdateBean.getmStaticsData().setIs_collection(0);
                    // The count is lowered only when above zero, so it never goes negative.
                    if (mUpdateBean.getmStaticsData().getCollection_count() > 0) {
                        mUpdateBean.getmStaticsData().setCollection_count(mUpdateBean.getmStaticsData().getCollection_count() - 1);
                    }
                }
                // Redrawn so the "收藏" count in the statistics line matches the toggled value.
                initStaticData();
                break;
            case R.id.questiondetails_btn_commentNum: //评论
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                Intent mCurrentIntent = new Intent(getActivity(), CommentListActivity.class);
                mCurrentIntent.putExtra("obj_id", mUpdateBean.getQuestion_id() + "");
                mCurrentIntent.putExtra("module_type", "1");
                // The comment and praise flags are passed on as booleans so the list screen starts
                // with matching state.
                if (mUpdateBean.getmStaticsData().getIs_comment() == 1) {
                    mCurrentIntent.putExtra("havecomment", true);
                } else {
                    mCurrentIntent.putExtra("havecomment", false);
                }
                if (mUpdateBean.getmStaticsData().getIs_praise() == 1) {
                    mCurrentIntent.putExtra("haveparsecomment", true);
                } else {
                    mCurrentIntent.putExtra("haveparsecomment", false);
                }
                mCurrentIntent.putExtra("flag", 1);
                startActivity(mCurrentIntent);
                break;
            case R.id.questiondetails_btn_edit://笔记
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                // With no note the editor opens empty; otherwise getNoteData fetches the note and
                // shows it first.
                if (mUpdateBean.getmStaticsData().getIs_note() == 0) {
                    //没有笔记 ,直接去笔记编辑页面
                    Intent mIntent1 = new Intent(mContext, NoteNewActivity.class);
                    mIntent1.putExtra("question_id", mUpdateBean.getQuestion_id());
                    mIntent1.putExtra("notestr", "");
                    mIntent1.putExtra("noteStatus", mUpdateBean.getmStaticsData().getIs_note() + "");
                    startActivity(mIntent1);
                } else {
                    //有笔记 显示pop,再进入编辑页面
                    getNoteData();
                }
                break;
            case R.id.questiondetails_btn_zantong:
                //赞同
                Intent mPositiveInten = new Intent(getActivity(), CommentListActivity.class);
                mPositiveInten.putExtra("obj_id", mUpdateBean.getQuestion_id() + "");
                mPositiveInten.putExtra("module_type", "1");
                mPositiveInten.putExtra("flag", 9);
                startActivity(mPositiveInten);
                break;
            case R.id.submitview:
                // A multi-answer question needs at least two picks before any mode-specific step
                // runs; a single-answer question needs one.
                if (mUpdateBean.getOption() != null && mUpdateBean.getOption().size() > 0) {
                    int selectedCount = 0;
                    for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                        if (mUpdateBean.getOption().get(i).getType().equals("1")) {
                            selectedCount++;
                        }
                    }
                    if (selectedCount == 0) {
                        AlertToast("请选择答案");
                        return;
                    }
                    if (mUpdateBean.getAnswer().replaceAll(",", "").toString().length() > 1 && selectedCount < 2) {
                        AlertToast("此题为多选题");
                        return;
                    }
                }
                // The order matters. doPushAnsData sets the owner answer, initSubViewData then
                // switches to the result view and writes result codes, the adapter redraws those
                // codes, and submitAnswered sends the owner answer and isRight.
                if (mUpdateBean.getmDoNormal() == 1) {
                    //练习
                    doPushAnsData();
                    initSubViewData();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    //提交做题数据
                    submitAnswered();
                } else {
                    //判断整卷模式
                    if ((Boolean) SPUtils.get(mContext, ConfigUtils.isTestMode, false)) {
                        int selectedCount = 0;
                        if (mUpdateBean.getOption() != null && mUpdateBean.getOption().size() > 0) {
                            for (int i = 0; i < mUpdateBean.getOption().size(); i++) {
                                if (!mUpdateBean.getOption().get(i).getType().equals("0") && !TextUtils.isEmpty(mUpdateBean.getOption().get(i).getType())) {
                                    selectedCount++;
                                }
                            }
                        }
                        if (selectedCount == 0) {
                            ToastUtil.toastShortMessage("请选择选项！");
                            return;
                        }
                    } else {
                        //假交卷
                        doPushAnsData();
                        initSubViewData();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        //提交做题数据
                        submitAnswered();
                    }
                }
                break;
            case R.id.tv_correction:
                //纠错
                Intent mCorrentIntent = new Intent(getActivity(), ErrorCorrectionActivity.class);
                mCorrentIntent.putExtra("question_id", mUpdateBean.getQuestion_id() + "");
                startActivity(mCorrentIntent);
                break;
        }
    }

    public void getNoteData() {
        // Fetches the saved note for this question and shows it in a popup whose edit action leads
        // to the editor.
        HttpParams httpParams = new HttpParams();
        httpParams.put("module_type", "1");
        httpParams.put("question_id", mUpdateBean.getQuestion_id() + "");
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.exam-app.example/index.php/api/note/info",
                NoteBean.class, httpParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NoteBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final NoteBean mNoteBean) {
                // The server message is toasted for every reply, including non-200 ones.
                ToastUtil.toastShortMessage(mNoteBean.getMessage());
                if (mNoteBean.getCode().equals("200")) {
                    //显示
                    NotePopWindow mNotePop = new NotePopWindow(getActivity(), mNoteBean.getData().getContent());
                    new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                            .asCustom(mNotePop)
                            .show();
                    // The listener is attached after show. Its edit action opens the editor with
                    // the fetched content and the current note flag.
                    mNotePop.setmNoteListener(new NoteListener() {
                        @Override
                        public void onDoClick() {
                            //编辑笔记
                            Intent mIntent = new Intent(mContext, NoteNewActivity.class);
                            mIntent.putExtra("question_id", mUpdateBean.getQuestion_id());
                            mIntent.putExtra("notestr", mNoteBean.getData().getContent());
                            mIntent.putExtra("noteStatus", mUpdateBean.getmStaticsData().getIs_note() + "");
                            startActivity(mIntent);
                        }
                    });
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews on the same activity scope, so no events reach
        // a destroyed fragment.
        EventBusActivityScope.getDefault(getActivity()).unregister(this);
    }

    /***
     * 提交作答结果
     */
    private void submitAnswered() {
        // Sends the question id, the trimmed owner answer and isRight as strings. The reply and
        // errors are not read.
        HttpParams httpParams = new HttpParams();
        httpParams.put("question_id", mUpdateBean.getQuestion_id() + "");
        httpParams.put("answer", mUpdateBean.getOwnerAnswer().trim() + "");
        httpParams.put("is_right", mUpdateBean.getIsRight() + "");
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.exam-app.example/index.php/api/answer/answer",
                String.class, httpParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String str) {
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
     * Matches strings built from the question id: for id "42", "notesave42" sets is_note to 1 and
     * the pressed icon, and "noteclear42" sets it back to 0. Messages for other questions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if (message.equals("notesave" + mUpdateBean.getQuestion_id())) {
            mUpdateBean.getmStaticsData().setIs_note(1);
            haveNoteimg();
        }
        if (message.equals("noteclear" + mUpdateBean.getQuestion_id())) {
            mUpdateBean.getmStaticsData().setIs_note(0);
            noNoteimg();
        }
    }
}
