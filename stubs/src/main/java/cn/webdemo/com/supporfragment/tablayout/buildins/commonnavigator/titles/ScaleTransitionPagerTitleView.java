/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A SimplePagerTitleView that also grows to full size as its page becomes the current one, and
 * shrinks as the pager leaves it.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    /** The size of a title whose page is not the current one. */
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectionProgress(float fraction, boolean fromLeft) {
        super.onSelectionProgress(fraction, fromLeft);
        float scale = MIN_SCALE + (1f - MIN_SCALE) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
