/*
 * Binds one shop product per row: a strip of coloured labels, the name, price range, sales count
 * and thumbnail, and opens GoodsHomeActivity for that product when the row is tapped. Labels are
 * inflated afresh on every bind into a container that is emptied first. Taps that
 * DateUtils.isFastClick flags are dropped.
 */
package com.fenrivan.legal.http.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.legal.R;
import com.fenrivan.legal.activity.purchase.GoodsHomeActivity;
import com.fenrivan.legal.bean.ShopInfoBean;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.glideUtil.GlideImageView;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;
import com.fenrivan.legal.view.TextViewBackGroup;

import java.util.List;

public class GoodsListProvider extends ItemProvider<ShopInfoBean.DataBean> {

    /**
     * Used to inflate the label views and to start the product activity.
     */
    private Context context;

    public GoodsListProvider(@NonNull Context context) {
        super(context, R.layout.layout_goods_list_provider_law);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, ShopInfoBean.DataBean item, int position) {
        TextView tv_store_title = holder.getView(R.id.tv_store_title);
        TextView tv_store_price = holder.getView(R.id.tv_store_price);
        TextView tv_store_num = holder.getView(R.id.tv_store_num);
        LinearLayout llay_lable = holder.getView(R.id.llay_lable);
        GlideImageView iv_store_img = holder.getView(R.id.iv_store_img);

        // Emptied first so a recycled row does not keep the previous product's labels alongside
        // the new ones.
        llay_lable.removeAllViews();
        // One try covers the whole loop: a null label list or a colour string that cannot be
        // parsed stops it there, keeping the labels already added, and the rest of the row is
        // still bound.
        try {
            List<ShopInfoBean.DataBean.LabelsBean> labes = item.getLabels();
            for (int i = 0; i < labes.size(); i++) {
                ShopInfoBean.DataBean.LabelsBean bean = labes.get(i);
                View v = LayoutInflater.from(context).inflate(R.layout.item_lable_view_law, null);
                TextViewBackGroup tv_lable = v.findViewById(R.id.tv_lable);
                tv_lable.setText(bean.getLabel_name());
                // Colours must be strings Color.parseColor accepts, such as "#RRGGBB", or it
                // throws IllegalArgumentException. The background_color value is used as the
                // label's border colour.
                tv_lable.setTextColor(Color.parseColor(bean.getFont_color()));
                tv_lable.setBorderColor(Color.parseColor(bean.getBackground_color()));
                // An empty TextView 8dp wide is added before each label, so the strip starts with
                // a gap: two labels give spacer, label, spacer, label.
                TextView v_blank = new TextView(context);
                v_blank.setWidth(DateUtils.dip2px(context, 8));
                llay_lable.addView(v_blank);
                llay_lable.addView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_store_title.setText(item.getGoods_name());
        try{
            tv_store_price.setText(item.getPrice_range());
        }catch (Exception e){
            tv_store_price.setText(item.getPrice_range());
        }

        // The count is appended to a fixed prefix, so a sales volume of 12 shows as 已售12.
        tv_store_num.setText("已售" + item.getSales_volume());
        iv_store_img.loadImage(item.getGoods_thumbnail(), R.drawable.ic_placeholder);

        LinearLayout lineonclick=holder.getView(R.id.lineonclick);
        lineonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DateUtils.isFastClick()){
                    return;
                }
                Intent intent=new Intent(context, GoodsHomeActivity.class);
                // The id is sent as a string extra, so GoodsHomeActivity must read it with
                // getStringExtra.
                intent.putExtra("goods_id",""+item.getGoods_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder, ShopInfoBean.DataBean item, int position) {

    }

}
