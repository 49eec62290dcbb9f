/*
 * Row view provider for a multi-type RecyclerView adapter that treats each String item as an image
 * source and loads it into the row's ImageView with Glide.
 */
package com.telnenix.legal.activity.Subjective.provider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.legal.utils.recyclerview.adapter.multitype.BaseViewProvider;

public class SplitProvider extends BaseViewProvider<String> {

    public SplitProvider(Context context) {
        super(context, R.layout.layout_split_img);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, String o, int position) {
        ImageView imgs = (ImageView) holder.get(R.id.imgs);
        // Glide loads the image asynchronously, tied to the provider's context.
        Glide.with(mContext).load(o).into(imgs);
    }

    /**
     * Left empty, so a refresh bind keeps the image already loaded.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, String o, int position) {

    }
}
