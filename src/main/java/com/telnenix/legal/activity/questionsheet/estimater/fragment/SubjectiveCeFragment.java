/*
 * Shows one analysis question (labelled "分析题") of an exam. It shows a position counter, the title,
 * an optional title image and one tab page per sub-question, and lets the user drag a handle to
 * resize a bottom sheet. initViews reads the question, total and exam id from the arguments and
 * binds the views. putDataView then sets the answer area's visibility and builds the sub-question
 * list, the tab navigator and a ViewPager of SplitViewFragment pages. The selected page index in
 * positio drives initColor, which tints the indicator from that sub-question's answered and
 * correctness flags. A submit event for this question id, received on the activity's bus, merges
 * new sub-question contents, rebuilds the pages and refreshes the answer area.
 */
package com.telnenix.legal.activity.questionsheet.estimater.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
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
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.Subjective.ComposeAnsActivity;
import com.telnenix.legal.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.legal.base.BaseFragment;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.widget.MyScrollView;
import com.telnenix.legal.widget.NestedListView;
import com.telnenix.legal.widget.WrapContentHeightViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnTouchListener so that drag gestures on the abbr handle reach onTouch.
 */
public class SubjectiveCeFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Kept at the same height as bottom_sheet1 whenever onTouch resizes the sheet.
     */
    public View view3;
    public MagicIndicator magicIndicator;
    public WrapContentHeightViewPager mQuestionViewpager;
    /**
     * Tab labels, one per sub-question. It starts empty, so the navigator count is 0 when the
     * question has no sub-questions, and onEventMainThread replaces it when the pages are rebuilt.
     */
    public String[] mTitleList = new String[]{};
    private TextView questiondetails_tv_childTitle;
    private TextView questiondetails_tv_title_gufen;
    /**
     * Page descriptors built in getSplitData; stays null when the question has no sub-questions.
     */
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage;
    private LinearLayout linansData;
    /**
     * Colour last applied to the indicator by initColor; initViews starts it at
     * indicatorselectcolor.
     */
    public int defcolor;
    public NestedListView listview;
    private TextView questiontype;
    private TextView currenttxt;
    /**
     * The question shown, read from the "questionBean" argument; onEventMainThread changes it in
     * place.
     */
    private QuestionBean.DataBean mUpdateBean;
    private LinearLayout lineview;
    private ImageView titleimg;
    private LinearLayout modeol;
    private ImageView floatButton;
    private RelativeLayout bottom_sheet1;
    private ImageView abbr;
    public MyScrollView myscorllview;
    /**
     * Sum of view3's height and the finger's raw Y at ACTION_DOWN; subtracting the current raw Y
     * gives the new height during a move.
     */
    private float mPointerOffset;
    private String total;
    public BaseViewPagerAdapter mBaseView;
    public CommonNavigator mCommonNavigator;
    public LinePagerIndicator mIPagerIndicator;
    /**
     * Index of the selected sub-question page, set in onPageSelected and read by initColor; it is
     * 0 until another page is selected.
     */
    public int positio;
    private String examid;

    @Override
    protected void initViews(ViewHolder holder, View rootView) {
        // Registers on the bus obtained for this activity so that onEventMainThread can receive
        // the submit event; onDestroy undoes it.
        EventBusActivityScope.getDefault(getActivity()).register(this);
        // The arguments are read before any view work, because every later step uses mUpdateBean,
        // total or examid.
        mUpdateBean = (QuestionBean.DataBean) this.getArguments().getSerializable("questionBean");
        total = this.getArguments().getString("total");
        examid = this.getArguments().getString("exam_id");
        modeol = (LinearLayout) holder.get(R.id.modeol);
        titleimg = (ImageView) holder.get(R.id.titleimg);
        lineview = (LinearLayout) holder.get(R.id.lineview);
        floatButton = (ImageView) holder.get(R.id.floatButton);
        // Visible by default; initDoAndNoDo hides it once submitAns is 1.
        floatButton.setVisibility(View.VISIBLE);
        myscorllview = (MyScrollView) holder.get(R.id.myscorllview);
        linansData = (LinearLayout) holder.get(R.id.linansData);

        bottom_sheet1 = (RelativeLayout) holder.get(R.id.bottom_sheet1);
        magicIndicator = (MagicIndicator) holder.get(R.id.magic_indicator);
        mQuestionViewpager = (WrapContentHeightViewPager) holder.get(R.id.viewpager);
        questiondetails_tv_title_gufen = (TextView) holder.get(R.id.questiondetails_tv_title_gufen);
        listview = (NestedListView) holder.get(R.id.listview);
        questiontype = (TextView) holder.get(R.id.questiontype);
        currenttxt = (TextView) holder.get(R.id.currenttxt);
        view3 = holder.get(R.id.view3);
        questiondetails_tv_childTitle = (TextView) holder.get(R.id.questiondetails_tv_childTitle);
        abbr = (ImageView) holder.get(R.id.abbr);
        // Touches on the abbr handle go to onTouch, which resizes the bottom sheet.
        abbr.setOnTouchListener(this);

        questiontype.setText("分析题");
        // Builds the counter from number "3" and total "10" as "3/10". Span 0–1 (the number) gets
        // a 20dp text size, span 2–4 ("10") is grey, and the slash is unstyled. Any exception
        // leaves currenttxt unchanged.
        try {
            ColorStateList csl = getActivity().getResources().getColorStateList(R.color.font_gray);
            SpannableStringBuilder ssb = new SpannableStringBuilder(mUpdateBean.getNumber() + "/" + total);
            TextAppearanceSpan textAppearanceSpans = new TextAppearanceSpan(null, Typeface.NORMAL, CommonUtil.dip2px(getActivity(), 20), null, null);
            ssb.setSpan(textAppearanceSpans, 0, mUpdateBean.getNumber().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextAppearanceSpan textAppearance = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
            ssb.setSpan(textAppearance, (mUpdateBean.getNumber() + "/").length(), (mUpdateBean.getNumber() + "/" + total).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            currenttxt.setText(ssb);
        } catch (Exception e) {
        }
        questiondetails_tv_childTitle.setText(mUpdateBean.getNumber() + "." + mUpdateBean.getTitle());
        questiondetails_tv_title_gufen.setText(mUpdateBean.getQuestion_type());
        // Starting indicator colour, the same one initColor uses for an unanswered sub-question.
        defcolor = getContext().getResources().getColor(R.color.indicatorselectcolor);
        // Must run after all views above are bound, since it toggles lineview, modeol, linansData
        // and floatButton and fills listview and the pager.
        putDataView();

        // The image view is shown only for a non-empty title_img URL; otherwise GONE removes it
        // from the layout.
        if (mUpdateBean != null && mUpdateBean.getTitle_img() != null && !mUpdateBean.getTitle_img().equals("")) {
            titleimg.setVisibility(View.VISIBLE);
            //图片处理
            Glide.with(getActivity())
                    .asBitmap()
                    .load(mUpdateBean.getTitle_img())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            //获取屏幕宽度
                            int screen_width = CommonUtil.getScreenWidth(getActivity()) - titleimg.getPaddingLeft() - titleimg.getPaddingRight();
                            //获取图片高度
                            int height = resource.getHeight();
                            int width = resource.getWidth();
                            //使用屏幕宽度求出等比例的高度
                            int new_height = (height * screen_width) / width;
                            //限制最大高度
                            if (new_height > 4096) {
                                new_height = 4090;
                            }
                            // A bitmap load gives a single still frame, so a URL ending in .gif
                            // (in any letter case) is loaded again with asGif to keep it animated
                            // at the computed size.
                            if (mUpdateBean.getTitle_img().toUpperCase().endsWith(".GIF")) {
                                Glide.with(mContext)
                                        .asGif()
                                        .load(mUpdateBean.getTitle_img())
                                        .override(screen_width, new_height)
                                        .into(titleimg);
                            } else {
                                // Other images reuse the bitmap already decoded, at the computed
                                // width and height.
                                Glide.with(mContext)
                                        .load(resource)
                                        .override(screen_width, new_height)
                                        .optionalCenterCrop()
                                        .into(titleimg);
                            }
                        }


                    });
            titleimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title image opens it through CommonUtil.showImag with its URL.
                    CommonUtil.showImag(getActivity(), titleimg, mUpdateBean.getTitle_img());
                }
            });
        } else {
            titleimg.setVisibility(View.GONE);
        }

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the question to the answer composer. Each "" + prefix turns a null value
                // into the string "null" rather than a null extra. "counts" carries the counter
                // text, such as "3/10". "ans" carries the sub-question list, which the cast
                // requires to be Serializable.
                Intent intent = new Intent(getContext(), ComposeAnsActivity.class);
                intent.putExtra("title", "" + mUpdateBean.getTitle());
                intent.putExtra("ans",(Serializable) mUpdateBean.getMinor_topic());
                intent.putExtra("counts", "" + currenttxt.getText().toString());
                intent.putExtra("question_id", "" + mUpdateBean.getQuestion_id());
                intent.putExtra("examid", "" + examid);
                intent.putExtra("titleimg", "" + mUpdateBean.getTitle_img());
                intent.putExtra("tihao", "" + mUpdateBean.getNumber());
                intent.putExtra("flag", 1);
                // NEW_TASK lets startActivity run from a context that need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Visibility is set before the list, tabs and pager are built; getIndicator colours the line
     * from the sub-question at positio.
     */
    public void putDataView() {
        initDoAndNoDo();
        getSplitData();
    }

    /**
     * Always hides lineview and modeol. linansData shows only when ownerAnswer is non-empty, and
     * in that case the float button is hidden if submitAns is 1. With no answer, the float button
     * keeps whatever visibility it had. onPageSelected and onEventMainThread call this again.
     */
    public void initDoAndNoDo() {
        lineview.setVisibility(View.GONE);
        modeol.setVisibility(View.GONE);

        // An empty ownerAnswer means the user has not answered yet.
        if (mUpdateBean.getOwnerAnswer().equals("")) {
            //用户未答题时，隐藏答案显示项
            lineview.setVisibility(View.GONE);
            linansData.setVisibility(View.GONE);
        } else {
            //根据是否解析显示解析内容
            linansData.setVisibility(View.VISIBLE);
            if (mUpdateBean.getSubmitAns() == 1){
                floatButton.setVisibility(View.GONE);
            }else {
                floatButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds three views of the same sub-question list: listview rows, tab labels and
     * SplitViewFragment pages. It then links the navigator and the pager.
     */
    public void getSplitData() {
        //分析题分题
        if (mUpdateBean.getMinor_topic() != null && mUpdateBean.getMinor_topic().size() > 0) {
            listviewpage = new ArrayList<>();
            mTitleList = new String[mUpdateBean.getMinor_topic().size()];
            // Each row shows a sub-question title in an EditText, plus its image when title_img is
            // non-empty. The else branch hides the image so that a row never keeps an earlier
            // visibility.
            CommAdapter commAdapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(mUpdateBean.getMinor_topic(), getContext(), R.layout.item_ans) {
                @Override
                protected void convert(com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder holder
                        , QuestionBean.DataBean.MinorTopic item, int position) {
                    EditText edittext = (EditText) holder.getView(R.id.ansid);
                    ImageView img = (ImageView) holder.getView(R.id.img);
                    edittext.setText(item.getTitle());
                    if (item != null && item.getTitle_img() != null && !item.getTitle_img().equals("")) {
                        img.setVisibility(View.VISIBLE);
                        Glide.with(SubjectiveCeFragment.this.getContext()).load(item.getTitle_img()).into(img);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }
            };
            listview.setAdapter(commAdapter);

            // Sub-question i gets the label "第(i+1)问", and its page bundle holds that sub-question
            // and the whole list as JSON, plus the shared question fields. Three sub-questions
            // give labels 1 to 3 and three pages.
            for (int i = 0; i < mUpdateBean.getMinor_topic().size(); i++) {
                mTitleList[i] = "第" + (i + 1) + "问";
                Bundle bundle = new Bundle();
                bundle.putString("model", new Gson().toJson(mUpdateBean.getMinor_topic().get(i)).toString());
                bundle.putString("models", new Gson().toJson(mUpdateBean.getMinor_topic()).toString());
                bundle.putString("question_id", mUpdateBean.getQuestion_id());
                bundle.putString("exam_id", examid);
                bundle.putString("titleimg", "" + mUpdateBean.getTitle_img());
                bundle.putString("tihao", "" + mUpdateBean.getNumber());
                // Copies the current submit flag, so these bundles keep the old value until
                // onEventMainThread rebuilds the pages.
                bundle.putInt("submitans", mUpdateBean.getSubmitAns());
                listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SplitViewFragment.class, bundle));
            }
        }

        mCommonNavigator = new CommonNavigator(getContext());
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads mTitleList on each call, so replacing the array and notifying the
                // navigator changes the tab count.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pa.leftMargin = CommonUtil.dip2px(getContext(), 10);
                pa.rightMargin = CommonUtil.dip2px(getContext(), 20);
                // Normal and selected colours are the same, so the text colour does not change on
                // selection.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleList[index]);
                simplePagerTitleView.setLayoutParams(pa);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                simplePagerTitleView.setNormalColor(getContext().getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setSelectedColor(getContext().getResources().getColor(R.color.indicatornormalcolor));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final per tab, so each listener switches the pager to its own
                        // page.
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed 20dp-wide, 4dp-high line with 2dp rounded corners. It is kept in
                // mIPagerIndicator so that onPageSelected can recolour it.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                mIPagerIndicator = indicator;
                // Coloured at creation for the sub-question at positio.
                initColor(indicator);
                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);
        // The child fragment manager makes the SplitViewFragment pages children of this fragment.
        mBaseView = new BaseViewPagerAdapter(getContext(), getChildFragmentManager(), listviewpage);
        mQuestionViewpager.setAdapter(mBaseView);
        // Keeps one page on each side of the current page alive.
        mQuestionViewpager.setOffscreenPageLimit(1);
        mQuestionViewpager.setCurrentItem(0);
        mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // positio must be set before initColor, which reads the sub-question at that
                // index.
                positio = position;
                //选中
                initColor(mIPagerIndicator);
                initDoAndNoDo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links indicator and pager, so that scrolling and tab taps keep both in step.
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);
    }

    /**
     * Picks the colour from the sub-question at positio. is_answer 0 gives indicatorselectcolor.
     * Otherwise isRight 1 gives green and isRight 0 gives red, so is_answer 1 with isRight 0 shows
     * red. Any other isRight value leaves both the indicator and defcolor unchanged.
     */
    public void initColor(LinePagerIndicator indicator) {
        if (mUpdateBean.getMinor_topic().get(positio).getIs_answer() == 0) {
            indicator.setColors(getContext().getResources().getColor(R.color.indicatorselectcolor));
            defcolor = getContext().getResources().getColor(R.color.indicatorselectcolor);
        } else if (mUpdateBean.getMinor_topic().get(positio).getIsRight() == 1) {
            indicator.setColors(getContext().getResources().getColor(R.color.question_green_color));
            defcolor = getContext().getResources().getColor(R.color.question_green_color);
        } else if (mUpdateBean.getMinor_topic().get(positio).getIsRight() == 0) {
            indicator.setColors(getContext().getResources().getColor(R.color.question_red_color));
            defcolor = getContext().getResources().getColor(R.color.question_red_color);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The casts show that view3 sits in a LinearLayout and bottom_sheet1 in a RelativeLayout,
        // so each needs its own LayoutParams type.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view3.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)bottom_sheet1.getLayoutParams();
        // ACTION_MASK drops the pointer index bits from the action before it is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Taking view3's height makes later moves relative to the sheet's size at the
                // moment of touch.
                mPointerOffset = layoutParams1.height+event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up grows the sheet. Start height 600 at raw Y 1500 gives offset 2100,
                // and moving to Y 1300 gives 800. The result never goes below 100dp plus the
                // handle's measured height.
                layoutParams.height=Math.max(Math.max(0,(int)(mPointerOffset-event.getRawY())), CommonUtil.dip2px(getActivity(),100)+abbr.getMeasuredHeight());
                bottom_sheet1.setLayoutParams(layoutParams);
                // view3 takes the sheet's new height, so both grow and shrink together.
                layoutParams1.height=layoutParams.height;
                view3.setLayoutParams(layoutParams1);
                break;
        }
        // Returning true claims the gesture, so move events keep arriving after ACTION_DOWN.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_subject_item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBusActivityScope.getDefault(getActivity()).unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThing<List<QuestionBean.DataBean.MinorTopic>> things) {
        // Only the string "examsubmitAns" plus this question's id is handled, so fragments for
        // other questions on the same bus ignore the event.
        if (things.getOnEventStr().equals("examsubmitAns" + mUpdateBean.getQuestion_id())) {
            // A non-empty ownerAnswer together with submitAns 1 makes initDoAndNoDo show the
            // answer area and hide the float button. These two fields are set even when the
            // event's list is empty.
            mUpdateBean.setOwnerAnswer("2");
            mUpdateBean.setSubmitAns(1);
            if (things.getOnEventMessage()!= null &&things.getOnEventMessage().size() > 0){
                for (int i = 0 ; i < things.getOnEventMessage().size() ; i ++){
                    // Matches sub-questions by id and copies content and images. Sub-questions
                    // with no match keep their old values.
                    for (int j = 0; j <  mUpdateBean.getMinor_topic().size() ; j ++){
                        if(things.getOnEventMessage().get(i).getId().equals(mUpdateBean.getMinor_topic().get(j).getId())){
                            mUpdateBean.getMinor_topic().get(j).setContent(things.getOnEventMessage().get(i).getContent());
                            mUpdateBean.getMinor_topic().get(j).setImgs(things.getOnEventMessage().get(i).getImgs());
                        }
                    }
                }
                // Pages are rebuilt from the event's list, not from mUpdateBean's. This local list
                // goes to the adapter, while the listviewpage field keeps the list built in
                // getSplitData.
                List<BaseViewPagerAdapter.PagerInfo> listviewpage = new ArrayList<>();
                mTitleList = new String[things.getOnEventMessage().size()];
                for (int i = 0; i < things.getOnEventMessage().size(); i++) {
                    mTitleList[i] = "第" + (i + 1) + "问";
                    Bundle bundle = new Bundle();
                    bundle.putString("model", new Gson().toJson(things.getOnEventMessage().get(i)).toString());
                    bundle.putString("models", new Gson().toJson(things.getOnEventMessage()).toString());
                    bundle.putString("question_id", mUpdateBean.getQuestion_id());
                    bundle.putString("exam_id", ""+examid);
                    bundle.putString("titleimg", "" + mUpdateBean.getTitle_img());
                    bundle.putString("tihao", "" + mUpdateBean.getNumber());
                    bundle.putInt("submitans", mUpdateBean.getSubmitAns());
                    listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SplitViewFragment.class, bundle));
                }
                // mTitleList has already been replaced, so the navigator's count and labels follow
                // the new list.
                mCommonNavigator.notifyDataSetChanged();
                mBaseView.setPageInfo(listviewpage);
                mBaseView.notifyDataSetChanged();
                // Run last, so the answer area reflects the submitted state just written to
                // mUpdateBean.
                initDoAndNoDo();
            }
        }
    }
}
