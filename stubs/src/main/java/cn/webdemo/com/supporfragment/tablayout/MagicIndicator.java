/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip's place in a layout: it hosts a navigator and hands it the pager's scroll
 * events (see ViewPagerHelper.bind, or forward them by hand).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        if (mNavigator == navigator) {
            return;
        }
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
