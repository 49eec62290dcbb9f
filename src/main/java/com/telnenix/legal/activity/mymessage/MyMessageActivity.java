/*
 * Shows a two-tab message screen, with comment messages and system messages in a ViewPager under a
 * MagicIndicator tab strip. initView fills mTitleList and listviewpage in step, then
 * initMagicIndicator builds the tab titles from mTitleList and the pager adapter from
 * listviewpage. Both lists must therefore be filled first and kept in the same order.
 * ViewPagerHelper then binds the strip to the pager, and the "type" intent extra picks the first
 * page shown. After setup, ConfigUtils.SYStem_dismiss_Red_Dot is posted on the default EventBus.
 */
package com.telnenix.legal.activity.mymessage;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.supporfragment.tablayout.MagicIndicator;
import cn.webdemo.com.supporfragment.tablayout.ViewPagerHelper;
import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeAnchor;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeRule;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的消息
public class MyMessageActivity extends BaseActivity {
    public MagicIndicator magicIndicator;
    public ViewPager mQuestionViewpager;
    public CommonNavigator mCommonNavigator;
    /**
     * Page descriptors whose index i must match mTitleList[i], because tapping tab i selects pager
     * item i.
     */
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage = new ArrayList<>();
    /**
     * Fixed at two slots; initView writes both before the navigator adapter reads them, and
     * getCount returns this length, so the strip has two tabs.
     */
    public String[] mTitleList = new String[2];
    public ImageView back_view;
    public BaseViewPagerAdapter mBaseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is only recoloured on API 19 and above; older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.white),0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        mQuestionViewpager = findViewById(R.id.viewpager);
        back_view = findViewById(R.id.back_view);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Index 0 pairs the comment title with CommentMeFragment and index 1 pairs the system
        // title with NotifityFragment, each with an empty Bundle.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                mTitleList[i]="评论消息";
                listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], CommentMeFragment.class, new Bundle()));
            } else {
                mTitleList[i]="系统消息";
                listviewpage.add(new BaseViewPagerAdapter.PagerInfo(mTitleList[i], NotifityFragment.class, new Bundle()));
            }
        }
        // Must run after the loop, because it builds both the tab adapter and the pager adapter
        // from the lists filled above.
        initMagicIndicator();
        EventBus.getDefault().post(ConfigUtils.SYStem_dismiss_Red_Dot);
    }

    private void initMagicIndicator() {
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The array is initialised at declaration, so the null branch is not reached here
                // and the count is 2.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // Each clip title is wrapped in a badge view so a badge can be positioned relative
                // to the title text.
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);

                ClipPagerTitleView clipTitleView = new ClipPagerTitleView(context);
                clipTitleView.setText(mTitleList[index]);
                clipTitleView.setTextColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                clipTitleView.setClipColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                // Each title is one sixth of the screen width, so a 1080px screen gives 180px per
                // tab.
                clipTitleView.setmItemWidth(UIUtil.getScreenWidth(mContext) / 6);
                clipTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting by index relies on titles and pages sharing the same order.
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });
                badgeTitleView.setInnerPagerTitleView(clipTitleView);
                // The horizontal badge rule anchors to the right edge of the title content, offset
                // by minus 6dp.
                BadgeRule xbadgeRule = new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6));
                badgeTitleView.setXBadgeRule(xbadgeRule);

// y轴偏移量，正值：向下偏移；负值：向上偏移
                BadgeRule ybadgeRule = new BadgeRule(BadgeAnchor.CONTENT_TOP, 0);
                badgeTitleView.setYBadgeRule(ybadgeRule);

// 是否点击后自动取消Badge
                badgeTitleView.setAutoCancelBadge(false);


                return badgeTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode with setLineWidth gives a fixed 20dp line, and the 2dp radius is half
                // the 4dp height, so the ends are fully rounded.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(mContext.getResources().getColor(R.color.font_back));
                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);
        mBaseView = new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), listviewpage);
        mQuestionViewpager.setAdapter(mBaseView);
        // A limit of 5 is above the two pages, so once created, neither fragment is destroyed by
        // paging.
        mQuestionViewpager.setOffscreenPageLimit(5);
        // A missing or empty "type" extra opens page 1 (system messages), and any non-empty value
        // opens page 0 (comments).
        if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            mQuestionViewpager.setCurrentItem(1);
        } else {
            mQuestionViewpager.setCurrentItem(0);
        }
        // Every callback here is empty, so this listener adds no behaviour on top of the helper
        // binding below.
        mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Bound after the adapter is set, so the strip follows pager swipes and pager position
        // changes.
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);

    }

    /**
     * The body is empty, so any String event delivered here has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String basebean) {
    }

}
