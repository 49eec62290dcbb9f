/*
 * Displays one analysis question taken from the fragment arguments: a number counter, the stem, an
 * optional title image, answer statistics with a difficulty rating, user labels, and one ViewPager
 * page per sub-question backed by SplitViewFragment. initViews binds the views and then calls
 * putDataView, which fills each section once; the label request runs asynchronously and fills its
 * row when the reply arrives. The shared QuestionBean.DataBean is the central state: the
 * right/wrong buttons write the user's mark into it, and evaluation events on the activity-scoped
 * EventBus write sub-question scores into it. initColor and initDoAndNoDo re-read that bean to
 * recolour the tab indicator and to swap the marking row and the result rows. A drag handle
 * resizes the bottom sheet through onTouch.
 */
package com.telnenix.legal.activity.questionsheet.estimater.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.supporfragment.eventbusactivityscope.EventBusActivityScope;
import cn.webdemo.com.supporfragment.tablayout.MagicIndicator;
import cn.webdemo.com.supporfragment.tablayout.ViewPagerHelper;
import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.CommentListActivity;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.legal.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.BiaoqianBeab;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.LabelPopWindow;
import com.telnenix.legal.utils.ColorPhrase;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.interfaceIml.BiaoqianInterface;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.widget.MyScrollView;
import com.telnenix.legal.widget.NestedListView;
import com.telnenix.legal.widget.WrapContentHeightViewPager;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Also serves as the touch listener for the abbr handle, so onTouch below receives the drag that
 * resizes bottom_sheet1 and view3 together.
 */
