/*
 * Shows two collected-item pages, a question list and a word list, in a ViewPager2 with a tabbed
 * MagicIndicator header above it. initView looks up the views. initData then builds the navigator,
 * whose tabs come from mTitleList, creates the fragment list and hands it to the adapter. It also
 * registers a page callback that forwards every scroll, selection and state change to the
 * indicator, so the underline follows swipes. Tab index i and fragment index i refer to the same
 * page, so mTitleList and fragments must stay the same length and order.
 */
package com.telnenix.legal.activity.english.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.webdemo.com.supporfragment.tablayout.MagicIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.english.adapter.QuestionAnswerMainAdapter;
import com.telnenix.legal.activity.english.fragment.EnglishQuestionCollectFragment;
import com.telnenix.legal.activity.english.fragment.EnglishWordCollectFragment;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class EnglishCollectActivity extends BaseMvpActivity implements View.OnClickListener, BaseView {

    private ImageView iv_back;
    private ViewPager2 viewPager2;
    private List<Fragment> fragments;
    public CommonNavigator mCommonNavigator;

    public MagicIndicator magicIndicator;
    /**
     * Tab titles: entry 0 labels the question fragment and entry 1 the word fragment, matching the
     * order in which initFragment adds them.
     */
    public String[] mTitleList = new String[]{"真题收藏", "单词收藏"
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_collect;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        viewPager2 = findViewById(R.id.viewPager2);
        magicIndicator = findViewById(R.id.magic_indicator);
        iv_back.setOnClickListener(this::onClick);

    }

    @Override
    public void initData() {
        // initFragment must run before the adapter is built, because the adapter receives the
        // fragments list. The navigator only reads mTitleList, so it can be set up first.
        initMagicIndicator();
        initFragment();
        QuestionAnswerMainAdapter adapter = new QuestionAnswerMainAdapter(getSupportFragmentManager(),
                getLifecycle(),
                fragments);
        viewPager2.setAdapter(adapter);
        // Forwarding all three callbacks keeps the indicator in step with the pager. Mid-swipe
        // offsets move the underline between tabs, and onPageSelected settles it on the final
        // page.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(EnglishQuestionCollectFragment.newInstance());
        fragments.add(EnglishWordCollectFragment.newInstance());
    }

    private void initMagicIndicator() {
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setLeftPadding(10);
        mCommonNavigator.setRightPadding(10);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title array and is 0 if that public array has been
                // set to null.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each tab view is built on demand for its index, and its title is trimmed before
                // display. The text size is applied in raw pixels because getDimensionPixelSize
                // has already converted the dimension resource.
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleList[index].toString().trim());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.login_email_txt_size));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.indicatornormalcolor));

                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                // Tapping tab index i moves the pager to fragment i. The pager callback then moves
                // the indicator, so this listener does not touch the indicator itself.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager2.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY together with setLineWidth gives a fixed underline 20dp wide and
                // 4dp tall with 2dp rounded ends, each converted to pixels by UIUtil.dip2px. The
                // accelerate and decelerate interpolators shape how its leading and trailing edges
                // move during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }
        });
        // Attaching the navigator to the indicator view is what puts the tabs on screen.
        magicIndicator.setNavigator(mCommonNavigator);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is wired to this listener, and it closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onError(String msg) {

    }
}
