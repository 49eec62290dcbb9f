/*
 * Pages through the questions in App.qIndfos, with one SubPubFragment per question built from a
 * Bundle of position, total and intent extras. A toolbar popup switches day or night mode and
 * steps the font size, saves the choice to SharedPreferences and posts it on LiveEventBus so open
 * pages can react. Leaving through the back button or Back clears the QbSdk WebView cache and
 * posts the question list on QuestionListRefresh for listeners to refresh.
 */
package com.telnenix.legal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.legal.App;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.pop.PopOriginalText;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.bean.QuestionNewListBean;
import com.telnenix.legal.event.EventThing;
import com.telnenix.legal.event.LiveDataConfiguration;
import com.telnenix.legal.fragment.SubPubFragment;
import com.telnenix.legal.popwondow.FontSizePopWindow;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.utils.interfaceIml.OptimizationSlipIml;
import com.telnenix.legal.widget.ViewPagerCompat;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

public class SubQuestionMainActivity extends BaseActivity implements OptimizationSlipIml, View.OnClickListener{

    private BaseViewPagerAdapter mAdapter;
    private ViewPagerCompat mQViewPager;
    /**
     * After initQDataInfo this holds the list object taken from App.qIndfos itself, not a copy,
     * and the same list is posted back on exit.
     */
    private List<QuestionNewListBean.QuestionBean> mDataList = new ArrayList<>();
    private TextView mChildView;
    private TextView mCommitView;
    private ImageView mBackView;
    private TextView mTitleView;
    //用于标识进行当时 q 题的下标。
    private int mCurrentItem = 0;
    private LinearLayout ll_test_pager;
    private TextView tv_question_original, tv_question_statistics, tv_question_test_paper;
    private String sid;
    private PopOriginalText originalTextPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_question_main;
    }

    @Override
    public void initView() {
        // Start page index passed in by the caller; defaults to 0.
        mCurrentItem = getIntent().getIntExtra("mCurrentItem",0);
        mBackView = (ImageView) findViewById(R.id.backview);
        mTitleView = (TextView) findViewById(R.id.title);
        mCommitView = (TextView) findViewById(R.id.commit);
        mChildView = (TextView) findViewById(R.id.questionList_tv_title);
        mQViewPager = (ViewPagerCompat) findViewById(R.id.viewpager);
        ll_test_pager = (LinearLayout) findViewById(R.id.ll_test_pager);
        tv_question_original = (TextView) findViewById(R.id.tv_question_original);
        tv_question_statistics = (TextView) findViewById(R.id.tv_question_statistics);
        tv_question_test_paper = (TextView) findViewById(R.id.tv_question_test_paper);
        // getExtras() returns null when the intent has no extras, and this line then throws, so
        // callers must supply them.
        sid = getIntent().getExtras().getString("sid","");
        if("2".equals(sid) || "3".equals(sid)){
            ll_test_pager.setVisibility(View.GONE);
        }else {
            ll_test_pager.setVisibility(View.GONE);
        }
        mBackView.setOnClickListener(this::onClick);
        mTitleView.setText(""+ getIntent().getExtras().getString("subName"));
        if(TextUtils.isEmpty(getIntent().getExtras().getString("childName"))){
            mChildView.setVisibility(View.GONE);
        }else {
            mChildView.setVisibility(View.VISIBLE);
            mChildView.setText(""+ getIntent().getExtras().getString("childName"));
        }
        mCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once on the first tap; later taps only toggle the same
                // instance open or closed.
                if (mFontSizePopWindow == null){
                    showDialogView(v);
                }
                mFontSizePopWindow.toggle();
            }
        });
    }

    private FontSizePopWindow mFontSizePopWindow;

    public void showDialogView(View v){
        // isClickThrough lets touches outside the popup reach the views underneath.
        mFontSizePopWindow = (FontSizePopWindow) new XPopup.Builder(this)
                .atView(v)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .isClickThrough(true)
                .autoOpenSoftInput(true)
                .asCustom(new FontSizePopWindow(this, new FontSizePopWindow.FontSizeIml() {
                    @Override
                    public void mFontSizeOnclick(int type) {
                        // Type 0 saves day mode true and type 1 saves false. Types 2 and 3 move
                        // the font size, default 100, in steps of 20 within 60 to 200. For
                        // example, two increases from 100 give 140, and an increase at 200 returns
                        // early without saving or posting.
                        switch (type){
                            case 0:
                                SPUtils.put(SubQuestionMainActivity.this, ConfigUtils.daynight,true);
                                // Listeners on "Day&Night" receive the same flag that was just
                                // saved.
                                LiveEventBus.get("Day&Night").post(true);
                                break;
                            case 1:
                                SPUtils.put(SubQuestionMainActivity.this, ConfigUtils.daynight,false);
                                LiveEventBus.get("Day&Night").post(false);
                                break;
                            case 2:
                                int fontSize2 = (int) SPUtils.get(SubQuestionMainActivity.this, ConfigUtils.fontsize, 100);
                                if (fontSize2>=200){
                                    return;
                                }
                                fontSize2+=20;
                                SPUtils.put(SubQuestionMainActivity.this, ConfigUtils.fontsize,fontSize2);
                                LiveEventBus.get("Increaseordecrease").post(fontSize2);
                                break;
                            case 3:
                                int fontSize3 = (int) SPUtils.get(SubQuestionMainActivity.this, ConfigUtils.fontsize, 100);
                                if (fontSize3<=60){
                                    return;
                                }
                                fontSize3-=20;
                                SPUtils.put(SubQuestionMainActivity.this, ConfigUtils.fontsize,fontSize3);
                                LiveEventBus.get("Increaseordecrease").post(fontSize3);
                                break;
                            default:break;
                        }
                    }
                }));

    }

    @Override
    public void initData() {
        // At this point the pagerInfos field is still empty; initQDataInfo fills the adapter later
        // through setPageInfo.
        mAdapter = new BaseViewPagerAdapter(
                mContext,
                getSupportFragmentManager(),
                pagerInfos);
        mQViewPager.setAdapter(mAdapter);
        mQViewPager.setListener(this);
        // Keeps mCurrentItem in step with swipes, so the original-text popup opens on the question
        // that is showing.
        mQViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must run after setAdapter, because initQDataInfo hands its pages to mAdapter only when
        // it is non-null.
        initQDataInfo();
    }
    private List<BaseViewPagerAdapter.PagerInfo> pagerInfos = new ArrayList<>();
    public void initQDataInfo() {
        // When the list is null or empty, no pages are built and the pager stays empty.
        mDataList = App.qIndfos;
        if (mDataList != null && mDataList.size()>0){
            // This local list hides the field of the same name; only this list reaches the
            // adapter.
            List<BaseViewPagerAdapter.PagerInfo> pagerInfos = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("position", i);
                // Every page gets the same count as a string; for 25 questions each page sees
                // "25".
                mBundle.putString("total", "" + (mDataList.size()));
                // String concatenation turns a missing extra into the text "null" rather than a
                // null value.
                mBundle.putString("sid", ""+getIntent().getExtras().getString("sid"));
                mBundle.putString("modelType", ""+getIntent().getExtras().getString("modelType"));
                mBundle.putString("keyName", ""+getIntent().getExtras().getString("keyName"));
                pagerInfos.add(new BaseViewPagerAdapter.PagerInfo("", SubPubFragment.class, mBundle));
            }
            if (mAdapter!=null){
                mAdapter.setPageInfo(pagerInfos);
                mAdapter.notifyDataSetChanged();
            }
            // Selecting the page only after the adapter has its pages lets the start index take
            // effect; the offscreen limit keeps one neighbour on each side alive.
            mQViewPager.setCurrentItem(mCurrentItem);
            mQViewPager.setOffscreenPageLimit(1);
        }
    }

    @Override
    public void onclickIntBack(int type) {
        // ViewPagerCompat reports through this callback; only type 1 shows the "last question"
        // toast.
        if (type == 1){
            ToastUtil.toastShortMessage("已经是最后一题！");
        }
    }

    /**
     * Both exit paths call this before leaving. A failure to clear the cache is swallowed so the
     * refresh event is still posted.
     */
    public void mExitMethod(){
        try {
            QbSdk.clearAllWebViewCache(this, true);
        } catch (Exception ex) {}
        EventThing things = new EventThing<>(LiveDataConfiguration.QuestionListRefresh, mDataList);
        LiveEventBus.get(LiveDataConfiguration.QuestionListRefresh).post(things);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressedSupport() {
        mExitMethod();
        super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backview:
                mExitMethod();
                finish();
                break;
            case R.id.tv_question_original:

                //自定义xpopup显示
                originalTextPopup = new PopOriginalText(this, mDataList.get(mCurrentItem));
                // mDataList.get(mCurrentItem) above needs a non-empty list and an index within
                // range. The popup is destroyed when dismissed, and the keyboard does not push it
                // upward.
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(originalTextPopup)
                        .show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open original-text popup so it is not left on a destroyed activity.
        if (originalTextPopup != null){
            originalTextPopup.dismiss();
        }
        super.onDestroy();
    }
}
