/*
 * Shows one analysis question ("分析题") from a QuestionBean.DataBean as a self-contained view: a
 * number/total counter, title, source, answer statistics with difficulty stars, user labels, and
 * the sub-questions both as a list and as a tabbed pager. The constructor inflates the layout and
 * initViews binds the views, then putDataView fills each section in turn. Two self-grade buttons
 * post right or wrong to the server; on success they update the shared mUpdateBean and redraw the
 * answer state and tab color from it. Network calls run on the io scheduler and deliver results on
 * the main thread. Answer state is also reported to the caller's Handler, and a drag handle
 * resizes a bottom sheet.
 */
package com.telnenix.legal.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.telnenix.legal.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.bean.BiaoqianBeab;
import com.telnenix.legal.bean.QuestionBean;
import com.telnenix.legal.httpManage.HttpManageApi;
import com.telnenix.legal.httpManage.HttpManagerService;
import com.telnenix.legal.popwondow.LabelPopWindow;
import com.telnenix.legal.utils.ColorPhrase;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.interfaceIml.BiaoqianInterface;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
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

import org.json.JSONObject;

/**
 * The view is built for one question bean; every section reads that bean, and dopostAnswerRight
 * writes back its answer fields. The drag handle's touch events are routed to this class's
 * onTouch.
 */
public class SubjectiveDaHodler extends RelativeLayout implements View.OnTouchListener {

    public FragmentManager mFragmentManager;
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage;
    /**
     * Starts as an empty array so the navigator adapter reports zero tabs when the bean has no
     * sub-topics; getSplitData replaces it with one title per sub-topic.
     */
    public String[] mTitleList = new String[]{};
    private TextView questiondetails_tv_childTitle;
    private QuestionBean.DataBean mUpdateBean;
    public Activity mContext;
    public NestedListView listview;
    private TextView questiontype;
    public View view3;
    private TextView currenttxt;
    public LinearLayout modeol;
    public TextView zuocuol, zuoduil;
    /**
     * Index of the last page selected in the sub-question pager, kept so a successful self-grade
     * can return the pager to that page.
     */
    public int positio;
    /**
     * Holds the same color that initColor last gave the tab indicator: the select color while
     * unanswered, green or red once graded.
     */
    public int defcolor;
    private String total;
    private String exam_id;
    private LinearLayout lineview;
    private LinearLayout mRadioGroup_content;
    private LinearLayout linbiaoqian;
    private RelativeLayout rl_column;
    private LinearLayout ll_more_columns;
    private TextView souceText;
    private TextView questiondetails_tv_title_gufen;
    /**
     * Supplied by the caller and sent a message on every initDoAndNoDo call, including the first
     * one during construction, so it must not be null.
     */
    private Handler handler;
    private RelativeLayout bottom_sheet1;

    /**
     * Raw screen Y of the finger at ACTION_DOWN plus view3's height at that moment; each
     * ACTION_MOVE subtracts the current raw Y from it to get the new sheet height.
     */
    private float mPointerOffset;
    public ImageView floatButton;
    public MyScrollView myscorllview;
    private ImageView abbr;
    private LinearLayout linansData;
    private Button questiondetails_btn_commentNum;
    private LinearLayout questiondetails_layout_diff;
    private TextView questiondetails_tv_statistics;
    private TextView biaotxt;
    public LinePagerIndicator mIPagerIndicator;
    public CommonNavigator mCommonNavigator;
    public WrapContentHeightViewPager mQuestionViewpager;
    public BaseViewPagerAdapter mBaseView;
    public MagicIndicator magicIndicator;
    private HorizontalScrollView mColumnHorizontalScrollView;

    /**
     * All setup runs here, so the bean, total, handler and fragment manager must be ready before
     * construction. initViews at once reads the bean, starts the label request and sends a handler
     * message.
     */
    public SubjectiveDaHodler(Activity context, QuestionBean.DataBean updateBean, String total, String exam_id, Handler handler, FragmentManager mFragmentManager) {
        super(context);
        this.mContext = context;
        this.mUpdateBean = updateBean;
        this.total = total;
        this.exam_id = exam_id;
        this.handler = handler;
        this.mFragmentManager = mFragmentManager;
        // Passing this as the root attaches the inflated layout to this RelativeLayout, so the
        // returned view is this view and findViewById searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subject_item, this);
        initViews(view);
    }

