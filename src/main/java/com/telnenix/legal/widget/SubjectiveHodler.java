/*
 * Shows one analysis question as a custom RelativeLayout: it inflates the item layout, fills the
 * header, lists the sub-questions and builds a tab strip over a ViewPager with one
 * SplitViewFragment page per sub-question. The constructor stores the bean, total, exam id and
 * fragment manager before inflating, because initViews and the methods it calls read them. On each
 * page change the indicator line is recolored from the selected sub-question's answer state. A
 * floating button opens ComposeAnsActivity with this question's data, and dragging the abbr handle
 * resizes the bottom sheet and view3 together.
 */
package com.telnenix.legal.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.supporfragment.tablayout.MagicIndicator;
import cn.webdemo.com.supporfragment.tablayout.ViewPagerHelper;
import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the touch listener of the abbr handle, so onTouch only ever sees that
 * handle's events.
 */
public class SubjectiveHodler extends RelativeLayout implements View.OnTouchListener{
    public Context mContext;
    private QuestionBean.DataBean mUpdateBean;
    public LinePagerIndicator mIPagerIndicator;

    /**
     * Index of the selected page, set in onPageSelected and read by initColor to pick the
     * sub-question; stays 0 until the user changes page.
     */
    public int positio;
    private ImageView floatButton;//悬浮按钮
    private LinearLayout  linansData,lineview;

    private TextView  questiondetails_tv_title_gufen,questiondetails_tv_childTitle,questiontype,currenttxt;
    public NestedListView listview;

    //分段ViewPager数据
    public CommonNavigator mCommonNavigator;
    public MagicIndicator magicIndicator;                //导航栏
    public WrapContentHeightViewPager mQuestionViewpager;  //滑动控件
    public BaseViewPagerAdapter mBaseView;
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage;
    /**
     * Starts empty so the navigator reports zero tabs when the question has no sub-questions;
     * otherwise it is replaced with one title per sub-question.
     */
    public String[] mTitleList = new String[0];       //标题列表
    public FragmentManager mFragmentManager;
    private String   total,examid;
    public MyScrollView myscorllview;
    /**
     * Tracks the color initColor last gave the indicator; it starts as the selected color, which
     * is also the unanswered color.
     */
    public int defcolor;
    private ImageView abbr;
    private RelativeLayout bottom_sheet1;
    /**
     * Raw Y at ACTION_DOWN plus view3's height at that moment, so each move only subtracts the
     * current raw Y: down at 800 with height 200 gives 1000, a move to 700 gives height 300.
     */
    private float mPointerOffset;
    public View view3;
    public SubjectiveHodler(Context context, QuestionBean.DataBean itemData, String total, String examid, FragmentManager fragmentManager) {
        super(context);
        mContext=context;
        mUpdateBean=itemData;
        this.total=total;
        this.examid=examid;
        mFragmentManager=fragmentManager;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout.
        View   view=inflater.inflate(R.layout.layout_subject_item,this);
        initViews(view);

    }