public class SubjectiveFragment extends BaseFragment implements View.OnTouchListener {
    private LinearLayout lineview;
    private TextView btn_comment,currenttxt,questiontype,biaotxt;
    private TextView questiondetails_tv_title_gufen;
    private RelativeLayout relgufentj,relgufenpm,relgufenlb;
    private ImageView titleimg;
    /**
     * Read from the arguments in initViews and then changed in place by dopostAnswerRight and the
     * evaluation event handler, so every later redraw reads the updated mark and scores.
     */
    private QuestionBean.DataBean mUpdateBean;
    public ImageView floatButton;
    private LinearLayout questiondetails_layout_diff;
    private TextView questiondetails_tv_statistics;
    private LinearLayout linbiaoqian;
    private Button questiondetails_btn_commentNum;
    private ImageView abbr;
    private LinearLayout linansData;
    private RelativeLayout bottom_sheet1;
    public LinearLayout line_viewok;
    public TextView zuocuol;
    public TextView zuoduil;
    /**
     * Both come in as strings from the arguments; total only feeds the "number/total" counter,
     * while exam_id is sent with marking requests and copied into every sub-question page bundle.
     */
    private String exam_id,total;
    private RelativeLayout rl_column;
    private HorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    public MagicIndicator magicIndicator;
    public WrapContentHeightViewPager  mQuestionViewpager;
    public NestedListView listview;
    /**
     * One page descriptor per minor topic, built in getSplitData; it stays null when the question
     * has no minor topics.
     */
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage;
    public CommonNavigator mCommonNavigator;
    public BaseViewPagerAdapter mBaseView;
    /**
     * Raw finger Y at ACTION_DOWN plus view3's height at that moment, so the new height during a
     * move is this offset minus the current raw Y.
     */
    private float mPointerOffset;
    /**
     * Sub-question tab titles; its length is the navigator's tab count, which is why it starts as
     * an empty array rather than null.
     */
    public String[] mTitleList = new String[0];
    /**
     * positio is the selected page index recorded in onPageSelected and restored after marking;
     * defcolor holds the last colour that initColor picked.
     */
    public int positio,defcolor;
    /**
     * The indicator most recently created by the navigator, kept so that a page change can
     * recolour it without rebuilding the navigator.
     */
    public LinePagerIndicator mIPagerIndicator;
    public View view3;
    private TextView questiondetails_tv_childTitle;
    public MyScrollView myscorllview;
    private LinearLayout questiondetails_bottom_layout;

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews; until this runs, the activity-scoped bus
        // keeps delivering events to this fragment.
        super.onDestroy();
        EventBusActivityScope.getDefault(getActivity()).unregister(this);
    }

    /**
     * Set from the "isTestEntrance" argument; when true, the statistics and ranking rows are
     * hidden.
     */
    boolean isTestEntrance;
    @Override
    protected void initViews(ViewHolder holder, View view) {
        // Registration here and unregistration in onDestroy bound the period in which both
        // onEventMainThread handlers receive events.
        EventBusActivityScope.getDefault(getActivity()).register(this);
        // The arguments must carry a "questionBean"; every step below dereferences mUpdateBean
        // without a check.
        mUpdateBean = (QuestionBean.DataBean) getArguments().getSerializable("questionBean");
        exam_id = getArguments().getString("exam_id");
        total = getArguments().getString("total");
        isTestEntrance = getArguments().getBoolean("isTestEntrance",false);
        lineview = (LinearLayout) holder.get(R.id.lineview);
        btn_comment = (TextView) holder.get(R.id.btn_comment);
        relgufentj = (RelativeLayout) holder.get(R.id.relgufentj);
        relgufenpm = (RelativeLayout) holder.get(R.id.relgufenpm);
        relgufenlb = (RelativeLayout) holder.get(R.id.relgufenlb);
        titleimg = (ImageView) holder.get(R.id.titleimg);

        if(isTestEntrance){
            relgufentj.setVisibility(View.GONE);
            relgufenpm.setVisibility(View.GONE);
        }else {
            relgufentj.setVisibility(View.VISIBLE);
            relgufenpm.setVisibility(View.VISIBLE);
        }

        questiondetails_bottom_layout = (LinearLayout) holder.get(R.id.questiondetails_bottom_layout);
        questiondetails_tv_title_gufen = (TextView) holder.get(R.id.questiondetails_tv_title_gufen);
        myscorllview = (MyScrollView) holder.get(R.id.myscorllview);
        linansData = (LinearLayout) holder.get(R.id.linansData);
        bottom_sheet1 = (RelativeLayout) holder.get(R.id.bottom_sheet1);

        floatButton = (ImageView) holder.get(R.id.floatButton);
        floatButton.setVisibility(View.GONE);
        questiondetails_btn_commentNum = (Button) holder.get(R.id.questiondetails_btn_commentNum);
        questiondetails_layout_diff = (LinearLayout) holder.get(R.id.questiondetails_layout_diff);
        questiondetails_tv_statistics = (TextView) holder.get(R.id.questiondetails_tv_statistics);
        linbiaoqian = (LinearLayout) holder.get(R.id.linbiaoqian);
        biaotxt = (TextView) holder.get(R.id.biaotxt);
        rl_column = (RelativeLayout) holder.get(R.id.rl_column);
        line_viewok = (LinearLayout) holder.get(R.id.line_viewok);
        zuoduil = (TextView) holder.get(R.id.zuoduil);
        zuocuol = (TextView) holder.get(R.id.zuocuol);
        mColumnHorizontalScrollView = (HorizontalScrollView) holder.get(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) holder.get(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) holder.get(R.id.ll_more_columns);
        magicIndicator = (MagicIndicator) holder.get(R.id.magic_indicator);
        mQuestionViewpager = (WrapContentHeightViewPager) holder.get(R.id.viewpager);
        listview = (NestedListView) holder.get(R.id.listview);
        questiontype = (TextView) holder.get(R.id.questiontype);
        currenttxt = (TextView) holder.get(R.id.currenttxt);
        view3 = holder.get(R.id.view3);
        questiondetails_tv_childTitle = (TextView) holder.get(R.id.questiondetails_tv_childTitle);
        abbr = (ImageView) holder.get(R.id.abbr);
        // Touches on the abbr handle go to onTouch, which drives the bottom-sheet resize.
        abbr.setOnTouchListener(this);
        questiontype.setText("分析题");
        // The counter reads number/total; for number "3" and total "20" the text is "3/20".
        try {
            ColorStateList csl=getActivity().getResources().getColorStateList(R.color.font_gray);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mUpdateBean.getNumber() + "/" + total );
            // The first span covers only the number (0 to 1 in the example) and enlarges it to
            // 20dp; a size of 0 in the second span keeps the default size.
            spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, CommonUtil.dip2px(getActivity(),20f), null, null),0, mUpdateBean.getNumber().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //字体大小
            // The second span runs from the length of "3/" (2) to the length of "3/20" (4), so
            // only the total is grey and the slash stays unstyled; any exception here is swallowed
            // and the counter keeps its layout text.
            spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null),(mUpdateBean.getNumber() + "/").length(), (mUpdateBean.getNumber() + "/" + total ).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            currenttxt.setText(spanBuilder);
        }catch (Exception e){
        }

        // Stem shown as "number.title"; the question type goes into the estimate title line.
        questiondetails_tv_childTitle.setText(mUpdateBean.getNumber()+ "."+  mUpdateBean.getTitle()); //题干
        questiondetails_tv_title_gufen.setText(mUpdateBean.getQuestion_type());
        // Seeds defcolor with the unmarked colour before putDataView and initColor may replace it.
        defcolor = mContext.getResources().getColor(R.color.indicatorselectcolor);
        // Must come after all the view lookups above, because every step of putDataView writes
        // into those views.
        putDataView();
        /*标题图片的处理*/
        if (mUpdateBean != null&&mUpdateBean.getTitle_img()!=null&&!mUpdateBean.getTitle_img().equals("")) {
            titleimg.setVisibility(View.VISIBLE);

            // The image is first decoded as a bitmap only to learn its aspect ratio; the actual
            // display load happens in the callback with an explicit size.
            Glide.with(getActivity())
                    .asBitmap()
                    .load(mUpdateBean.getTitle_img())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                            // The display width is the screen width minus the view's horizontal
                            // padding.
                            int padding = CommonUtil.getScreenWidth(getActivity()) - titleimg.getPaddingLeft() - titleimg.getPaddingRight(); //图片显示宽度
                            // The height keeps the aspect ratio: a 500x2000 bitmap on a
                            // 1080px-wide display gives 2000*1080/500 = 4320, computed in int with
                            // the multiplication done first.
                            int padd = arg0.getHeight()*padding/arg0.getWidth(); //计算缩放高度
                            // Heights above 4096 are cut to 4090, so the 4320 example is shown at
                            // 1080x4090.
                            if(padd>4096){
                                padd = 4090;   //限制最大高度
                            }
                            // GIFs are loaded again from the URL as animated GIFs, because the
                            // bitmap already decoded above holds only a single frame.
                            if(mUpdateBean.getTitle_img().toUpperCase().endsWith(".GIF")){
                                Glide.with(mContext)
                                        .asGif()
                                        .load(mUpdateBean.getTitle_img())
                                        .override(padding,padd)
                                        .into(titleimg);
                            }else {
                                // Other formats reuse the decoded bitmap at the computed size,
                                // centre-cropped when the size cap changed the ratio.
                                Glide.with(mContext)
                                        .load(arg0)
                                        .override(padding,padd)
                                        .optionalCenterCrop()
                                        .into(titleimg);
                            }
                        }
                    });

            // Only wired when an image URL exists; a tap opens the full image through
            // CommonUtil.showImag.
            titleimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.showImag(getActivity(),titleimg,mUpdateBean.getTitle_img());
                }
            });
        }else {
            titleimg.setVisibility(View.GONE);
        }


        /*点对*/
        zuoduil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" marks the answer as right; the same string is sent as is_right and stored as
                // the owner answer.
                dopostAnswerRight("1");
            }
        });
        /*点错*/
        zuocuol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" marks it wrong and follows the same path as the right button.
                dopostAnswerRight("0");
            }
        });
        /*点评统计*/
        relgufentj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These three clicks only broadcast plain strings on the activity-scoped bus; the
                // String subscriber in this class has an empty body, so the reaction comes from
                // other subscribers in the same activity.
                EventBusActivityScope.getDefault(getActivity()).post("relgufentj");
            }
        });
        /*点击跳转排名*/
        relgufenpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusActivityScope.getDefault(getActivity()).post("relgufenpm");
            }
        });

        /*通知relgufenlb*/
        relgufenlb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusActivityScope.getDefault(getActivity()).post("relgufenlb");
            }
        });

        //点击写评论
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                // Type "10" maps to module_type "20" and every other type to "5"; the comment list
                // click below uses the same mapping.
                if (mUpdateBean.getType().equals("10")) {//类型为10时使用20
                    intent.putExtra("module_type", "20");
                } else {
                    intent.putExtra("module_type", "5");
                }
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
            }
        });

        //跳转评论列表
        questiondetails_btn_commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                if (mUpdateBean.getType().equals("10")) {//类型为10时使用20
                    intent.putExtra("module_type", "20");
                } else {
                    intent.putExtra("module_type", "5");
                }
                // Flag 11 is passed unchanged to CommentListActivity, and NEW_TASK is added only
                // on this path.
                intent.putExtra("flag", 11);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Called once from initViews. The label request is asynchronous, so its row fills later, while
     * statistics, button state and the sub-question pager are set up synchronously in this order.
     */
    public void putDataView() {
        //获取标签数据
        getBiaoData();
        //统计数据
        initStaticData();

        // Chooses between the marking row and the result rows from the owner answer;
        // dopostAnswerRight and onPageSelected repeat this call after the state changes.
        initDoAndNoDo();
        //获取分析题的大小题数据
        getSplitData();
    }

    /**
     * Uses the list's measured height as the vertical scroll offset; before layout the height is 0
     * and the view scrolls to the top.
     */
    public void scrollToView() {
        //将ScrollView滚动到列表下方
        myscorllview.scrollTo(0,listview.getMeasuredHeight());
    }

    //点击对错
    public void dopostAnswerRight(String status) {
        // The mark is sent with question_id and exam_id; local state changes only after the server
        // replies.
        HttpParams httpParams = new HttpParams();
        httpParams.put("question_id", mUpdateBean.getQuestion_id(), new boolean[0]);
        httpParams.put("is_right", "" + status, new boolean[0]);
        httpParams.put("exam_id", "" + exam_id, new boolean[0]);


        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.postexamAnswerRightApi, String.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only a JSON reply whose code is the string "200" updates the bean;
                            // any other code leaves the UI untouched.
                            if (jsonObject.optString("code").equals("200")) {
                                mUpdateBean.setOwnerAnswer(status);
                                // The status string becomes the isRight flag, "1" giving 1 and "0"
                                // giving 0, and it is the value that initColor compares.
                                mUpdateBean.setIsRight(Integer.parseInt(status));
                                initDoAndNoDo();
                                // Reselecting the current page and notifying the navigator makes
                                // it call getIndicator again, which runs initColor with the new
                                // mark and recolours the line green or red.
                                mQuestionViewpager.setCurrentItem(positio);
                                mCommonNavigator.notifyDataSetChanged(); //刷新指示器
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed is only logged; the buttons stay as
                            // they were.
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

    /*获取分析题的大小题目数据*/
    public void getSplitData(){
        // With no minor topics, both the list and the pages are skipped; mTitleList keeps its
        // empty initial array, so the navigator shows no tabs.
        if(mUpdateBean.getMinor_topic() != null){
            if(mUpdateBean.getMinor_topic().size() > 0){
                // The nested list shows each sub-question's title in an EditText, plus its image
                // when a URL is present.
                CommAdapter<QuestionBean.DataBean.MinorTopic> commAdapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(mUpdateBean.getMinor_topic(), mContext, R.layout.item_ans) {
                    @Override
                    protected void convert(com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder holder1, QuestionBean.DataBean.MinorTopic t, int position) {
                        EditText ansid = (EditText) holder1.getView(R.id.ansid);
                        ImageView img = (ImageView) holder1.getView(R.id.img);
                        ansid.setText(t.getTitle());
                        if (t != null&&t.getTitle_img()!=null&&!t.getTitle_img().equals("")) {
                            img.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(t.getTitle_img())
                                    .into(img);
                        }else {
                            img.setVisibility(View.GONE);
                        }
                    }
                };
                listview.setAdapter(commAdapter);

                // Builds one SplitViewFragment page per minor topic; each page receives its own
                // topic and the full topic list as JSON strings.
                listviewpage = new ArrayList<>();
                mTitleList = new String[mUpdateBean.getMinor_topic().size()];
                for (int i=0; i < mUpdateBean.getMinor_topic().size(); i++) {
                    // Titles are numbered from 1, so three topics give "第1问", "第2问" and "第3问".
                    mTitleList[i] = "第" + (i+1) + "问";       //标签标题
                    Bundle bundle = new Bundle();
                    // A fresh Gson serialises each topic, so the page gets a snapshot taken at
                    // build time; later changes to the bean reach the pages only through the
                    // rebuild in the evaluation handler.
                    bundle.putString("model", new Gson().toJson(mUpdateBean.getMinor_topic().get(i)).toString() );               //把对象转换成json字符串再存入Bundle里
                    bundle.putString("models", new Gson().toJson(mUpdateBean.getMinor_topic()).toString() );
                    bundle.putString("question_id", mUpdateBean.getQuestion_id() );
                    bundle.putString("exam_id", "" +  exam_id);
                    bundle.putString("titleimg", "" +  mUpdateBean.getTitle_img());
                    bundle.putString("tihao", "" +  mUpdateBean.getNumber());
                    // The submission state is copied into every page bundle as an int.
                    bundle.putInt("submitans", mUpdateBean.getSubmitAns());
                    listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SplitViewFragment.class, bundle));
                }
            }
        }
        //顶部指示器
        mCommonNavigator = new CommonNavigator(mContext);
        // While the tabs scroll, the selected tab is kept at 65% of the strip's width.
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read from mTitleList each time, so a rebuilt array and
                // notifyDataSetChanged change the number of tabs.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LinearLayout.LayoutParams parenParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                parenParams.leftMargin = CommonUtil.dip2px(mContext, 10);
                parenParams.rightMargin = CommonUtil.dip2px(mContext, 20);
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(mTitleList[index]);
                scaleTransitionPagerTitleView.setLayoutParams(parenParams);
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                scaleTransitionPagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                // The normal and selected colours use the same resource, so the text colour does
                // not mark the selected tab.
                scaleTransitionPagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a tab moves the pager to that index; the index is final so that
                        // the listener captures the tab's own position.
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 20dp line width set below instead of the title
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The navigator creates this indicator again on each notifyDataSetChanged, so the
                // field always refers to the latest one that onPageSelected should recolour.
                mIPagerIndicator = indicator;
                //根据对错设置指示器颜色
                initColor(indicator);
                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);

        // The child fragment manager makes the SplitViewFragment pages children of this fragment.
        mBaseView = new BaseViewPagerAdapter(mContext,getChildFragmentManager(), listviewpage);
        mQuestionViewpager.setAdapter(mBaseView);
        // Keeps one page on each side of the current page alive.
        mQuestionViewpager.setOffscreenPageLimit(1);
        //设置ViewPager默认显示的选项
        mQuestionViewpager.setCurrentItem(0);
        //当前选中页的监听
        mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that dopostAnswerRight can return to this page after refreshing the
                // navigator.
                positio = position;
                //根据对错设置指示器颜色
                initColor(mIPagerIndicator);
                //初始化对错按钮
                initDoAndNoDo();
                //滚动到列表下方
                scrollToView();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Ties the indicator's scroll and selection animation to the pager's page events.
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);
    }

    //顶部标签页指示器颜色
    public void initColor(LinePagerIndicator indicator) {
        // An empty owner answer or "2" counts as unmarked and uses the neutral indicator colour.
        if (mUpdateBean.getOwnerAnswer().equals("")||mUpdateBean.getOwnerAnswer().equals("2")){
            indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
            defcolor = mContext.getResources().getColor(R.color.indicatorselectcolor);
        }else{
            // For a marked answer, 1 gives green and 0 gives red; any other isRight value leaves
            // both the indicator and defcolor unchanged.
            if (mUpdateBean.getIsRight() == 1) {
                indicator.setColors(mContext.getResources().getColor(R.color.question_green_color));
                defcolor = mContext.getResources().getColor(R.color.question_green_color);
            } else if (mUpdateBean.getIsRight() == 0) {
                indicator.setColors(mContext.getResources().getColor(R.color.question_red_color));
                defcolor = mContext.getResources().getColor(R.color.question_red_color);
            }
        }
    }

    //统计数据
    public void initStaticData() {
        // The defaults apply when nobody has answered, giving "0" percent and the full five stars
        // below.
        Double rightPercent = 0.0;
        String rightPercentStr = "0";
        // The guard on the total avoids dividing by zero.
        if ( (mUpdateBean.getRight_count() + mUpdateBean.getWrong_count()) > 0) {
            double d = 100 * mUpdateBean.getRight_count();
            double d2 = (mUpdateBean.getRight_count() + mUpdateBean.getWrong_count());
            // With 45 right and 15 wrong, d is 4500 and d2 is 60, so the percentage is 75.0, which
            // CommonUtil.getNumber turns into the display string.
            rightPercent = d / d2;
            rightPercentStr = CommonUtil.getNumber(rightPercent);
        }
        // The comment button shows the count followed by "评论", for example "12评论".
        questiondetails_btn_commentNum.setText(mUpdateBean.getComment_count() + "评论");

        // The sentence holds the total attempts, the right count and the percentage; ColorPhrase
        // formats it with the given separator and colours.
        CharSequence styledText = ColorPhrase.from("统计：全部考生作答"+(mUpdateBean.getRight_count() + mUpdateBean.getWrong_count())+"次，对"+mUpdateBean.getRight_count()+"次，正确率"+rightPercentStr+"%")
                .withSeparator("{}")
                .innerColor(0xffef4d3f)
                .outerColor(0xff000000)
                .format();
        questiondetails_tv_statistics.setText(styledText);
        /*难度星级*/
        questiondetails_layout_diff.removeAllViews();

        // The row was cleared just above, so repeated calls rebuild the label and the five stars
        // instead of adding to them.
        TextView nandu = new TextView(mContext);
        nandu.setTextSize(12);
        nandu.setTextColor(mContext.getResources().getColor(R.color.black));
        nandu.setText("难度：");
        LinearLayout.LayoutParams rightparamaslok = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightparamaslok.rightMargin = 10;
        nandu.setLayoutParams(rightparamaslok);
        questiondetails_layout_diff.addView(nandu);

        // A higher right rate gives fewer yellow stars, and the thresholds are strict: exactly 95
        // gives 2 stars and the 75.0 example gives 3.
        int star = 0;
        if (rightPercent > 95) {//正确率高于95%显示一颗金色星星
            star = 1;
        } else if (rightPercent > 80) {//正确率高于80%显示两颗金色星星
            star = 2;
        } else if (rightPercent > 60) {//正确率高于60%显示三颗金色星星
            star = 3;
        } else if (rightPercent > 30) {//正确率高于30%显示四颗金色星星
            star = 4;
        } else {//其它显示5颗
            star = 5;
        }
        // Five images are always added; the first star count are yellow and the rest grey.
        for (int k = 0; k < 5; k++) {//全部加载五个星星
            ImageView imageView = new ImageView(mContext);
            if (k < star) {
                imageView.setImageResource(R.drawable.icon_star_yellow);
            } else {
                imageView.setImageResource(R.drawable.icon_star_gary);
            }
            questiondetails_layout_diff.addView(imageView);
        }
    }

    //获取标签数据
    public void getBiaoData(){
        // Fetches this question's label tallies; the reply is parsed into BiaoqianBeab.
        HttpParams httpParams = new HttpParams();
        httpParams.put("question_id", mUpdateBean.getQuestion_id(), new boolean[0]);

        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.examprep.example/index.php/question/main/label", BiaoqianBeab.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BiaoqianBeab>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BiaoqianBeab model) {
                        // On code "200", the chips are built and the more-columns button opens the
                        // popup with the same list the chips were built from.
                        if (model.getCode().equals("200")) {
                            //加载标签数据
                            List<BiaoqianBeab.DataBean> mList = model.getData();
                            initBiaoQianData(mList);
                            ll_more_columns.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLabelPopup(mList,v);
                                }
                            });
                        } else {
                            // A non-200 code and a failed request both show "标签：？" and clear any
                            // chips.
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

    //初始化按钮和状态
    public void initDoAndNoDo(){
        // linansData is shown in both cases; only the marking row and the result rows swap.
        linansData.setVisibility(View.VISIBLE);
        // Unmarked: only line_viewok, the right/wrong row, is visible. Once marked, the
        // explanation line and the bottom layout appear instead.
        if (mUpdateBean.getOwnerAnswer().equals("")||mUpdateBean.getOwnerAnswer().equals("2")) {//未做
            lineview.setVisibility(View.GONE);
            line_viewok.setVisibility(View.VISIBLE);
            questiondetails_bottom_layout.setVisibility(View.GONE);
        }else{
            line_viewok.setVisibility(View.GONE);
            lineview.setVisibility(View.VISIBLE);
            questiondetails_bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    //加载标签数据
    public void initBiaoQianData(List<BiaoqianBeab.DataBean> dataBiao){
        // A null or empty list gives the "标签：？" state, like a failed request.
        if(dataBiao!=null&&dataBiao.size()>0){
            biaotxt.setText("标签：");
            mRadioGroup_content.removeAllViews();
            // When the first entry's count is below 3, a single grey "点击为本题添加标签" prompt chip is
            // shown instead of tallies.
            if(dataBiao.get(0).getCount()<3){
                //添加一个布局
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                TextView bqview = inflate.findViewById(R.id.bqview);
                bqview.setBackgroundResource(R.drawable.gray_deek_round_bg);
                bqview.setTextColor(mContext.getResources().getColor(R.color.font_back));
                bqview.setText("点击为本题添加标签");
                bqview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLabelPopup(dataBiao,view);
                    }
                });
                mRadioGroup_content.addView(bqview);
            }else {
                // Otherwise at most the first three entries are examined and those with counts
                // below 3 are skipped: counts 5, 2, 4, 1 show the 5 and 4 chips, and the 1 is
                // never reached.
                for (int i = 0; i < 3 && i < dataBiao.size(); i++) {
                    if(dataBiao.get(i).getCount()<3){
                        continue;
                    }
                    //添加一个布局
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                    TextView bqview = inflate.findViewById(R.id.bqview);
                    LinearLayout.LayoutParams rightparamaslok = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rightparamaslok.rightMargin = 20;
                    bqview.setText(dataBiao.get(i).getLabel() + " " + dataBiao.get(i).getCount());
                    // Each entry's colour string must be a format that Color.parseColor accepts,
                    // such as "#RRGGBB", or it throws.
                    bqview.setTextColor(Color.parseColor(dataBiao.get(i).getColor()));
                    bqview.setLayoutParams(rightparamaslok);
                    bqview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLabelPopup(dataBiao,view);
                        }
                    });
                    mRadioGroup_content.addView(bqview);
                }
            }
        }else{
            mRadioGroup_content.removeAllViews();
            biaotxt.setText("标签：？");
        }
    }

    //弹出标签的弹窗
    public void showLabelPopup(List<BiaoqianBeab.DataBean> list,View view){
        // When the user confirms, the popup returns the edited list; the chips are redrawn from it
        // before the choice is sent to the server.
        LabelPopWindow mLabelPopWindow = new LabelPopWindow(mContext, list, new BiaoqianInterface() {
            @Override
            public void mBiaoianLinster(List<BiaoqianBeab.DataBean> mList, boolean isPost) {
                initBiaoQianData(mList);
                //选择标签后返回的数据
                //循环在全部的标签列表中取出user_label==1的元素添加到集合中
                StringBuilder sb=new StringBuilder();
                List<String> mSubList=new ArrayList<>();
                // A null or empty returned list skips both the id string and the request.
                if(mList!=null&&mList.size()>0) {
                    for (int i = 0; i < mList.size(); i++) {
                        // Entries with user_label "1" are the user's chosen labels; only their ids
                        // are collected.
                        if (mList.get(i).getUser_label().equals("1")) {
                            mSubList.add(mList.get(i).getId());
                        }
                    }
                    //形成标签的ID集合
                    if (mSubList.size()>0){
                        // The ids are joined with commas and no trailing comma: ids 4 and 9 give
                        // "4,9". No selection gives "" and the request is still sent.
                        for (int j = 0; j <mSubList.size() ; j++) {
                            sb.append(mSubList.get(j));
                            if (j<mSubList.size() - 1) { //用“，”号隔开
                            sb.append(",");
                            }
                        }
                    }
                    //请求服务器
                    postBiaoqianData(""+mUpdateBean.getQuestion_id(),sb.toString(),mList);
                }
            }
        });
        // XPopup hosts the custom LabelPopWindow.
        new XPopup.Builder(mContext).asCustom(mLabelPopWindow).show();
    }

    //提交标签给服务器
    public void postBiaoqianData(String question_id,String label_ids,List<BiaoqianBeab.DataBean> mLabList){
        // Sends the comma-joined id string as label_id for the question.
        HttpParams httpParams = new HttpParams();
        httpParams.put("question_id", question_id, new boolean[0]);
        httpParams.put("label_id", label_ids, new boolean[0]);

        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.examprep.example/index.php/api/question/setUserLabel", String.class, httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // The success reply is ignored because the chips were already redrawn from the
                    // popup's list.
                    @Override
                    public void onNext(String model) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the labels are fetched again, so the chips return to the
                        // server's state instead of keeping the local choice.
                        getBiaoData();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // The layout that supplies every view looked up in initViews.
        return R.layout.layout_subject_item;
    }

    /**
     * Receives every String posted on the activity bus, including this fragment's own relgufen*
     * strings, and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both casts assume the parents of view3 and bottom_sheet1 are a LinearLayout and a
        // RelativeLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view3.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottom_sheet1.getLayoutParams();
        // Masking out the pointer index lets ACTION_DOWN and ACTION_MOVE match for any pointer;
        // other actions fall through and only the return applies.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Adding the current height makes later moves relative: a height of 300 with a
                // press at Y 800 stores 1100.
                mPointerOffset = event.getRawY() + params.height;
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging up to Y 750 gives 1100 - 750 = 350; the result is raised to at least
                // the handle's height plus 100dp and has no upper bound.
                params2.height = Math.max(Math.max(0, (int) (mPointerOffset - event.getRawY())), abbr.getMeasuredHeight() + CommonUtil.dip2px(getActivity(),100));
                bottom_sheet1.setLayoutParams(params2);
                // view3 mirrors the sheet's height, so the next ACTION_DOWN reads the same height
                // the sheet has.
                params.height = params2.height;
                view3.setLayoutParams(params);
                break;
        }
        // Returning true consumes the gesture, so the handle keeps receiving the MOVE events for
        // the drag.
        return true;
    }
    /**
     * Receives evaluation results posted for a question; the event key carries the question id, so
     * each fragment reacts only to its own question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThing<List<SubmitEvaluateBean>> mSubEvent) {
        //改变点评统计状态
        if(mSubEvent.getOnEventStr().equals("evaluething"+mUpdateBean.getQuestion_id())) {
            if(mSubEvent.getOnEventMessage() != null){
                if(mSubEvent.getOnEventMessage().size() > 0){
                    //先遍历评论对象数据，然后将每个推送过来的评论信息绑定到对应的item (比较字段：mSubEvent.getOnEventMessage().get(j).getTopic_id() mUpdateBean.getMinor_topic().get(i).getId()）
                    for (int j = 0; j < mSubEvent.getOnEventMessage().size(); j++) {
                        // Each submitted evaluation is matched to a minor topic by comparing its
                        // topic id with the topic id; matching topics are flagged as scored.
                        for (int i = 0; i < mUpdateBean.getMinor_topic().size(); i++) {
                            if(mSubEvent.getOnEventMessage().get(j).getTopic_id().equals(mUpdateBean.getMinor_topic().get(i).getId())){
                                //已点评过
                                mUpdateBean.getMinor_topic().get(i).setIs_score(1);
                                //绑定的字段，分数
                                int score = 0;
                                if(mSubEvent.getOnEventMessage().get(j).getScore() != null){
                                    for (int k = 0; k < mSubEvent.getOnEventMessage().get(j).getScore().size(); k++) {
                                        // The score is the sum of the sub-scores parsed as ints,
                                        // for example "3" and "5" give 8; a non-numeric sub-score
                                        // throws NumberFormatException.
                                        score += Integer.parseInt(mSubEvent.getOnEventMessage().get(j).getScore().get(k).getScore());
                                    }
                                }
                                //重新附加评论的数据
                                mUpdateBean.getMinor_topic().get(i).setScore(score);
                            }
                        }
                    }
                    /*评论后更新评论状态*/
                    List<BaseViewPagerAdapter.PagerInfo> listviewpage = new ArrayList<>();
                    // The page bundles hold JSON snapshots, so they are rebuilt from the updated
                    // bean for the pages to show the new scores.
                    mTitleList = new String[mUpdateBean.getMinor_topic().size()];
                    for (int i=0; i < mUpdateBean.getMinor_topic().size(); i++) {
                        mTitleList[i] = "第" + (i+1) + "问";       //标签标题
                        Bundle bundle = new Bundle();
                        bundle.putString("model", new Gson().toJson(mUpdateBean.getMinor_topic().get(i)).toString() );               //把对象转换成json字符串再存入Bundle里
                        bundle.putString("models", new Gson().toJson(mUpdateBean.getMinor_topic()).toString() );
                        bundle.putString("question_id", mUpdateBean.getQuestion_id() );
                        bundle.putString("exam_id", "" +  exam_id);
                        bundle.putString("titleimg", "" +  mUpdateBean.getTitle_img());
                        bundle.putString("tihao", "" +  mUpdateBean.getNumber());
                        bundle.putInt("submitans", mUpdateBean.getSubmitAns());
                        listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SplitViewFragment.class, bundle));
                    }
                    //刷新
                    mCommonNavigator.notifyDataSetChanged();
                    mBaseView.setPageInfo(listviewpage);
                    mBaseView.notifyDataSetChanged();
                }
            }
        }
    }
}
