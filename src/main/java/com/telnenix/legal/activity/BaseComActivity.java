/*
 * Builds a tabbed screen: a MagicIndicator tab strip bound to a ViewPager, with a back button, a
 * fixed title and a comment button that appears only on the last page. initView looks up the views
 * and calls initMagicIndicator, which wires the navigator adapter, the page adapter and the page
 * listener. initData then calls the subclass's addDataList. Subclasses fill the tabs later: they
 * replace mTitleList, hand new PagerInfo entries to mBaseView, and notify both the navigator and
 * the adapter, since the navigator adapter reads mTitleList on each call.
 */
package com.telnenix.legal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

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

import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseMvpActivity;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.base.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComActivity<T> extends BaseMvpActivity {

    /**
     * Kept as a field so subclasses can call notifyDataSetChanged after replacing mTitleList.
     */
    public CommonNavigator mCommonNavigator;
    /**
     * Initial page list handed to mBaseView; it starts empty, so the pager shows no pages until a
     * subclass supplies them.
     */
    public List<BaseViewPagerAdapter.PagerInfo> listviewpage = new ArrayList<>();
    public MagicIndicator magicIndicator;
    public ViewPager mQuestionViewpager;
    public TextView title, back_view;
    public BaseViewPagerAdapter mBaseView;
    /**
     * Tab titles; the empty array gives zero tabs and keeps the last-page check in the page
     * listener from matching any position.
     */
    public String[] mTitleList = new String[0];
    TextView tv_topic_detail_add_comment;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_base_com;
    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        mQuestionViewpager = findViewById(R.id.viewpager);
        tv_topic_detail_add_comment = findViewById(R.id.tv_topic_detail_add_comment);
        title = findViewById(R.id.title);
        back_view = findViewById(R.id.back_view);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("课程");
        initMagicIndicator();
    }
    private void initMagicIndicator() {
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Read on every call, so the count follows whatever array a subclass assigned
                // last.
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mTitleList[index]);
                clipPagerTitleView.setTextColor(mContext.getResources().getColor(R.color.indicatorclipcolor));
                clipPagerTitleView.setClipColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                // Each title takes a quarter of the screen width, e.g. 270 px on a 1080 px wide
                // screen.
                clipPagerTitleView.setmItemWidth(UIUtil.getScreenWidth(mContext) / 4);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final and captured per title, so a tap selects exactly that
                        // page.
                        mQuestionViewpager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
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
                indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }


        });
        magicIndicator.setNavigator(mCommonNavigator);
        // The adapter wraps listviewpage, the initial empty list; subclasses swap in pages through
        // setPageInfo.
        mBaseView = new BaseViewPagerAdapter(mContext, getSupportFragmentManager(), listviewpage);
        mQuestionViewpager.setAdapter(mBaseView);
        // Keeps up to five pages on each side of the current one, so with up to six tabs no page
        // fragment is destroyed while swiping.
        mQuestionViewpager.setOffscreenPageLimit(5);
        //设置当前显示项为第一项
        mQuestionViewpager.setCurrentItem(0);
        mQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //最后一页显示添加评论按钮
                if (position == mTitleList.length-1) {
                    // With four tabs this shows the button only at position 3; an empty mTitleList
                    // gives -1, which no page position matches.
                    tv_topic_detail_add_comment.setVisibility(View.VISIBLE);
                } else {
                    tv_topic_detail_add_comment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // Links pager scroll and selection callbacks to the indicator so the tab strip follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mQuestionViewpager);
    }

    /**
     * Subclasses start loading their tab data here. It runs from initData and uses the views and
     * adapters set up in initView, so initView must have run first.
     */
    public abstract void addDataList();

    @Override
    public void initData() {
        addDataList();
    }

    /**
     * Errors are ignored here by default.
     */
    public void onError(String error) {

    }
}
