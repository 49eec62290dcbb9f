/*
 * Binds each privilege item to a row of layout_memdetal_item. Its label goes into a text view, and
 * Glide loads its image into a circular image view.
 */
package com.telnenix.legal.adapter;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.MemPurchasrBean;
import com.telnenix.legal.widget.CircleImageView;

public class MemDetailAdapter extends BaseQuickAdapter<MemPurchasrBean.DataBean.PrivilegeBean, BaseViewHolder> {

    public MemDetailAdapter() {
        super(R.layout.layout_memdetal_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemPurchasrBean.DataBean.PrivilegeBean bean) {
        CircleImageView image1 = baseViewHolder.getView(R.id.img);
        TextView name = baseViewHolder.getView(R.id.name);
        name.setText(bean.getLabel());
        // The same default VIP icon shows while loading and when the load fails. skipMemoryCache
        // makes each bind of a recycled row fetch again rather than reuse an in-memory copy.
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.icon_vip_big_default)
                .error(R.mipmap.icon_vip_big_default)
                .skipMemoryCache(true);
        Glide.with(getContext()).load(bean.getImg()).apply(options).into(image1);
    }
}
