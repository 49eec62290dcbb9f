/*
 * Small replacement for the library cn.webdemo.com.supporfragment (a fragment framework and a tab
 * indicator), written for this project from its callers.
 */
package cn.webdemo.com.supporfragment.tablayout.buildins.commonnavigator.abs;

/**
 * A page title in a CommonNavigator (implemented by a View).
 */
public interface IPagerTitleView {

    /**
     * How far this title is selected while the pager moves.
     *
     * @param fraction 1 when its page is the current one, 0 when the pager is away from it, in
     *                 between while the pager scrolls between its page and a neighbour
     * @param fromLeft true when the selected part lies at the title's left side (the selection
     *                 comes in from, or still holds, the left), false when at its right side
     */
    void onSelectionProgress(float fraction, boolean fromLeft);
}
