/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A horizontally scrolling row of page titles with an indicator drawn over them. The pager's
 * scroll events (through MagicIndicator) select and deselect the titles, move the indicator and
 * scroll the row so that the current title stands at the scroll pivot.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private int mLeftPadding;
    private int mRightPadding;
    private int[] mTitleLefts = new int[0];
    private int[] mTitleRights = new int[0];
    private int mPosition;
    private float mPositionOffset;
    private int mSelectedIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        rebuild();
    }

    /** Asks the adapter again for all titles and the indicator. */
    public void notifyDataSetChanged() {
        rebuild();
    }

    /**
     * Where the current title is kept while the row scrolls, as a fraction of the navigator's
     * width (0.5 keeps it in the middle).
     */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Space before the first title, in pixels. */
    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
    }

    /** Space after the last title, in pixels. */
    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        showState(false);
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    /** The pager has come to rest on the selected page. */
    private void settle() {
        mPosition = mSelectedIndex;
        mPositionOffset = 0f;
        showState(true);
    }

    private void rebuild() {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        if (mIndicator != null) {
            mContent.removeView((View) mIndicator);
            mIndicator = null;
        }
        mTitleLefts = new int[0];
        mTitleRights = new int[0];
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            View view = (View) title;
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mTitleContainer.addView(view);
            mTitles.add(title);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            mContent.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int last = Math.max(count - 1, 0);
        mSelectedIndex = Math.min(mSelectedIndex, last);
        if (mPosition > last) {
            mPosition = last;
            mPositionOffset = 0f;
        }
        showState(false);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = mTitles.size();
        int[] lefts = new int[count];
        int[] rights = new int[count];
        for (int i = 0; i < count; i++) {
            View view = (View) mTitles.get(i);
            lefts[i] = mTitleContainer.getLeft() + view.getLeft();
            rights[i] = mTitleContainer.getLeft() + view.getRight();
        }
        mTitleLefts = lefts;
        mTitleRights = rights;
        if (mIndicator != null) {
            mIndicator.onTitlesLaidOut(lefts, rights);
            mIndicator.onPageScrolled(mPosition, mPositionOffset);
        }
        scrollToPivot(false);
    }

    /** Shows the pager's position on the titles, the indicator and the row's scroll. */
    private void showState(boolean smoothScroll) {
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == mPosition) {
                mTitles.get(i).onSelectionProgress(1f - mPositionOffset, false);
            } else if (i == mPosition + 1) {
                mTitles.get(i).onSelectionProgress(mPositionOffset, true);
            } else {
                mTitles.get(i).onSelectionProgress(0f, true);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(mPosition, mPositionOffset);
        }
        scrollToPivot(smoothScroll);
    }

    private void scrollToPivot(boolean smooth) {
        int count = mTitleLefts.length;
        if (count == 0 || mScrollView.getWidth() == 0) {
            return;
        }
        int from = Math.max(0, Math.min(mPosition, count - 1));
        int to = Math.max(0, Math.min(mPosition + 1, count - 1));
        float fromCenter = (mTitleLefts[from] + mTitleRights[from]) / 2f;
        float toCenter = (mTitleLefts[to] + mTitleRights[to]) / 2f;
        float center = fromCenter + (toCenter - fromCenter) * mPositionOffset;
        int x = (int) (center - mScrollView.getWidth() * mScrollPivotX);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
