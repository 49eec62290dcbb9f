/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs;

/**
 * What a CommonNavigator draws over its titles to mark the current page (implemented by a View
 * that covers the titles).
 */
public interface IPagerIndicator {

    /** The left and right edge of each title, in the indicator's coordinates. */
    void onTitlesLaidOut(int[] lefts, int[] rights);

    /** The pager stands at position + positionOffset (0 &lt;= positionOffset &lt; 1). */
    void onPageScrolled(int position, float positionOffset);
}
