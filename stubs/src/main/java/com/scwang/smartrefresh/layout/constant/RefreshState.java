// Small replacement for SmartRefreshLayout 1.x's layout.constant.RefreshState, written for this
// project from its callers (that library version is served by no registry).
package com.scwang.smartrefresh.layout.constant;

/** What a refresh layout is doing: nothing, a refresh, or a load-more. */
public enum RefreshState {
    None, Refreshing, Loading
}
