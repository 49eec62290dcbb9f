/*
 * Shows a two-tab screen, a conversation list and a follow list, in a swipeable pager with a tab
 * bar on top. initView fills mTitleList and listviewpage side by side, index 0 for messages and 1
 * for follows, then initMagicIndicator builds the tab bar from the titles and the pager from the
 * page list. ViewPagerHelper ties the two together, and a tapped tab selects the pager page with
 * the same index. The tab and page lists must therefore keep the same length and order. The
 * EventBus handler and initData do nothing.
 */
package com.telnenix.legal.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.webdemo.com.jimlib.fragments.ConversationListFragment;
import cn.webdemo.com.supporfragment.tablayout.MagicIndicator;
import cn.webdemo.com.supporfragment.tablayout.ViewPagerHelper;
import cn.webdemo.com.supporfragment.tablayout.buildins.UIUtil;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.fragment.ConcernFragment;
import com.telnenix.legal.utils.StatusBarUtil;
import com.mcxtzhang.swipemenulib.CstViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私信
 */
public class PrivateLetterActivity extends BaseActivity {


    /**
     * Page descriptions for the pager adapter, one per tab, in tab order.
     */
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage=new ArrayList<>();
    public BaseViewPagerAdapter mBaseView;
    public CstViewPager mQuestionViewpager;
    public ImageView back_view;
    /**
     * Fixed at two entries; its length is the tab count shown by the navigator.
     */
    public String[] mTitleList = new String[2];
    public MagicIndicator magicIndicator;
    public CommonNavigator mCommonNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring is applied only from KitKat up, using white as the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //根据滑动透明度来实现状态栏的透明
            StatusBarUtil.setColorForSwipeBack(this, mContext.getResources().getColor(R.color.white), 0);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mQuestionViewpager = (CstViewPager) findViewById(R.id.viewpager);

        back_view = (ImageView) findViewById(R.id.back_view);
        back_view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Index 0 becomes the conversation list and every other index the follow page; each
        // fragment gets an empty Bundle. Adding a tab also means enlarging mTitleList, whose size
        // drives the tab count.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                mTitleList[i] = "消息";
                listviewpage.add(
                        new BaseViewPagerAdapter.PagerInfo(mTitleList[0], ConversationListFragment.class, new Bundle()));
            } else {
                mTitleList[i] = "关注";
                listviewpage.add(
                        new BaseViewPagerAdapter.PagerInfo(mTitleList[1], ConcernFragment.class, new Bundle()));
            }
        }
        initMagicIndicator();
    }
    /**
     * 初始化顶部指示器
     */
    private void initMagicIndicator() {
        //导航器
        mCommonNavigator = new CommonNavigator(this);
        //移动的位置
        mCommonNavigator.setScrollPivotX(0.65f);

        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the title array, two here.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mTitleList[index]);
                clipPagerTitleView.setTextColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                clipPagerTitleView.setClipColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                // Each tab is a sixth of the screen width, e.g. 1080 px gives 180 px per tab.
                clipPagerTitleView.setmItemWidth(UIUtil.getScreenWidth(mContext) / 6);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab selects the page at the same index, which relies on both
                        // lists sharing order.
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the line keeps the set width of 20 dp instead of following the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                // A 2 dp radius is half the 4 dp height, giving fully rounded ends.
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The two edges of the line use different interpolators, so they move at different
                // speeds during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(mContext.getResources().getColor(R.color.font_back));
                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);

        // The pager's pages come from listviewpage, built in initView before this method is
        // called.
        mBaseView = new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), listviewpage);
        mQuestionViewpager.setAdapter(mBaseView);
        // A limit of 5 is above the two pages, so both fragments stay alive when switching tabs.
        mQuestionViewpager.setOffscreenPageLimit(5);
        mQuestionViewpager.setCurrentItem(0);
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
        // Binding after both sides are set up lets the tab bar follow swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String key) {

    }

    @Override
    public void initData() {


    }
}
