/*
 * Binds each child entry's title into a text row and colors it by its selection flag: is_Select
 * equal to 1 gives an accent color and any other value gives grey. The color is set on both paths
 * so a recycled row never keeps the previous item's color.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.bean.CircleChildColumnBean;

import java.util.List;

public class CirclePushColumnContentChildAdapter extends
        BaseQuickAdapter<CircleChildColumnBean.DataBean.ChildrenBean, BaseViewHolder> {

    public CirclePushColumnContentChildAdapter(@Nullable List<CircleChildColumnBean.DataBean.ChildrenBean> data) {
        super(R.layout.item_circle_push_content, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CircleChildColumnBean.DataBean.ChildrenBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getTitle());
        if(item.getIs_Select()==1){
            tv_content.setTextColor(Color.parseColor("#F24E3F"));
        }else{
            tv_content.setTextColor(Color.parseColor("#ff7c7c7c"));
        }
    }
}
