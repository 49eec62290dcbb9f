// Small replacement for SmartRefreshLayout 1.x's layout.api.RefreshLayout, written for this project
// from its callers (that library version is served by no registry).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout whose content can be pulled down to refresh and pulled up to load more.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Load more by itself when the content is scrolled to its end (on unless turned off). */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** How far the content moves per pixel the finger moves while pulling. */
    RefreshLayout setDragRate(float rate);

    /** Background colour (a colour resource) of the header and footer. */
    RefreshLayout setPrimaryColorsId(int colorId);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Starts a refresh as if the user had pulled: the listener is called on the next pass of the
     * main thread (a listener set just after this call is the one called). Does nothing and
     * returns false while refreshing is off or a refresh or load is running.
     */
    boolean autoRefresh();

    /** Whether a refresh or a load-more is running (until its finish call). */
    RefreshState getState();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    /** Ends the load and stops further loads until the next refresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
