// Small replacement for SmartRefreshLayout 1.x's layout.listener.OnRefreshListener, written for
// this project from its callers (that library version is served by no registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
