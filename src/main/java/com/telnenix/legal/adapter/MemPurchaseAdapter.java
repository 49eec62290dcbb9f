/*
 * Binds each goods plan to a purchase row, showing its name, price, per-month price and saving
 * text. The row gets a highlighted background when type is 1, and a recommend icon appears when
 * show_icon is "1". Each bind sets both branches of every visual state, because BaseQuickAdapter
 * recycles views and a reused row would otherwise keep the look of an earlier item.
 */
package com.telnenix.legal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.MemPurchasrBean;

public class MemPurchaseAdapter extends BaseQuickAdapter<MemPurchasrBean.DataBean.GoodsBean, BaseViewHolder> {

    public MemPurchaseAdapter() {
        super(R.layout.layout_mempur_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemPurchasrBean.DataBean.GoodsBean bean) {

        LinearLayout lineView = baseViewHolder.getView(R.id.lineview);

        TextView year = baseViewHolder.getView(R.id.year);
        ImageView ivVipRecommend = baseViewHolder.getView(R.id.iv_vip_recommend);
        TextView account = baseViewHolder.getView(R.id.account);
        TextView average = baseViewHolder.getView(R.id.average);
        TextView more = baseViewHolder.getView(R.id.more);
        // A type of 1 gets the selected shape; any other value, such as 0 or 2, gets the
        // unselected one.
        if (bean.getType()==1) {
            lineView.setBackgroundResource(R.drawable.shape_mempur_select);

        }else {
            lineView.setBackgroundResource(R.drawable.shape_mempur_noselect);

        }
        year.setText(bean.getGoods_name());
        account.setText(bean.getPrice());
        average.setText(bean.getPer_month());
        more.setText(bean.getSaving());
        // An empty saving string hides the label with INVISIBLE, not GONE, so it still takes up
        // its space and the row keeps the same layout as rows that show a saving.
        if (bean.getSaving().equals("")){
            more.setVisibility(View.INVISIBLE);
        }else {
            more.setVisibility(View.VISIBLE);
        }
        // Only the exact string "1" shows the icon; values such as "0" or "true" hide it, and
        // INVISIBLE keeps its space in the layout.
        if (bean.getShow_icon().equals("1")) {
            ivVipRecommend.setVisibility(View.VISIBLE);
        } else {
            ivVipRecommend.setVisibility(View.INVISIBLE);
        }

    }
}
