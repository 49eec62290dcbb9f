// Stand-in for the Aliyun short-video SDK's common.baseAdapter.BaseViewHolder, written for this
// project from its callers (the SDK is served by no registry). It hands on to
// BaseRecyclerViewAdapterHelper's view holder (getView by id).
package com.aliyun.svideo.common.baseAdapter;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
