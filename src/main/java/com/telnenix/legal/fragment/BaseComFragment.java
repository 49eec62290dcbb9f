package com.telnenix.legal.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.BasePresenter;
import com.telnenix.legal.base.BaseViewPagerAdapter;
import com.telnenix.legal.base.ViewHolder;

import java.util.ArrayList;

/**
 * A tab page: a title bar, a tab strip over a ViewPager of fragments, and an image shown when the
 * tabs could not be loaded. The subclass sets the bar up in {@link #initData()} and fills the tabs
 * in {@link #addDataList()}: {@link #mTitleList} gives the titles, {@link #mBaseView} the pages in
 * the same order, then both are told to redraw.
 */
public abstract class BaseComFragment<P extends BasePresenter> extends BaseMvpFragment<P> {
    public RelativeLayout relView;
    public TextView title;
    public TextView iconseach;
    public ImageView addchannel;
    public ImageView errorimg;
    public MagicIndicator magicIndicator;
    public ViewPager mViewPager;
    public CommonNavigator mCommonNavigator;
    /** the notice banner above the tabs (its image, its close button), as the start config asks */
    public RelativeLayout rl_buy_book;
    public ImageView iv_buy_book;
    public View tv_delete;
    public BaseViewPagerAdapter mBaseView;
    public String[] mTitleList = new String[0];
    /** the tab style a page asks for ("questionstyle"); the strip draws one style for all */
    public String countItem;

    /** A tab page has no presenter unless the subclass makes one. */
    @Override
    protected P createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_com;
    }

    @Override
    protected void initViews(ViewHolder holder, View view) {
        relView = holder.get(R.id.relView);
        title = holder.get(R.id.title);
        iconseach = holder.get(R.id.iconseach);
        addchannel = holder.get(R.id.addchannel);
        errorimg = holder.get(R.id.errorimg);
        magicIndicator = holder.get(R.id.magic_indicator);
        mViewPager = holder.get(R.id.viewpager);
        rl_buy_book = holder.get(R.id.rl_buy_book);
        iv_buy_book = holder.get(R.id.iv_buy_book);
        tv_delete = holder.get(R.id.tv_delete);
        mCommonNavigator = new CommonNavigator(mContext);
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList == null ? 0 : mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(mTitleList[index]);
                titleView.setTextColor(context.getResources().getColor(R.color.indicatorclipcolor));
                titleView.setClipColor(context.getResources().getColor(R.color.indicatornormalcolor));
                titleView.setmItemWidth(UIUtil.getScreenWidth(context) / 4);
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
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
                indicator.setColors(context.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);
        mBaseView = new BaseViewPagerAdapter(mContext, getChildFragmentManager(), new ArrayList<BaseViewPagerAdapter.PagerInfo>());
        mViewPager.setAdapter(mBaseView);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        initData();
        addDataList();
    }

    public abstract void initData();

    /** Sets mTitleList and the pages. */
    public abstract void addDataList();

    /** True when a user is signed in; otherwise opens the login screen. */
    public boolean isLoginUser() {
        return CommonUtil.isLoginUser(getActivity());
    }

    public void onError(String message) {
    }
}
