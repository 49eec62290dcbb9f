/*
 * Lists column names in text rows, drawing a name black when its is_Select flag equals 1 and grey
 * for any other value. The color is set on both paths because rows are recycled and would
 * otherwise keep the previous item's color.
 */
package com.telnenix.legal.activity.circle.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.circle.bean.CircleSelectColumnBean;

import java.util.List;

public class CirclePushColumnNameAdapter extends
        BaseQuickAdapter<CircleSelectColumnBean.DataBean, BaseViewHolder> {

    public CirclePushColumnNameAdapter(@Nullable List<CircleSelectColumnBean.DataBean> data) {
        super(R.layout.item_circle_push_column_name, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CircleSelectColumnBean.DataBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getTitle());
        if(item.getIs_Select()==1){
            tv_name.setTextColor(Color.parseColor("#000000"));
        }else{
            tv_name.setTextColor(Color.parseColor("#ff7c7c7c"));
        }

    }
}