    protected void initViews(View view) {
        lineview=view.findViewById(R.id.lineview);
        floatButton =view.findViewById(R.id.floatButton);
        // Only a default: putDataView below runs initDoAndNoDo, which may hide the button again.
        floatButton.setVisibility(VISIBLE);
        myscorllview=view.findViewById(R.id.myscorllview);
        linansData = view.findViewById(R.id.linansData);
        bottom_sheet1 = view.findViewById(R.id.bottom_sheet1);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mQuestionViewpager=view.findViewById(R.id.viewpager);
        questiondetails_tv_title_gufen =view.findViewById(R.id.questiondetails_tv_title_gufen);
        listview =view.findViewById(R.id.listview);
        questiontype =view.findViewById(R.id.questiontype);
        currenttxt =view.findViewById(R.id.currenttxt);
        view3 =view.findViewById(R.id.view3);
        questiondetails_tv_childTitle =view.findViewById(R.id.questiondetails_tv_childTitle);
        abbr =view.findViewById(R.id.abbr);
        abbr.setOnTouchListener(this);
        questiontype.setText("分析题");
        // Shows position over total, e.g. sort number 3 and total "10" give "3/10".
        currenttxt.setText(mUpdateBean.getSort_num()+"/"+total);
        questiondetails_tv_childTitle.setText(mUpdateBean.getNumber()+"."+mUpdateBean.getTitle());
        questiondetails_tv_title_gufen.setText(mUpdateBean.getQuestion_type());
        defcolor=getContext().getResources().getColor(R.color.indicatorselectcolor);
        // Must run after all the lookups above, since it uses lineview, linansData, floatButton,
        // listview, the indicator and the pager.
        putDataView();
        floatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Most extras are built by concatenating with "", so a null field arrives as the
                // text "null"; only ans is the raw list and flag is the int 1.
                Intent   intent=new Intent(getContext(), ComposeAnsActivity.class);
                intent.putExtra("title",""+mUpdateBean.getTitle());
                intent.putExtra("ans", (Serializable) mUpdateBean.getMinor_topic());
                // Passes the text shown in currenttxt, such as "3/10", rather than recomputing it.
                intent.putExtra("counts",""+currenttxt.getText().toString());
                intent.putExtra("question_id",""+mUpdateBean.getQuestion_id());
                intent.putExtra("examid",""+examid);
                intent.putExtra("titleimg",""+mUpdateBean.getTitle_img());
                intent.putExtra("tihao",""+mUpdateBean.getNumber());
                intent.putExtra("flag",1);
                // Starting an activity from a context that is not an Activity requires a new task,
                // and getContext here is whatever context built this view.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }
    /**
     * Visibility is set first, then the sub-question list, tabs and pager are built.
     */
    public void  putDataView(){
        initDoAndNoDo();
        getSplitData();
    }
//初始化布局状态
    public void initDoAndNoDo() {
        lineview.setVisibility(GONE);
        //未做数据
        if (mUpdateBean.getOwnerAnswer().equals("")){
            lineview.setVisibility(GONE);
            linansData.setVisibility(GONE);
        }else {
            linansData.setVisibility(VISIBLE);
            // A submitAns of 1 hides the compose button; any other value shows it.
            if (mUpdateBean.getSubmitAns()==1){
                floatButton.setVisibility(GONE);
            }
            else{
                floatButton.setVisibility(VISIBLE);
            }
        }
    }
    //得到分段子板块数据（切换条与Viewpager）
    public void getSplitData() {
            //判断是否含有子板块
            if (mUpdateBean.getMinor_topic() != null && mUpdateBean.getMinor_topic().size() > 0) {
                listviewpage=new ArrayList<>();
                mTitleList = new String[mUpdateBean.getMinor_topic().size()];
                //            子板块子问
                CommAdapter  ansAdapter=new CommAdapter<QuestionBean.DataBean.MinorTopic>(mUpdateBean.getMinor_topic(), getContext(), R.layout.item_ans) {
                    @Override
                    protected void convert(ViewHolder holder, QuestionBean.DataBean.MinorTopic item, int position) {
                        EditText titleView=  holder.getView(R.id.ansid);
                        ImageView imgVew=holder.getView(R.id.img);
                        titleView.setText(item.getTitle());
                        if (item!=null&&item.getTitle_img()!=null&&!item.getTitle_img().equals("")){
                            imgVew.setVisibility(VISIBLE);
                            Glide.with(SubjectiveHodler.this.getContext()).load(item.getTitle_img()).into(imgVew);
                        }else{
                            imgVew.setVisibility(GONE);
                        }
                    }
                };
                listview.setAdapter(ansAdapter);
                // One tab and one page per sub-question, with 1-based titles: three sub-questions
                // give 第1问, 第2问, 第3问. Each page's bundle carries that sub-question as JSON, the
                // whole list as JSON, the ids and the submit flag.
                for (int i1 = 0; i1 < mUpdateBean.getMinor_topic().size(); i1++) {
                    mTitleList[i1] = "第" + (i1 + 1) + "问";
                    Bundle bundle = new Bundle();
                    bundle.putString("model", new Gson().toJson(mUpdateBean.getMinor_topic().get(i1)).toString());
                    bundle.putString("models", new Gson().toJson(mUpdateBean.getMinor_topic()).toString());
                    bundle.putString("question_id",mUpdateBean.getQuestion_id());
                    bundle.putString("exam_id", examid);
                    bundle.putString("titleimg",""+mUpdateBean.getTitle_img());
                    bundle.putString("tihao",""+mUpdateBean.getNumber());
                    bundle.putInt("submitans",mUpdateBean.getSubmitAns());
                    listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i1], SplitViewFragment.class, bundle));
                }
            }
            mCommonNavigator = new CommonNavigator(getContext());
            mCommonNavigator.setScrollPivotX(0.65f);
            //自定义导航栏
            mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    // Null-guarded count; with the default empty array it is 0.
                    return mTitleList == null ? 0 : mTitleList.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Values in dp are converted to pixels: 10dp before each title and 20dp after
                    // it.
                    layoutParams.leftMargin = CommonUtil.dip2px(getContext(), 10);
                    layoutParams.rightMargin = CommonUtil.dip2px(getContext(), 20);
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(mTitleList[index]);
                    simplePagerTitleView.setLayoutParams(layoutParams);
                    // The dimension is already in pixels, so the unit must be PX to avoid scaling
                    // it twice.
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                    simplePagerTitleView.setNormalColor(getContext().getResources().getColor(R.color.indicatornormalcolor));
                    simplePagerTitleView.setSelectedColor(getContext().getResources().getColor(R.color.indicatornormalcolor));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title jumps the pager to that index, and the page listener
                            // then recolors the indicator.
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
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    mIPagerIndicator=indicator;
                    //初始化颜色
                    initColor(mIPagerIndicator);
                    return indicator;
                }
            });
            magicIndicator.setNavigator(mCommonNavigator);
            mBaseView = new BaseViewPagerAdapter(getContext(), mFragmentManager, listviewpage);
            mQuestionViewpager.setAdapter(mBaseView);
            // Keeps one neighbouring page on each side alive, so swiping back does not rebuild the
            // fragment.
            mQuestionViewpager.setOffscreenPageLimit(1);
            mQuestionViewpager.setCurrentItem(0);
            mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Must be stored before initColor runs, because initColor reads positio to
                    // choose the sub-question.
                    positio=position;
                    //初始化颜色
                    initColor(mIPagerIndicator);
                    initDoAndNoDo();

                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Ties the tab strip to the pager, so scrolling the pager moves the indicator and the
            // selected title.
            ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);
        }
    /**
     * Not answered (is_answer 0) gives the selected color. When answered, isRight 1 gives green
     * and isRight 0 gives red. Any other isRight value leaves both the line and defcolor
     * unchanged.
     */
    public void initColor(LinePagerIndicator mIPagerIndicator) {
        if ((mUpdateBean.getMinor_topic().get(positio).getIs_answer()==0)){
            mIPagerIndicator.setColors(getContext().getResources().getColor(R.color.indicatorselectcolor));
            defcolor=getContext().getResources().getColor(R.color.indicatorselectcolor);
        }else{
            if ((mUpdateBean.getMinor_topic().get(positio).getIsRight()==1)){
                mIPagerIndicator.setColors(getContext().getResources().getColor(R.color.question_green_color));
                defcolor=getContext().getResources().getColor(R.color.question_green_color);
            }else if (mUpdateBean.getMinor_topic().get(positio).getIsRight()==0){
                mIPagerIndicator.setColors(getContext().getResources().getColor(R.color.question_red_color));
                defcolor=getContext().getResources().getColor(R.color.question_red_color);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)   view3.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_sheet1.getLayoutParams();
        final int action = event.getAction();
        int newHeight=0;
        // Masking removes the pointer-index bits, so multi-touch actions still match the cases
        // below.
        final int topAction = action & MotionEvent.ACTION_MASK;
        switch (topAction) {
            case MotionEvent.ACTION_DOWN:
                final float y = event.getRawY();
                // Uses view3's height as the start height; each move sets it equal to the sheet's
                // height, so the two stay in step.
                mPointerOffset = y+params2.height;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                final float y2 = event.getRawY();
                // Moving the finger up lowers raw Y and raises the height. The result is first
                // clamped at 0 and then at the handle's measured height, so the sheet never
                // shrinks below its own handle.
                newHeight = (int) (mPointerOffset - y2);
                newHeight = Math.max(0, newHeight);
                params.height=Math.max(newHeight,abbr.getMeasuredHeight());
                bottom_sheet1.setLayoutParams(params);
                // view3 copies the sheet's new height, so the next ACTION_DOWN reads a matching
                // start height.
                params2.height=params.height;
                view3.setLayoutParams(params2);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
}
