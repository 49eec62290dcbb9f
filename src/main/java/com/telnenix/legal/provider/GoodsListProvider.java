/*
 * Binds one goods row: title, price range, sales count, thumbnail and a row of coloured labels
 * built at bind time from the bean's label list. Label views are inflated and added into
 * llay_lable on every bind. Tapping the row opens GoodsHomeActivity for that goods id.
 */
package com.telnenix.legal.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.legal.R;
import com.telnenix.legal.activity.purchase.GoodsHomeActivity;
import com.telnenix.legal.bean.ShopInfoBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.glideUtil.GlideImageView;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.legal.widget.TextViewBackGroup;

import java.util.List;

public class GoodsListProvider extends BaseViewProvider<ShopInfoBean.DataBean> {
    /**
     * The context from the constructor is used to inflate label views, size the spacers and start
     * the goods activity.
     */
    private Context mContext;

    public GoodsListProvider(Context context) {
        super(context, R.layout.layout_goods_list_provider);
        this.mContext = context;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final ShopInfoBean.DataBean bean, int position) {
        TextView mTitle = holder.get(R.id.tv_store_title);
        TextView mPrice = holder.get(R.id.tv_store_price);
        TextView mSelled = holder.get(R.id.tv_store_num);
        LinearLayout llay_lable = holder.get(R.id.llay_lable);
        GlideImageView mImg = holder.get(R.id.iv_store_img);
        // The holder is reused across rows, so old labels are cleared first; without this, each
        // rebind would append another set.
        llay_lable.removeAllViews();
        // Any failure while building labels is caught and printed, such as a null label list or a
        // colour string that Color.parseColor cannot read. Labels added before the failure stay
        // shown, and the rest of the row still binds.
        try {
            List<ShopInfoBean.DataBean.LabelsBean> labels = bean.getLabels();
            for (int i = 0; i < labels.size(); i++) {
                ShopInfoBean.DataBean.LabelsBean labelsBean = labels.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_lable_view, null);
                TextViewBackGroup textView = view.findViewById(R.id.tv_lable);
                textView.setText(labelsBean.getLabel_name());
                textView.setTextColor(Color.parseColor(labelsBean.getFont_color()));
                textView.setBorderColor(Color.parseColor(labelsBean.getBackground_color()));
                // An 8 dp spacer goes in before every label, so the first label is indented too:
                // two labels give spacer, label, spacer, label.
                TextView spacer = new TextView(mContext);
                spacer.setWidth(CommonUtil.dip2px(mContext, 8));
                llay_lable.addView(spacer);
                llay_lable.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle.setText(bean.getGoods_name());
        try {
            mPrice.setText((bean.getPrice_range()));
        } catch (Exception e) {
            mPrice.setText(bean.getPrice_range());
        }
        // The sales volume is prefixed and concatenated, so 12 gives "已售12".
        mSelled.setText("已售" + bean.getSales_volume());

        // ic_placeholder is passed to GlideImageView.load together with the thumbnail URL.
        mImg.load(bean.getGoods_thumbnail(), R.drawable.ic_placeholder);

        holder.get(R.id.lineonclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored whenever CommonUtil.isFastClick() returns true.
                if (CommonUtil.isFastClick()) return;
                Intent intent = new Intent(mContext, GoodsHomeActivity.class);
                // goods_id is sent as a String extra, so the receiving activity must read it as a
                // string.
                intent.putExtra("goods_id", "" + bean.getGoods_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ShopInfoBean.DataBean bean, int position) {

    }
}
