/*
 * Renders each column group as a title plus a nested vertical list of its children, creating a new
 * child adapter on every bind. A tap on a child is passed up through CircleBlockChildClickIml with
 * two indexes: the outer row and the child's position within that row. The listener must be
 * installed through setmCircleBlockChildClickIml before any child is tapped, because the click
 * handler calls it directly.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.bean.CircleChildColumnBean;

import java.util.List;

public class CirclePushColumnContentAdapter extends
        BaseQuickAdapter<CircleChildColumnBean.DataBean, BaseViewHolder> {
    CircleBlockChildClickIml mCircleBlockChildClickIml;
    public CirclePushColumnContentAdapter(@Nullable List<CircleChildColumnBean.DataBean> data) {
        super(R.layout.item_circle_push_column_content, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CircleChildColumnBean.DataBean item) {
        TextView tv_content_title = helper.getView(R.id.tv_content_title);
        tv_content_title.setText(item.getTitle());
        RecyclerView rv_content_child = helper.getView(R.id.rv_content_child);
        rv_content_child.setLayoutManager(new LinearLayoutManager(getContext()));
        CirclePushColumnContentChildAdapter circlePushColumnContentChildAdapter = new CirclePushColumnContentChildAdapter(item.getChildren());
        rv_content_child.setAdapter(circlePushColumnContentChildAdapter);
        circlePushColumnContentChildAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer position is read when the tap happens rather than at bind time, and
                // one is subtracted from it. For example, a tap on the second child of the row at
                // adapter position 3 reports (2, 1).
                mCircleBlockChildClickIml.onClick(helper.getAdapterPosition()-1,position);
            }
        });
    }

    public CircleBlockChildClickIml getmCircleBlockChildClickIml() {
        return mCircleBlockChildClickIml;
    }

    public void setmCircleBlockChildClickIml(CircleBlockChildClickIml mCircleBlockChildClickIml) {
        this.mCircleBlockChildClickIml = mCircleBlockChildClickIml;
    }

    public interface CircleBlockChildClickIml{
        public void onClick(int position,int childPosition);
    }
}
