/*
 * Shows one analysis-type question with its sub-questions, and lets the user judge their own
 * answer to each sub-question, manage labels, collect the question, and open notes and comments.
 * initViews binds every widget, then reads the "questionBean" and "total" arguments into
 * mUpdateBean, then calls putDataView. putDataView fills the header, starts the label and
 * statistics requests, and builds the sub-question list and a ViewPager of SplitViewFragment pages
 * with a title indicator. mUpdateBean is the one shared model: event handlers, network callbacks
 * and click handlers change its ownerAnswer, isRight and statistics fields. initDoAndNoDo,
 * initColor and initStaticData then redraw from it. Registration on the activity-scoped EventBus
 * happens in initViews and is undone in onDestroy.
 */
package com.telnenix.legal.activity.Subjective.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.telnenix.legal.activity.ErrorCorrectionActivity;
import com.telnenix.legal.activity.NoteNewActivity;
import com.telnenix.legal.activity.PublicCommentActivity;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.BiaoqianBeab;
import com.telnenix.legal.bean.NoteBean;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.bean.QuestionDataStaticSetListBean;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.LabelPopWindow;
import com.telnenix.legal.popwondow.NotePopWindow;
import com.telnenix.legal.utils.ColorPhrase;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.BiaoqianInterface;
import com.telnenix.legal.utils.interfaceIml.NoteListener;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the click listener for the icon buttons and the comment buttons, and as the touch
 * listener for the drag handle abbr, which resizes the bottom sheet.
 */
public class SubjectiveFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {

    /**
     * Tapping it calls dopostAnswerRight("0") for the sub-question on the current page; it sits
     * inside line_viewok, which initDoAndNoDo shows only while the answer awaits judgment.
     */
    public TextView zuocuol;
    /**
     * Tapping it calls dopostAnswerRight("1") for the sub-question on the current page.
     */
    public TextView zuoduil;
    /**
     * Set on ACTION_DOWN to view3's height plus the pointer's raw Y, so on each move the new
     * height is this value minus the current raw Y: dragging up by 50 px grows the sheet by 50 px.
     */
    private float mPointerOffset;
    /**
     * Resized on every drag move; view3 is then given the same height so the two stay equal.
     */
    private RelativeLayout bottom_sheet1;
    /**
     * Its measured height, added to the handle's, is the smallest height a drag can shrink the
     * sheet to.
     */
    public LinearLayout modeol;
    /**
     * Visible only once the answer has been judged (isRight not 2); hidden when unanswered or
     * awaiting judgment.
     */
    private LinearLayout lineview;
    private HorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column;
    public MagicIndicator magicIndicator;
    public WrapContentHeightViewPager mQuestionViewpager;
    private LinearLayout linbiaoqian;
    private TextView biaotxt;
    private ImageView questiondetails_btn_centerMsg;
    private ImageView abbr;
    /**
     * The question being shown; read by almost every method and changed in place by the event
     * handlers, the judgment callback, the statistics callback and the collect button.
     */
    private QuestionBean.DataBean mUpdateBean;
    private ImageView titleimg;
    private Button btn_comment;
    private TextView questiontype;
    private TextView currenttxt;
    private TextView questiondetails_tv_childTitle;
    private TextView souceText;
    public NestedListView listview;
    /**
     * Written by initDoAndNoDo and initColor to the color matching the answer state: the default
     * select color, green for right, red for wrong.
     */
    public int defcolor;
    private RelativeLayout buttomrelview;
    /**
     * Kept at the same height as bottom_sheet1 by onTouch.
     */
    public View view3;
    private ImageView questiondetails_btn_zantong;
    private Button submitview;
    private LinearLayout line_viewok;
    private ImageView questiondetails_btn_collect;
    /**
     * Shown as soon as the question has any owner answer, including the "2" awaiting-judgment
     * state.
     */
    private LinearLayout linansData;
    private int YData;
    private int YData2;
    /**
     * Denominator of the "n/total" counter; "0" when the fragment has no arguments.
     */
    private String total;
    private ImageView questiondetails_btn_edit;
    private Button questiondetails_btn_commentNum;
    private TextView questiondetails_tv_statistics;
    private LinearLayout questiondetails_layout_diff;

    public MyScrollView myscorllview;
    /**
     * One PagerInfo per minor topic, built by getSplitData; stays null if the question has no
     * minor topics.
     */
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage;
    /**
     * One tab title per minor topic, "第1问", "第2问" and so on; starts empty so the navigator reports
     * zero tabs until titles are built.
     */
    public String[] mTitleList = new String[0];
    public CommonNavigator mCommonNavigator;
    /**
     * Index of the selected page, set in onPageSelected and 0 before any change; dopostAnswerRight
     * uses it to pick which minor topic's id to send.
     */
    public int positio;
    /**
     * Pager adapter created in getSplitData; the submit event handler swaps its pages with
     * setPageInfo.
     */
    public BaseViewPagerAdapter mBaseView;
    /**
     * Captured when the navigator asks for its indicator, so page changes can recolor it through
     * initColor.
     */
    public LinePagerIndicator mIPagerIndicator;

    /**
     * initViews reads "questionBean" (a Serializable QuestionBean.DataBean) and "total" from this
     * Bundle, so both have to be added to it before the fragment's views are created.
     */
    public static SubjectiveFragment newInstance() {
        Bundle args = new Bundle();
        SubjectiveFragment fragment = new SubjectiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initViews looks up every widget used below in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subjective;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pairs with the register call at the start of initViews; without it the activity-scoped bus
     * would keep delivering events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusActivityScope.getDefault(getActivity()).unregister(this);
    }