    protected void initViews(View view) {
        lineview = view.findViewById(R.id.lineview);
        questiondetails_tv_title_gufen = view.findViewById(R.id.questiondetails_tv_title_gufen);
        myscorllview = view.findViewById(R.id.myscorllview);
        linansData = view.findViewById(R.id.linansData);
        bottom_sheet1 = view.findViewById(R.id.bottom_sheet1);
        floatButton = view.findViewById(R.id.floatButton);
        floatButton.setVisibility(GONE);
        questiondetails_btn_commentNum = view.findViewById(R.id.questiondetails_btn_commentNum);
        questiondetails_layout_diff = view.findViewById(R.id.questiondetails_layout_diff);
        questiondetails_tv_statistics = view.findViewById(R.id.questiondetails_tv_statistics);
        linbiaoqian = view.findViewById(R.id.linbiaoqian);
        biaotxt = view.findViewById(R.id.biaotxt);
        rl_column = view.findViewById(R.id.rl_column);
        modeol = view.findViewById(R.id.modeol);
        zuoduil = view.findViewById(R.id.zuoduil);
        zuocuol = view.findViewById(R.id.zuocuol);
        mColumnHorizontalScrollView = view.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = view.findViewById(R.id.mRadioGroup_content);
        ll_more_columns = view.findViewById(R.id.ll_more_columns);

        souceText = view.findViewById(R.id.souceText);

        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        mQuestionViewpager = view.findViewById(R.id.viewpager);
        listview = view.findViewById(R.id.listview);
        questiontype = view.findViewById(R.id.questiontype);
        currenttxt = view.findViewById(R.id.currenttxt);
        view3 = view.findViewById(R.id.view3);

        questiondetails_tv_childTitle = view.findViewById(R.id.questiondetails_tv_childTitle);
        abbr = view.findViewById(R.id.abbr);
        // abbr acts as the drag handle; its touches drive the bottom sheet resizing in onTouch.
        abbr.setOnTouchListener(this);
        questiontype.setText("分析题");
        try {
            // For number "3" and total "20" the text is "3/20", and the span below enlarges only
            // the first character. If getNumber() returns null, the text becomes "null/20" and the
            // length() call throws. The catch then leaves the counter's layout text in place.
            SpannableStringBuilder builder = new SpannableStringBuilder(mUpdateBean.getNumber() + "/" + total);
            // TextAppearanceSpan takes its size in pixels, hence the dip-to-pixel conversion of
            // 20.
            TextAppearanceSpan numberSizeSpan = new TextAppearanceSpan(null, Typeface.NORMAL, CommonUtil.dip2px(mContext, 20), null, null);
            builder.setSpan(numberSizeSpan, 0, mUpdateBean.getNumber().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            currenttxt.setText(builder);
        } catch (Exception e) {

        }

        questiondetails_tv_childTitle.setText(mUpdateBean.getNumber() + "." + mUpdateBean.getTitle());
        questiondetails_tv_title_gufen.setText(mUpdateBean.getQuestion_type());


        // Starting color before any answer state is known; initColor overwrites it when the
        // indicator is built.
        defcolor = mContext.getResources().getColor(R.color.indicatorselectcolor);

        // Must run after all views are bound, because it fills sources, labels, statistics, answer
        // state and the pager from the bean.
        putDataView();

        // "1" marks the question as answered right and "0" as wrong. The same values are stored as
        // ownerAnswer and parsed into isRight on success.
        zuoduil.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dopostAnswerRight("1");
            }
        });

        zuocuol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dopostAnswerRight("0");
            }
        });
    }

    public void putDataView() {
        souceText.setText("来源：" + mUpdateBean.getSource());
        // Starts an asynchronous request, so the label row is filled later on the main thread. The
        // remaining steps run at once.
        getBiaoData();
        initStaticData();
        initDoAndNoDo();
        getSplitData();
    }

    public void scrollToView() {
        // Scrolls down by the sub-topic list's measured height, moving past the list to what
        // follows it. Before the first layout pass the measured height is 0 and nothing moves.
        myscorllview.scrollTo(0, listview.getMeasuredHeight());
    }

    public void dopostAnswerRight(final String status) {

        HttpParams params = new HttpParams();
        params.put("question_id", mUpdateBean.getQuestion_id(), new boolean[0]);
        params.put("is_right", "" + status, new boolean[0]);
        params.put("exam_id", "" + exam_id, new boolean[0]);

        // Posts question id, exam id and the right/wrong flag. A response whose "code" is not
        // "200", an error, or unparsable JSON leaves the bean and the screen unchanged.
        HttpManagerService.request(mContext, HttpMethod.POST, HttpManageApi.postexamAnswerRightApi, String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                // Writing both fields changes what initDoAndNoDo and initColor
                                // read. Before this, ownerAnswer is "" or "2" (unanswered); after
                                // it, the question counts as graded.
                                mUpdateBean.setOwnerAnswer(status);
                                mUpdateBean.setIsRight(Integer.parseInt(status));
                                // Hides the grading buttons, shows the answered section, and sends
                                // message 4 to the handler.
                                initDoAndNoDo();
                                mQuestionViewpager.setCurrentItem(positio);
                                // Makes the navigator rebuild from its adapter. Its getIndicator
                                // builds a new indicator and passes it through initColor, turning
                                // the line green for "1" or red for "0".
                                mCommonNavigator.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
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

    public void getSplitData() {
        if (mUpdateBean.getMinor_topic() != null && mUpdateBean.getMinor_topic().size() > 0) {
            CommAdapter topicAdapter = null;
            // Each row of the sub-topic list shows the topic title in an EditText, plus the topic
            // image when title_img is neither null nor empty. Images are loaded through Glide
            // bound to the activity.
            topicAdapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(mUpdateBean.getMinor_topic(), mContext, R.layout.item_ans) {


                @Override
                protected void convert(ViewHolder holder, final QuestionBean.DataBean.MinorTopic item, final int poi) {


                    final EditText ansid = holder.getView(R.id.ansid);
                    ImageView img = holder.getView(R.id.img);
                    ansid.setText(item.getTitle());
                    if (item == null || item.getTitle_img() == null || item.getTitle_img().equals("")) {
                        img.setVisibility(GONE);
                    } else {
                        img.setVisibility(VISIBLE);
                        Glide.with(SubjectiveDaHodler.this.mContext).load(item.getTitle_img()).into(img);

                    }


                }
            };

            listview.setAdapter(topicAdapter);
            listviewpage = new ArrayList<>();
            // One tab title and one pager page per sub-topic, in the same order, so tab index i
            // and page index i refer to the same sub-topic.
            mTitleList = new String[mUpdateBean.getMinor_topic().size()];

            for (int i = 0; i < mUpdateBean.getMinor_topic().size(); i++) {
                // Titles read "第1问", "第2问" and so on, counting from 1 while the index counts from
                // 0.
                mTitleList[i] = "第" + (i + 1) + "问";

                Bundle bundle = new Bundle();

                // Each page receives its own topic ("model") and the whole topic list ("models")
                // as Gson JSON, plus the parent question's id, exam id, title image, number and
                // submitAns flag. SplitViewFragment is created with this bundle.
                bundle.putString("model", new Gson().toJson(mUpdateBean.getMinor_topic().get(i)).toString());
                bundle.putString("models", new Gson().toJson(mUpdateBean.getMinor_topic()).toString());
                bundle.putString("question_id", mUpdateBean.getQuestion_id());
                bundle.putString("exam_id", "" + exam_id);
                bundle.putString("titleimg", "" + mUpdateBean.getTitle_img());
                bundle.putString("tihao", "" + mUpdateBean.getNumber());
                bundle.putInt("submitans", mUpdateBean.getSubmitAns());
                listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], SplitViewFragment.class, bundle));
            }

        }

        //导航栏数据
        mCommonNavigator = new CommonNavigator(mContext);
        // Scroll pivot for the tab strip: while scrolling, the selected tab is kept at 65% of the
        // strip's width.
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList == null ? 0 : mTitleList.length;

            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                LinearLayout.LayoutParams lp_width = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_width.leftMargin = CommonUtil.dip2px(mContext, 10);
                lp_width.rightMargin = CommonUtil.dip2px(mContext, 20);

                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index comes from the navigator and ranges over getCount(), which is
                // mTitleList.length, so it stays inside the array.
                simplePagerTitleView.setText(mTitleList[index]);
                simplePagerTitleView.setLayoutParams(lp_width);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping a tab switches the pager; the pager's listener then does the
                        // recoloring and handler work.
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (20dp), whatever the
                // tab title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Kept in a field so onPageSelected can recolor the current indicator without
                // rebuilding the navigator.
                mIPagerIndicator = indicator;
                initColor(indicator);

                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);

        // listviewpage is set only when the bean has sub-topics; otherwise it keeps its earlier
        // value, null for a fresh view.
        mBaseView = new BaseViewPagerAdapter(mContext, mFragmentManager, listviewpage);

        mQuestionViewpager.setAdapter(mBaseView);
        // Keeps one page on each side of the current one alive in the fragment manager.
        mQuestionViewpager.setOffscreenPageLimit(1);
        mQuestionViewpager.setCurrentItem(0);
        mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Saved so dopostAnswerRight can restore this page after the navigator is rebuilt.
                SubjectiveDaHodler.this.positio = position;
                initColor(mIPagerIndicator);
                // Re-sends the answer-state message (3 or 4) to the handler on every page change,
                // then scrolls past the sub-topic list.
                initDoAndNoDo();
                scrollToView();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Binds the tab strip to the pager's scroll and selection events so the indicator line
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);
    }

    public void initColor(LinePagerIndicator indicator) {
        // ownerAnswer "" or "2" counts as unanswered and keeps the select color. getOwnerAnswer()
        // must not be null here.
        if (mUpdateBean.getOwnerAnswer().equals("") || mUpdateBean.getOwnerAnswer().equals("2")) {
            indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
            defcolor = mContext.getResources().getColor(R.color.indicatorselectcolor);
        } else {
            // For a graded question, isRight 1 gives green and 0 gives red. Any other isRight
            // value leaves both the indicator and defcolor unchanged.
            if (mUpdateBean.getIsRight() == 1) {
                indicator.setColors(mContext.getResources().getColor(R.color.question_green_color));
                defcolor =  mContext.getResources().getColor(R.color.question_green_color);
            } else if (mUpdateBean.getIsRight() == 0) {
                indicator.setColors(mContext.getResources().getColor(R.color.question_red_color));
                defcolor = mContext.getResources().getColor(R.color.question_red_color);
            }

        }

    }

    public void initStaticData() {


        String rightRate = "0";
        double rightRatePercent = 0;

        // The guard keeps the division away from a zero total; with no attempts the rate stays "0"
        // and the percent stays 0.
        if (mUpdateBean.getRight_count() + mUpdateBean.getWrong_count() > 0) {
            // The cast forces floating-point division. With 3 right and 1 wrong this gives 300 /
            // 4.0 = 75.0; CommonUtil.getNumber then formats it for display.
            rightRatePercent = (mUpdateBean.getRight_count() * 100) / ((double) (mUpdateBean.getRight_count() + mUpdateBean.getWrong_count()));
            rightRate = CommonUtil.getNumber(rightRatePercent);
        }

        questiondetails_btn_commentNum.setText(mUpdateBean.getComment_count() + "评论");
        CharSequence format = ColorPhrase.from("统计：全部考生作答" + (mUpdateBean.getRight_count() + mUpdateBean.getWrong_count()) + "次，对" + mUpdateBean.getRight_count() + "次，正确率" + rightRate + "%")
                .withSeparator("{}")
                .innerColor(0xffef4d3f)
                .outerColor(0xff000000)
                .format();
        questiondetails_tv_statistics.setText(format);


        // Clearing first keeps repeated calls from piling up duplicate labels and stars.
        questiondetails_layout_diff.removeAllViews();

        TextView textView = new TextView(mContext);
        textView.setTextSize(12);
        textView.setTextColor(mContext.getResources().getColor(R.color.black));
        textView.setText("难度：");
        LinearLayout.LayoutParams lp_width = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margin in raw pixels, not dp.
        lp_width.rightMargin = 10;
        textView.setLayoutParams(lp_width);
        questiondetails_layout_diff.addView(textView);

        // A higher right rate means fewer stars, that is, an easier question. 75.0 fails the >95
        // and >80 tests and passes >60, giving 3 stars. A question nobody has answered (0%) gets
        // 5.
        int starnum = rightRatePercent > 95 ? 1 : (rightRatePercent > 80 ? 2 : (rightRatePercent > 60 ? 3 : (rightRatePercent > 30 ? 4 : 5)));

        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(mContext);
            // The first starnum of the five images are yellow and the rest gray; 3 stars gives
            // three yellow then two gray.
            if (i < starnum) {
                imageView.setImageResource(R.drawable.icon_star_yellow);
            } else {
                imageView.setImageResource(R.drawable.icon_star_gary);
            }
            questiondetails_layout_diff.addView(imageView);
        }


    }

    /**
     * 获取标签数据
     */
    public void getBiaoData() {

        final HttpParams params = new HttpParams();
        params.put("question_id", mUpdateBean.getQuestion_id(), new boolean[0]);

        // Asks the server for the question's labels, parsed straight into BiaoqianBeab.
        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.example/index.php/question/main/label", BiaoqianBeab.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BiaoqianBeab>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BiaoqianBeab beab) {

                        if (beab.getCode().equals("200")) {
                            // The "more" button opens the popup with the list from this response,
                            // and is rebound on each successful fetch.
                            final List<BiaoqianBeab.DataBean> mList = beab.getData();

                            initBiaoQianData(mList);

                            ll_more_columns.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLabelPopup(mList, v);
                                }
                            });

                        } else {
                            // A non-"200" code and a failed request both give the same result: "?"
                            // marker and no chips.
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

    public void initDoAndNoDo() {

        // Answer data is made visible on every call, whatever the state.
        linansData.setVisibility(VISIBLE);

        if (mUpdateBean.getOwnerAnswer().equals("")
                || mUpdateBean.getOwnerAnswer().equals("2")) {
            lineview.setVisibility(GONE);
            modeol.setVisibility(VISIBLE);

            Message msg = Message.obtain();
            msg.obj = mUpdateBean.getQuestion_id();
            msg.what = 3;
            handler.sendMessage(msg);

        } else {
            modeol.setVisibility(GONE);
            lineview.setVisibility(VISIBLE);
            // Graded state: the buttons hide and lineview shows, and the handler gets what = 4
            // with the question id.
            Message msg = Message.obtain();
            msg.obj = mUpdateBean.getQuestion_id();
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }

    /**
     * 标签数据处理
     */
    public void initBiaoQianData(List<BiaoqianBeab.DataBean> dataBiao) {

        // A null or empty list shows "标签：？" with no chips and returns before dataBiao.get(0) is
        // reached.
        if (dataBiao != null && dataBiao.size() > 0) {
            biaotxt.setText("标签：");
        } else {
            mRadioGroup_content.removeAllViews();
            biaotxt.setText("标签：？");
            return;
        }


        mRadioGroup_content.removeAllViews();

        // Only the first label's count decides the mode. Below 3, the row shows a single prompt
        // chip ("点击为本题添加标签") instead of any label.
        if (dataBiao.get(0).getCount() < 3) {
            View viewitem = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
            TextView mView = (TextView) viewitem.findViewById(R.id.bqview);
            mView.setBackgroundResource(R.drawable.gray_deek_round_bg);
            mView.setTextColor(mContext.getResources().getColor(R.color.font_back));
            mView.setText("点击为本题添加标签");
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLabelPopup(dataBiao, v);

                }
            });

            mRadioGroup_content.addView(mView);

        } else {
            // show at most the first three labels
            for (int i = 0; i < 3 && i < dataBiao.size(); i++) {
                // Labels with fewer than 3 votes are skipped rather than replaced. With counts 5,
                // 2, 4 in the first three slots, only the first and third appear, so fewer than
                // three chips can show.
                if (dataBiao.get(i).getCount() < 3) {
                    continue;
                }
                View viewitem = LayoutInflater.from(mContext).inflate(R.layout.layout_biaoqian_item, null);
                TextView mView = (TextView) viewitem.findViewById(R.id.bqview);
                LinearLayout.LayoutParams lp_width = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_width.rightMargin = 20;
                mView.setText(dataBiao.get(i).getLabel() + " " + dataBiao.get(i).getCount());
                // Color.parseColor throws IllegalArgumentException if the server's color string
                // cannot be parsed.
                mView.setTextColor(Color.parseColor(dataBiao.get(i).getColor()));
                mView.setLayoutParams(lp_width);
                mView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip opens the popup with the whole label list, not only the one
                        // tapped.
                        showLabelPopup(dataBiao, v);
                    }
                });
                mRadioGroup_content.addView(mView);
            }
        }



    }

    public void showLabelPopup(final List<BiaoqianBeab.DataBean> list, View v) {

        LabelPopWindow mPop = new LabelPopWindow(mContext, list, new BiaoqianInterface() {
            @Override
            public void mBiaoianLinster(List<BiaoqianBeab.DataBean> mList, boolean isask) {
                // The chips are redrawn from the popup's list at once, before the server has
                // stored the choice.
                initBiaoQianData(mList);

                StringBuilder builder = new StringBuilder();
                List<String> selectedIds = new ArrayList<>();
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        // A label counts as chosen by the user when its user_label is "1".
                        if (mList.get(i).getUser_label().equals("1")) {
                            selectedIds.add(mList.get(i).getId());
                        }
                    }

                    if (selectedIds.size() > 0) {
                        // Chosen ids are joined with commas and no trailing comma: ids "4" and "9"
                        // give "4,9". With none chosen the string is empty.
                        for (int i = 0; i < selectedIds.size(); i++) {
                            builder.append(selectedIds.get(i));
                            if (i < selectedIds.size() - 1) {
                                builder.append(",");
                            }
                        }
                    }

                    // Posted whenever the popup returns a non-empty list, even with no label
                    // chosen; a null or empty list posts nothing.
                    postBiaoqianData("" + mUpdateBean.getQuestion_id(), builder.toString(), mList);
                }

            }
        });
        new XPopup.Builder(mContext).asCustom(mPop).show();

    }

    /**
     * The response to this post is not read; a failed save reloads the chips from the server.
     */
    public void postBiaoqianData(String id, String ids, List<BiaoqianBeab.DataBean> list) {

        final HttpParams params = new HttpParams();
        params.put("question_id", id, new boolean[0]);
        // label_id carries the comma-separated id string built in showLabelPopup.
        params.put("label_id", ids, new boolean[0]);

        HttpManagerService.request(mContext, HttpMethod.POST, "https://api.example/index.php/api/question/setUserLabel", String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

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

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // view3 sits in a LinearLayout and bottom_sheet1 in a RelativeLayout, hence the two
        // LayoutParams types; any other parent types would make these casts throw.
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) view3.getLayoutParams();
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) bottom_sheet1
                .getLayoutParams();
        int action = event.getAction();

        // Masking strips the pointer-index bits so multi-touch variants still match the plain
        // action constants.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的手指位置加上当前高度
                mPointerOffset = lp3.height + event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                int tempLayoutY = 0;

                // 移动的时候，动态更新高度
                tempLayoutY = (int) (mPointerOffset - event.getRawY());
                // 高度不小于0
                tempLayoutY = Math.max(0, tempLayoutY);
                // 高度不小于拖动按钮的高度
                tempLayoutY = Math.max(tempLayoutY, abbr.getMeasuredHeight());
                // The sheet is resized first and view3 then copies the clamped height, so the two
                // always match after a move.
                lp4.height = tempLayoutY;
                bottom_sheet1.setLayoutParams(lp4);

                lp3.height = lp4.height;
                view3.setLayoutParams(lp3);

                break;

            default:
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the following move events coming to this
        // listener.
        return true;
    }

}