    /**
     * Registration comes first so both onEventMainThread subscribers are live before any data
     * loads. Then widgets are bound and listeners attached, the arguments are read, and
     * putDataView runs. putDataView writes into the widgets, so it has to come after all the
     * lookups above.
     */
    @Override
    protected void initViews(ViewHolder holder, View view) {
        EventBusActivityScope.getDefault(getActivity()).register(this);
        questiondetails_btn_zantong = holder.get(R.id.questiondetails_btn_zantong);
        questiondetails_btn_centerMsg = holder.get(R.id.questiondetails_btn_centerMsg);
        questiondetails_btn_collect = holder.get(R.id.questiondetails_btn_collect);
        questiondetails_btn_edit = holder.get(R.id.questiondetails_btn_edit);
        btn_comment = holder.get(R.id.btn_comment);
        titleimg = holder.get(R.id.titleimg);

        btn_comment.setOnClickListener(this);
        questiondetails_btn_centerMsg.setOnClickListener(this);
        questiondetails_btn_zantong.setOnClickListener(this);
        questiondetails_btn_collect.setOnClickListener(this);
        questiondetails_btn_edit.setOnClickListener(this);

        lineview = holder.get(R.id.lineview);

        myscorllview = holder.get(R.id.myscorllview);//滑块
        linansData = holder.get(R.id.linansData);
        bottom_sheet1 = holder.get(R.id.bottom_sheet1);
        buttomrelview = holder.get(R.id.buttomrelview);//底部view

        questiondetails_btn_commentNum = holder.get(R.id.questiondetails_btn_commentNum);
        questiondetails_btn_commentNum.setOnClickListener(this);
        questiondetails_layout_diff = holder.get(R.id.questiondetails_layout_diff);
        questiondetails_tv_statistics = holder.get(R.id.questiondetails_tv_statistics);
        linbiaoqian = holder.get(R.id.linbiaoqian);
        biaotxt = holder.get(R.id.biaotxt);

        rl_column = holder.get(R.id.rl_column);
        modeol = holder.get(R.id.modeol);
        zuocuol = holder.get(R.id.zuocuol);//做错了
        zuoduil = holder.get(R.id.zuoduil);//做对了

        mColumnHorizontalScrollView = holder.get(R.id.mColumnHorizontalScrollView);//可滑块
        mRadioGroup_content = holder.get(R.id.mRadioGroup_content);//可滑块
        ll_more_columns = holder.get(R.id.ll_more_columns);
        souceText = holder.get(R.id.souceText);
        magicIndicator = holder.get(R.id.magic_indicator);//切换指示器

        mQuestionViewpager = holder.get(R.id.viewpager);//viewpager
        listview = holder.get(R.id.listview);//子问题listview
        questiontype = holder.get(R.id.questiontype);
        currenttxt = holder.get(R.id.currenttxt);
        line_viewok = holder.get(R.id.line_viewok);
        submitview = holder.get(R.id.submitview);
        view3 = holder.get(R.id.view3);
        questiondetails_tv_childTitle = holder.get(R.id.questiondetails_tv_childTitle);
        abbr = holder.get(R.id.abbr);
        abbr.setOnTouchListener(this);
        Bundle bundle = getArguments();
        // With no arguments at all, an empty DataBean and a total of "0" are used instead; with a
        // Bundle missing the key, getSerializable yields null.
        mUpdateBean = bundle != null ? (QuestionBean.DataBean) bundle.getSerializable("questionBean") : new QuestionBean.DataBean();
        total = bundle != null ? bundle.getString("total") : "0";
        questiontype.setText("分析题");
        // Example: sort number 3 with total "20" shows "3/20".
        currenttxt.setText(mUpdateBean.getSort_num() + "/" + total);
        questiondetails_tv_childTitle.setText(mUpdateBean.getTitle());//题干
        // Default color before the answer state is known; initDoAndNoDo and initColor overwrite
        // it.
        defcolor = mContext.getResources().getColor(R.color.indicatorselectcolor);
        putDataView();
        // The question image view is shown only when the URL is non-null and non-empty; otherwise
        // it is hidden.
        if (mUpdateBean != null && mUpdateBean.getTitle_img() != null && !mUpdateBean.getTitle_img().equals("")) {
            titleimg.setVisibility(View.VISIBLE);
            // The image is first loaded as a Bitmap so its real width and height are known before
            // sizing the view.
            Glide.with(getActivity()).asBitmap().load(mUpdateBean.getTitle_img()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                    // The view is as wide as the screen minus the image view's horizontal padding,
                    // and its height keeps the bitmap's aspect ratio using integer division.
                    // Example: 1000 px available and a 500x300 bitmap give 1000*300/500 = 600 px.
                    // Heights above 4096 are clamped to 4090.
                    int imgwidth = CommonUtil.getScreenWidth(getActivity()) - titleimg.getPaddingLeft() - titleimg.getPaddingRight();
                    int oneheight = bitmap.getHeight();
                    int onew = bitmap.getWidth();
                    int imgHeight = imgwidth * oneheight / onew;
                    if (imgHeight > 4096) {
                        imgHeight = 4090;
                    }
                    // The suffix test is case-insensitive; GIFs are fetched again by URL with
                    // asGif so they animate, and other formats reuse the decoded bitmap with a
                    // center crop.
                    if (mUpdateBean.getTitle_img().toUpperCase().endsWith(".GIF")) {
                        Glide.with(mContext)
                                .asGif()
                                .load(mUpdateBean.getTitle_img())
                                .override(imgwidth, imgHeight)
                                .into(titleimg);
                    } else {
                        Glide.with(mContext)
                                .load(bitmap)
                                .override(imgwidth, imgHeight)
                                .optionalCenterCrop()
                                .into(titleimg);
                    }
                }
            });
            // Tapping the image hands the view and URL to CommonUtil.showImag.
            titleimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.showImag(getActivity(), titleimg,
                            mUpdateBean.getTitle_img());
                }
            });
        } else {
            titleimg.setVisibility(View.GONE);
        }
        // Opens the answer-composing screen. The minor topic list is cast to Serializable, so at
        // run time it has to be a Serializable list or the cast throws ClassCastException.
        submitview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                intent.putExtra("title", "" + mUpdateBean.getTitle());
                intent.putExtra("ans", (Serializable) mUpdateBean.getMinor_topic());
                // Passes the counter text exactly as displayed, for example "3/20".
                intent.putExtra("counts", "" + currenttxt.getText().toString());

                intent.putExtra("question_id", "" + mUpdateBean.getQuestion_id());
                intent.putExtra("titleimg", "" + mUpdateBean.getTitle_img());
                intent.putExtra("tihao", "" + mUpdateBean.getNumber());

                // Flag 2 is passed as an int extra, unlike the string extras above.
                intent.putExtra("flag", 2);
                startActivity(intent);
            }
        });
        //对
        zuoduil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" means the user judged the current sub-question right; the value goes to the
                // server and, on success, into ownerAnswer and isRight.
                dopostAnswerRight("1");
            }
        });
        //错
        zuocuol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" means wrong; on success isRight becomes 0 and initDoAndNoDo switches to the
                // red, judged layout.
                dopostAnswerRight("0");
            }
        });
    }

    /**
     * Reacts only to the key "submitAns" plus this question's id, so other question fragments on
     * the same activity bus ignore it. It puts the question in the awaiting-judgment state
     * (ownerAnswer "2", isRight 2), where initDoAndNoDo hides the submit button and shows the
     * right/wrong row. It then rebuilds the pages from the submitted minor topics. initDoAndNoDo
     * reads only ownerAnswer and isRight, so calling it before the topics are replaced gives the
     * same layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThing<List<QuestionBean.DataBean.MinorTopic>> event) {
        //判断字符串相等一定要用equals，别用==，==只是判断两个你定义的字符串是否是一个对象，他不能判断字符串内容
        if (event.getOnEventStr().equals("submitAns" + mUpdateBean.getQuestion_id())) {
            mUpdateBean.setOwnerAnswer("2");
            mUpdateBean.setIsRight(2);
            initDoAndNoDo();
            // A null payload keeps the existing minor topics and only rebuilds the pages from
            // them.
            if (event.getOnEventMessage() != null) {
                mUpdateBean.setMinor_topic(event.getOnEventMessage());
            }
            // The list is local; it reaches the pager only through setPageInfo below, and the
            // listviewpage field is left as it was.
            List<BaseViewPagerAdapter.PagerInfo> listviewpage = new ArrayList<>();
            // Titles are replaced before the navigator is refreshed because its adapter reads
            // mTitleList live for both the count and each title. Example: three topics give "第1问",
            // "第2问", "第3问".
            mTitleList = new String[mUpdateBean.getMinor_topic().size()];
            for (int i = 0; i < mUpdateBean.getMinor_topic().size(); i++) {
                mTitleList[i] = "第" + (i + 1) + "问";
                Bundle bundles = new Bundle();
                // Each page receives its own topic as JSON plus the whole topic list as JSON, so a
                // page can show one sub-question while knowing all of them.
                bundles.putString("model", new Gson().toJson(mUpdateBean.getMinor_topic().get(i)).toString());
                bundles.putString("models", new Gson().toJson(mUpdateBean.getMinor_topic()).toString());
                bundles.putString("question_id", mUpdateBean.getQuestion_id());
                bundles.putString("title", "" + mUpdateBean.getTitle());
                bundles.putString("currenttxt", "" + currenttxt.getText().toString());
                bundles.putString("exam_id", "");
                bundles.putString("titleimg", "" + mUpdateBean.getTitle_img());
                bundles.putString("tihao", "" + mUpdateBean.getNumber());
                listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SplitViewFragment.class, bundles));
            }
            // The navigator is refreshed first so the tabs match the new titles; the pager adapter
            // is refreshed after getting its new pages.
            mCommonNavigator.notifyDataSetChanged();
            mBaseView.setPageInfo(listviewpage);
            mBaseView.notifyDataSetChanged();
        }
    }

    /**
     * Order matters. The source text is static. The label request runs in the background.
     * initStaticData draws from whatever statistics the bean already carries, or "?" placeholders
     * if none. initDoAndNoDo sets the answer-state layout. getSplitData builds the list and pager.
     * The statistics request's callback later runs initStaticData again with server data.
     */
    public void putDataView() {
        souceText.setText("来源：" + mUpdateBean.getSource());
        getBiaoData();
        initStaticData();
        initDoAndNoDo();
        getSplitData();
        getStaticsData();
    }

    /**
     * Three layouts follow from the bean. ownerAnswer "" means unanswered, and only the submit
     * button shows. isRight 2 means answered but not yet judged, and only the right/wrong row
     * shows. Any other isRight means judged: the bottom bar and line show, with defcolor green for
     * 1 and red otherwise.
     */
    public void initDoAndNoDo() {
        // getOwnerAnswer() is dereferenced here, so the bean must carry a non-null string; "" is
        // the unanswered marker.
        if (mUpdateBean.getOwnerAnswer().equals("")) {
            lineview.setVisibility(View.GONE);
            linansData.setVisibility(View.GONE);
            submitview.setVisibility(View.VISIBLE);
            buttomrelview.setVisibility(View.GONE);//底部view
            line_viewok.setVisibility(View.GONE);//错对
        } else {
            linansData.setVisibility(View.VISIBLE);
            submitview.setVisibility(View.GONE);
            if (mUpdateBean.getIsRight() == 2) {
                defcolor = mContext.getResources().getColor(R.color.indicatorselectcolor);
                buttomrelview.setVisibility(View.GONE);//底部view
                line_viewok.setVisibility(View.VISIBLE);//错对
                lineview.setVisibility(View.GONE);
            } else {
                if (mUpdateBean.getIsRight() == 1) {
                    defcolor = mContext.getResources().getColor(R.color.question_green_color);
                } else {
                    defcolor = mContext.getResources().getColor(R.color.question_red_color);
                }
                buttomrelview.setVisibility(View.VISIBLE);//底部view
                lineview.setVisibility(View.VISIBLE);
                line_viewok.setVisibility(View.GONE);//错对
            }
        }
    }

    /**
     * Builds the sub-question list and one pager page per minor topic only when the topic list is
     * non-empty. The navigator, adapter and page listener are built either way; with no topics the
     * navigator keeps the earlier title array (empty at first) and the adapter receives the
     * earlier page list.
     */
    public void getSplitData() {
        if (mUpdateBean.getMinor_topic() != null && mUpdateBean.getMinor_topic().size() > 0) {
            // Each row shows one minor topic's title in an EditText plus its optional image.
            CommAdapter mCommAdapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(mUpdateBean.getMinor_topic(), mContext, R.layout.item_ans) {
                @Override
                protected void convert(com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder holder, QuestionBean.DataBean.MinorTopic bean, int position) {
                    EditText ansdata = holder.getView(R.id.ansid);
                    ImageView img = holder.getView(R.id.img);
                    ansdata.setText(bean.getTitle());
                    // The image string has to be non-null: "" hides the image view, and any other
                    // value is loaded into it with Glide.
                    if (bean.getTitle_img().equals("")) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                        Glide.with(SubjectiveFragment.this.mContext).load(bean.getTitle_img()).into(img);
                    }
                }
            };
            listview.setAdapter(mCommAdapter);
            listviewpage = new ArrayList<>();
            mTitleList = new String[mUpdateBean.getMinor_topic().size()];
            // Same page construction as in the submit event handler, so a rebuild there produces
            // matching bundles.
            for (int i = 0; i < mUpdateBean.getMinor_topic().size(); i++) {
                mTitleList[i] = "第" + (i + 1) + "问";
                Bundle bundles = new Bundle();
                bundles.putString("model", new Gson().toJson(mUpdateBean.getMinor_topic().get(i)).toString());
                bundles.putString("models", new Gson().toJson(mUpdateBean.getMinor_topic()).toString());
                bundles.putString("question_id", mUpdateBean.getQuestion_id());
                bundles.putString("title", "" + mUpdateBean.getTitle());
                bundles.putString("currenttxt", "" + currenttxt.getText().toString());

                bundles.putString("titleimg", "" + mUpdateBean.getTitle_img());
                bundles.putString("tihao", "" + mUpdateBean.getNumber());
                bundles.putString("exam_id", "");
                listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SplitViewFragment.class, bundles));
            }
        }
        // Created after mTitleList is filled because getCount and getTitleView read the array each
        // time the navigator asks.
        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title array reports zero tabs instead of throwing.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LinearLayout.LayoutParams mLayoutParamsSort = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParamsSort.leftMargin = UIUtil.dip2px(context, 10);
                mLayoutParamsSort.rightMargin = UIUtil.dip2px(context, 20);


                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleList[index]);//标题
                simplePagerTitleView.setLayoutParams(mLayoutParamsSort);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.indicatornormalcolor));//正常颜色
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.indicatornormalcolor));//选中颜色
                // index is final so each listener keeps its own tab number; tapping a tab selects
                // the page with the same index.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                //设置滑动的速率
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                mIPagerIndicator = indicator;
                initColor(indicator);
                return indicator;
            }

        });
        magicIndicator.setNavigator(mCommonNavigator);

        // The pager uses the child fragment manager, so its SplitViewFragment pages belong to this
        // fragment.
        mBaseView = new BaseViewPagerAdapter(mContext, getChildFragmentManager(), listviewpage);
        mQuestionViewpager.setAdapter(mBaseView);
        mQuestionViewpager.setOffscreenPageLimit(1);//预加载  超出上限会销毁
        // Starts on the first sub-question, matching positio's initial value of 0.
        mQuestionViewpager.setCurrentItem(0);
        mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int positio1) {
                positio = positio1;
                //设置点的颜色
                initColor(mIPagerIndicator);
                //切换动作
                initDoAndNoDo();
                scrollToView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //绑定
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);

    }

    /**
     * Scrolls vertically to an offset equal to the sub-question list's measured height; before the
     * list is measured that height is 0, so the view scrolls to the top.
     */
    public void scrollToView() {
        myscorllview.scrollTo(0, listview.getMeasuredHeight());
    }

    /**
     * Unanswered ("") and awaiting judgment ("2") both use the default select color. After
     * judgment, isRight 1 gives green and 0 gives red; any other isRight leaves both the indicator
     * color and defcolor unchanged. The parameter hides the field of the same name, so the passed
     * indicator is the one colored.
     */
    public void initColor(LinePagerIndicator mIPagerIndicator) {
        if (mUpdateBean.getOwnerAnswer().equals("") || mUpdateBean.getOwnerAnswer().equals("2")) {
            mIPagerIndicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
            defcolor = mContext.getResources().getColor(R.color.indicatorselectcolor);
        } else {
            if (mUpdateBean.getIsRight() == 1) {
                mIPagerIndicator.setColors(mContext.getResources().getColor(R.color.question_green_color));
                defcolor = mContext.getResources().getColor(R.color.question_green_color);
            } else if (mUpdateBean.getIsRight() == 0) {
                mIPagerIndicator.setColors(mContext.getResources().getColor(R.color.question_red_color));
                defcolor = mContext.getResources().getColor(R.color.question_red_color);
            }
        }
    }

    /**
     * 获得标签
     */
    public void getBiaoData() {
        // Requests the question's labels. A "200" code renders them and makes the more-columns
        // button open the label picker with the same list. Any other code, or a network error,
        // shows "标签：？" with no chips.
        HttpParams params = new HttpParams();
        params.put("question_id", mUpdateBean.getQuestion_id());
        HttpManagerService.request(mContext, HttpMethod.POST, "https://service.example/index.php/question/main/label", BiaoqianBeab.class, params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BiaoqianBeab>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BiaoqianBeab data) {
                        if (data.getCode().equals("200")) {
                            List<BiaoqianBeab.DataBean> mList = data.getData();
                            initBiaoQianData(mList);
                            // The listener is replaced each time labels load, so the picker always
                            // opens with the latest list.
                            ll_more_columns.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showLabelPopup(mList, view);
                                }
                            });
                        } else {
                            // The chip row is cleared so chips from an earlier load do not stay
                            // next to the "?" text.
                            biaotxt.setText("标签：？");
                            mRadioGroup_content.removeAllViews();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        biaotxt.setText("标签：？");
                        mRadioGroup_content.removeAllViews();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //判断对错
    public void dopostAnswerRight(String stt) {
        // stt is "1" for right or "0" for wrong. Only the minor topic at positio is judged, so the
        // judgment always applies to the page on screen.
        HttpParams params = new HttpParams();
        params.put("question_id", mUpdateBean.getQuestion_id());
        params.put("is_right", "" + stt);
        // Needs a minor topic at index positio; the get call throws IndexOutOfBoundsException when
        // the topic list is shorter.
        params.put("topic_id", "" + mUpdateBean.getMinor_topic().get(positio).getId());
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.postAnswerRightApi, String.class, params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String data) {
                        try {
                            // The reply is parsed as raw JSON. A non-"200" code shows the server's
                            // "message" as a toast, and a parse failure is only printed; either
                            // way the bean keeps its earlier state.
                            JSONObject mJsonObject = new JSONObject(data);
                            if (mJsonObject.optString("code").equals("200")) {
                                mUpdateBean.setOwnerAnswer("" + stt);
                                // Example: "0" is stored as ownerAnswer "0" and isRight 0, so
                                // initDoAndNoDo shows the judged layout with the red color.
                                mUpdateBean.setIsRight(Integer.parseInt(stt));
                                initDoAndNoDo();
                                // Reselects the current page, and the navigator is then refreshed,
                                // after the state change above.
                                mQuestionViewpager.setCurrentItem(positio);
                                //设置点的颜色
                                mCommonNavigator.notifyDataSetChanged();
                            } else {
                                ToastUtil.toastShortMessage(new JSONObject(data).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored: no toast, and the bean keeps its earlier state.
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取到标签数据
     *
     * @param data
     */
    public void initBiaoQianData(List<BiaoqianBeab.DataBean> data) {

        // The first entry decides the layout. If its count is below 3, a single gray prompt chip
        // "点击为本题添加标签" is shown. Otherwise the first three entries are checked and only those with
        // a count of at least 3 become "label count" chips. Every chip opens the label picker.
        if (data != null && data.size() > 0) {
            //设置标签
            biaotxt.setText("标签：");
            // Clearing first lets this method be called again, from the label request or the
            // picker callback, without piling up chips.
            mRadioGroup_content.removeAllViews();
            if (data.get(0).getCount() < 3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                TextView mTextView = view.findViewById(R.id.bqview);
                mTextView.setBackgroundResource(R.drawable.gray_deek_round_bg);
                mTextView.setTextColor(mContext.getResources().getColor(R.color.font_back));
                mTextView.setText("点击为本题添加标签");
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLabelPopup(data, view);
                    }
                });
                mRadioGroup_content.addView(mTextView);
            } else {
                // This branch reads at most the first three entries of the list.
                for (int i = 0; i < 3 && i < data.size(); i++) {
                    // Example: counts [5, 2, 4, 7] give chips for the 5 and the 4; the entry at
                    // index 3 is never read.
                    if (data.get(i).getCount() >= 3) {
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                        TextView mTextView = view1.findViewById(R.id.bqview);
                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 20 is in raw pixels, not dp.
                        mLayoutParams.rightMargin = 20;
                        mTextView.setText(data.get(i).getLabel() + " " + data.get(i).getCount());
                        // The server color must be in a form Color.parseColor accepts, such as
                        // "#RRGGBB"; otherwise it throws IllegalArgumentException.
                        mTextView.setTextColor(Color.parseColor(data.get(i).getColor()));
                        mTextView.setLayoutParams(mLayoutParams);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showLabelPopup(data, view);
                            }
                        });
                        mRadioGroup_content.addView(mTextView);
                    }
                }
            }
        } else {
            // A null or empty list shows "标签：？" with no chips.
            mRadioGroup_content.removeAllViews();
            biaotxt.setText("标签：？");
        }

    }

    /**
     * 选择标签弹框
     *
     * @param data
     * @param view
     */
    public void showLabelPopup(List<BiaoqianBeab.DataBean> data, View view) {
        // When the picker reports back, the chips are redrawn from the returned list at once,
        // before the server confirms. The ids of entries whose user_label is "1" are then joined
        // with commas and posted. Example: selected ids 4 and 9 give "4,9". With nothing selected,
        // "" is posted. A null or empty list from the picker posts nothing. The boolean argument
        // is not read.
        LabelPopWindow mLabelPopWindow = new LabelPopWindow(getActivity(), data, new BiaoqianInterface() {
            @Override
            public void mBiaoianLinster(List<BiaoqianBeab.DataBean> data, boolean isok) {
                initBiaoQianData(data);
                StringBuilder builder = new StringBuilder();
                List<String> stringList = new ArrayList<>();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getUser_label().equals("1")) {
                            stringList.add(data.get(i).getId());
                        }
                    }
                    if (stringList.size() > 0) {
                        for (int j = 0; j < stringList.size(); j++) {
                            builder.append(stringList.get(j));
                            if (j < stringList.size() - 1) {
                                builder.append(",");
                            }
                        }
                    }
                    postBiaoqianData(mUpdateBean.getQuestion_id() + "", builder.toString(), data);
                }
            }
        });
        // The custom picker is shown through XPopup on the host activity.
        new XPopup.Builder(getActivity()).asCustom(mLabelPopWindow).show();
    }

    /**
     * 上传标签接口
     *
     * @param question_id
     * @param paean_id
     * @param dataBiao
     */
    public void postBiaoqianData(String question_id, String paean_id, List<BiaoqianBeab.DataBean> dataBiao) {
        // A successful reply is not read. On an error the labels are fetched again, so the chips
        // drawn early in showLabelPopup are replaced by what the server holds.
        HttpParams params = new HttpParams();
        params.put("question_id", question_id);
        params.put("label_id", paean_id);
        HttpManagerService.request(mContext, HttpMethod.POST, "https://service.example/index.php/api/question/setUserLabel", String.class, params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String data) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getBiaoData();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 初始化题目收藏评论笔记点赞
     */
    public void initStaticData() {
        // Draws the statistics line, comment count, difficulty stars and the four state icons from
        // the bean's statistics. Without statistics, every figure becomes "?" and the icons are
        // left untouched.
        if (mUpdateBean.getmStaticsData() != null) {
            //全部考生正确率
            Double allRightPercent = 0.0;
            String allRightPercentText;
            if (mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count() > 0) {
                // Overall accuracy in percent is right*100/(right+wrong). Example: 30 right and 10
                // wrong give 75.0. With no attempts the text is "0" and allRightPercent stays 0.0,
                // which later gives five stars.
                double allRightTimes100 = mUpdateBean.getmStaticsData().getRight_count() * 100;
                double allAnswerTotal = mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count();
                allRightPercent = allRightTimes100 / allAnswerTotal;
                allRightPercentText = CommonUtil.getNumber(allRightPercent);
            } else {
                allRightPercentText = "0";
            }
            //评论
            questiondetails_btn_commentNum.setText(mUpdateBean.getmStaticsData().getComment_count() + "评论");
            //本人作答  正确率
            if ((mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count()) > 0) {
                // The user's own accuracy follows the same formula as the overall one. Example: 3
                // right and 1 wrong give 75.0. This branch runs only when the user has at least
                // one attempt, so the division has a nonzero denominator.
                int collectionCount = mUpdateBean.getmStaticsData().getCollection_count();
                int allAnswerCount = mUpdateBean.getmStaticsData().getRight_count() + mUpdateBean.getmStaticsData().getWrong_count();
                int allRightCount = mUpdateBean.getmStaticsData().getRight_count();
                int ownAnswerCount = mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count();
                int ownRightCount = mUpdateBean.getmStaticsData().getAnswer().getRight_count();
                double temRight = mUpdateBean.getmStaticsData().getAnswer().getRight_count() * 100;
                double temAll = mUpdateBean.getmStaticsData().getAnswer().getRight_count() + mUpdateBean.getmStaticsData().getAnswer().getWrong_count();
                double ownRightPercent = temRight / temAll;
                String ownRightPercentText = CommonUtil.getNumber(ownRightPercent);

                // The parts inside braces are the user's own figures; ColorPhrase colors them with
                // the inner color and the rest black.
                String statisticsText = "统计：本题" + collectionCount + "人收藏，全部考生作答" + allAnswerCount + "次，对" + allRightCount + "次，正确率" + allRightPercentText
                        + "%，本人作答" + "{" + ownAnswerCount + "}次，对" + "{" + ownRightCount + "}次，正确率" + "{" + ownRightPercentText + "%}";
                //本人正确率低于全部考生时用红色，否则用绿色
                if (allRightPercent > ownRightPercent) {
                    CharSequence charSequence = ColorPhrase.from(statisticsText).withSeparator("{}")
                            .innerColor(0xFFEF4D3F)
                            .outerColor(Color.BLACK).format();
                    questiondetails_tv_statistics.setText(charSequence);
                } else {
                    CharSequence charSequence = ColorPhrase.from(statisticsText).withSeparator("{}")
                            .innerColor(0xFF5EAE06)
                            .outerColor(Color.BLACK).format();
                    questiondetails_tv_statistics.setText(charSequence);
                }
            } else {
                // Without any attempts by the user, the user's figures are shown as "?" inside
                // braces, so they take the red inner color.
                CharSequence charSequence = ColorPhrase.from("统计：本题" + mUpdateBean.getmStaticsData().getCollection_count() + "人收藏，全部考生作答" + (mUpdateBean.getmStaticsData().getRight_count()
                        + mUpdateBean.getmStaticsData().getWrong_count()) + "次，对" + mUpdateBean.getmStaticsData().getRight_count() + "次，正确率" + allRightPercentText
                        + "%，本人作答" + "{" + "?" + "}" + "次，对" + "{" + "?" + "}" + "次，正确率" + "{" + "?%" + "}").withSeparator("{}")
                        .innerColor(0xFFEF4D3F)
                        .outerColor(Color.BLACK).format();
                questiondetails_tv_statistics.setText(charSequence);
            }
            //难度
            questiondetails_layout_diff.removeAllViews();
            // Rebuilt on each call: the "难度：" label followed by five stars.
            TextView textTemp = new TextView(mContext);
            textTemp.setTextSize(12);
            textTemp.setTextColor(mContext.getResources().getColor(R.color.black));
            textTemp.setText("难度：");
            LinearLayout.LayoutParams mLayoutParamsSort = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParamsSort.rightMargin = 10;
            textTemp.setLayoutParams(mLayoutParamsSort);
            questiondetails_layout_diff.addView(textTemp);

            // ix is the number of yellow stars, so a lower overall accuracy shows more yellow
            // stars. Above 95 gives 1, above 80 gives 2, above 60 gives 3, above 30 gives 4, and
            // anything else (including no attempts) gives 5. Example: 75.0 gives 3 yellow and 2
            // gray; exactly 95.0 gives 2, since the tests are strict.
            int ix = 0;
            if (allRightPercent > 95.0) {
                ix = 1;
            } else if (allRightPercent > 80.0) {
                ix = 2;
            } else if (allRightPercent > 60.0) {
                ix = 3;
            } else if (allRightPercent > 30.0) {
                ix = 4;
            } else {
                ix = 5;
            }
            // Five star views are always added; the first ix are yellow and the rest gray.
            for (int i = 0; i < 5; i++) {
                ImageView temp = new ImageView(mContext);
                if (i < ix) {
                    temp.setImageResource(R.drawable.icon_star_yellow);
                } else {
                    temp.setImageResource(R.drawable.icon_star_gary);
                }
                questiondetails_layout_diff.addView(temp);
            }
            //笔记
            if (mUpdateBean.getmStaticsData().getIs_note() == 0) {
                // Each of the four server flags works as a yes/no value: 0 picks the default icon
                // and any other value the pressed icon.
                noNoteimg();
            } else {
                haveNoteimg();
            }
            //收藏
            if (mUpdateBean.getmStaticsData().getIs_collection() == 0) {
                noCollectimg();
            } else {
                havaCollectimg();
            }
            //评论
            if (mUpdateBean.getmStaticsData().getIs_comment() == 0) {
                noCommingimg();
            } else {
                havaCommingimg();
            }
            //点赞
            if (mUpdateBean.getmStaticsData().getIs_praise() == 0) {
                noParise();
            } else {
                haveParise();
            }
        } else {
            // Statistics not loaded yet: every figure is "?" and the difficulty row holds only
            // "难度：?" with no stars.
            questiondetails_btn_commentNum.setText("?评论");
            questiondetails_tv_statistics.setText("统计：本题" + "?" + "人收藏，全部考生作答" + "?" + "次，对" + "?" + "次，正确率" + "?" + "%，本人作答" + "?" + "次，对" + "?" + "次，正确率" + "?%");
            //难度
            questiondetails_layout_diff.removeAllViews();
            TextView textTemp = new TextView(mContext);
            textTemp.setTextSize(12);
            textTemp.setTextColor(mContext.getResources().getColor(R.color.black));
            textTemp.setText("难度：?");
            LinearLayout.LayoutParams mLayoutParamsSort = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParamsSort.rightMargin = 10;
            textTemp.setLayoutParams(mLayoutParamsSort);
            questiondetails_layout_diff.addView(textTemp);
        }
    }

    //请求
    public void getStaticsData() {
        // Requests statistics with module_type "1". The callback stores and redraws every returned
        // entry whose question_id matches this question; if several match, they are applied in
        // order and the last one stays. A non-"200" code or a network error changes nothing, so
        // any placeholders stay.
        HttpParams params = new HttpParams();
        params.put("question_id", mUpdateBean.getQuestion_id());
        params.put("module_type", "1");
        HttpManagerService.request(mContext, HttpMethod.POST, "https://service.example/index.php/api/question/statistics", QuestionDataStaticSetListBean.class, params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionDataStaticSetListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull QuestionDataStaticSetListBean data) {
                        if (data.getCode().equals("200")) {
                            if (data != null && data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    if (data.getData().get(i).getQuestion_id().equals(mUpdateBean.getQuestion_id())) {
                                        mUpdateBean.setmStaticsData(data.getData().get(i));
                                        // Redraws the whole statistics area so the "?"
                                        // placeholders are replaced with the loaded figures.
                                        initStaticData();
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //无笔记
    public void noNoteimg() {
        // This and the seven setters below only swap drawables and never touch mStaticsData, so
        // each caller sets the matching flag itself to keep the icon and the data in step.
        questiondetails_btn_edit.setImageResource(R.drawable.nimgdefault);
    }

    //有笔记
    public void haveNoteimg() {
        questiondetails_btn_edit.setImageResource(R.drawable.nimgpress);
    }

    //有评论
    public void havaCommingimg() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgpress);
    }

    //无评论
    public void noCommingimg() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgdefault);
    }

    //未点赞
    public void noParise() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgdefault);
    }

    //点赞
    public void haveParise() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgpress);
    }

    //未收藏
    public void noCollectimg() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgdefault);
    }

    //收藏
    public void havaCollectimg() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgpress);
    }

    /**
     * Dragging the handle resizes the bottom sheet and view3 together. The new height is
     * mPointerOffset minus the pointer's raw Y, never below the handle's plus modeol's measured
     * heights. Example: a height of 300 and a press at raw Y 1000 give an offset of 1300. Moving
     * to 900 gives 400; moving to 1500 gives -200, which is raised to the minimum. Returning true
     * consumes the gesture, so the MOVE events keep coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent p) {
        // The casts require view3 to sit in a LinearLayout and the sheet in a RelativeLayout;
        // other parents would throw ClassCastException.
        LinearLayout.LayoutParams para0 = (LinearLayout.LayoutParams) view3.getLayoutParams();
        RelativeLayout.LayoutParams para2 = (RelativeLayout.LayoutParams) bottom_sheet1.getLayoutParams();
        switch (p.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPointerOffset = para0.height + p.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                para2.height = Math.max(Math.max(0, (int) (mPointerOffset - p.getRawY())), abbr.getMeasuredHeight() + modeol.getMeasuredHeight());
                bottom_sheet1.setLayoutParams(para2);
                para0.height = para2.height;
                view3.setLayoutParams(para0);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.questiondetails_btn_edit:
                // Both branches below read is_note, so without statistics the user only gets a
                // toast.
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                // With no note, the editor opens with an empty note; otherwise the note content is
                // fetched first and shown in a popup.
                if (mUpdateBean.getmStaticsData().getIs_note() == 0) {
                    intent = new Intent(mContext, NoteNewActivity.class);
                    intent.putExtra("question_id", mUpdateBean.getQuestion_id());
                    intent.putExtra("notestr", "");
                    intent.putExtra("noteStatus", "" + mUpdateBean.getmStaticsData().getIs_note());
                    startActivity(intent);
                } else {
                    //请求数据
                    getNoteData();
                }
                break;
            case R.id.btn_comment:
                intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                // Comment screens receive the id and module type as strings; "1" matches the
                // module_type sent in the statistics and note requests.
                intent.putExtra("module_type", "" + 1);
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
                break;
            case R.id.tv_correction:
                intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
                intent.putExtra("question_id", "" + mUpdateBean.getQuestion_id());
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_centerMsg:
                intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                intent.putExtra("module_type", "" + 1);
                intent.putExtra("flag", 8);
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_commentNum:
                intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                intent.putExtra("module_type", "" + 1);
                // Like the note and collect branches, this one needs loaded stats.
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                // The comment and praise flags are passed as booleans, read from the loaded
                // statistics.
                if (mUpdateBean.getmStaticsData().getIs_comment() == 1) {
                    intent.putExtra("havecomment", true);
                } else {
                    intent.putExtra("havecomment", false);
                }
                if (mUpdateBean.getmStaticsData().getIs_praise() == 1) {
                    intent.putExtra("haveparsecomment", true);
                } else {
                    intent.putExtra("haveparsecomment", false);
                }
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_zantong:
                intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", "" + mUpdateBean.getQuestion_id());
                intent.putExtra("module_type", "" + 1);
                intent.putExtra("flag", 9);
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_collect:
                // Needs loaded statistics because the collection flag and count are read and
                // changed here.
                if (mUpdateBean.getmStaticsData() == null) {
                    AlertToast("原题加载中,请稍后再试！");
                    return;
                }
                // Collecting is applied locally before the request's result is known. The icon,
                // toast, flag and count change at once, for example a count of 12 becomes 13.
                // Uncollecting lowers the count only while it is above 0, so the count never goes
                // negative.
                if (mUpdateBean.getmStaticsData().getIs_collection() == 0) {
                    submitFavorites(1);
                    havaCollectimg();
                    AlertToast("收藏成功！");
                    mUpdateBean.getmStaticsData().setIs_collection(1);
                    mUpdateBean.getmStaticsData().setCollection_count(mUpdateBean.getmStaticsData().getCollection_count() + 1);
                } else {
                    submitFavorites(0);
                    noCollectimg();
                    AlertToast("取消收藏成功！");
                    mUpdateBean.getmStaticsData().setIs_collection(0);
                    if (mUpdateBean.getmStaticsData().getCollection_count() > 0) {
                        mUpdateBean.getmStaticsData().setCollection_count(mUpdateBean.getmStaticsData().getCollection_count() - 1);
                    }
                }
                // Redraws the statistics line so the changed collection count shows at once.
                initStaticData();
                break;
            default:
                break;

        }
    }

    /**
     * Matches "notesave" or "noteclear" followed by this question's id. Each sets the note flag
     * and its icon together, so a later note click picks the right branch. Any other string is
     * ignored. A match requires loaded statistics, since the flag is written into them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String onEventStr) {
        //判断字符串相等一定要用equals，别用==，==只是判断两个你定义的字符串是否是一个对象，他不能判断字符串内容
        if (onEventStr.equals("notesave" + mUpdateBean.getQuestion_id())) {
            mUpdateBean.getmStaticsData().setIs_note(1);
            haveNoteimg();
        }
        if (onEventStr.equals("noteclear" + mUpdateBean.getQuestion_id())) {
            mUpdateBean.getmStaticsData().setIs_note(0);
            noNoteimg();
        }
    }

    /**
     * 题目收藏
     */
    private void submitFavorites(int operation) {
        // operation is sent as a string, "1" or "0". Both the reply and any error are ignored, so
        // the local state set by the collect click stays as it is whatever the server answers.
        HttpParams params = new HttpParams();
        params.put("question_id", mUpdateBean.getQuestion_id());
        //0是取消收藏  1是收藏
        params.put("operation", "" + operation);
        HttpManagerService.request(mContext, HttpMethod.POST, "https://service.example/index.php/api/collection/question", String.class, params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String data) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 笔记接口   笔记内容
     */
    public void getNoteData() {
        // Fetches the saved note with module_type "1". The server's message is always shown as a
        // toast. Only a "200" code opens the note popup, and its action opens the editor prefilled
        // with that content and the current note flag.
        HttpParams params = new HttpParams();
        params.put("module_type", "1");
        params.put("question_id", "" + mUpdateBean.getQuestion_id());
        HttpManagerService.request(mContext, HttpMethod.POST, "https://service.example/index.php/api/note/info", NoteBean.class, params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoteBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull NoteBean mNoteBean) {
                        ToastUtil.toastShortMessage(mNoteBean.getMessage());
                        if (mNoteBean.getCode().equals("200")) {
                            NotePopWindow mNotePopWindow = new NotePopWindow(getActivity(), mNoteBean.getData().getContent());
                            new XPopup.Builder(getActivity()).moveUpToKeyboard(false).asCustom(mNotePopWindow).show();
                            mNotePopWindow.setmNoteListener(new NoteListener() {
                                @Override
                                public void onDoClick() {
                                    Intent intent = new Intent(mContext, NoteNewActivity.class);
                                    intent.putExtra("question_id", mUpdateBean.getQuestion_id());
                                    intent.putExtra("notestr", mNoteBean.getData().getContent());
                                    // The flag is read when the popup action runs, so a notesave
                                    // or noteclear event received in between is reflected here.
                                    intent.putExtra("noteStatus", "" + mUpdateBean.getmStaticsData().getIs_note());
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
