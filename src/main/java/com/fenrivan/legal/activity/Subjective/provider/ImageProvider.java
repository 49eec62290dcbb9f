/*
 * Binds each string item, an image path or URL, into the imgs view of the split-image row layout
 * using Glide; tapping a row does nothing.
 */
package com.fenrivan.legal.activity.Subjective.provider;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.fenrivan.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.fenrivan.legal.utils.recyclerview.adapter.multitype.ItemProvider;

public class ImageProvider extends ItemProvider<String> {
    public ImageProvider(@NonNull Context context) {
        super(context, R.layout.layout_split_img_law);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, String item, int position) {

    }

    @Override
    public void convert(RecyclerViewHolder holder, String item, int position) {
        ImageView imgs = (ImageView) holder.getView(R.id.imgs);
        Glide.with(context).load(item).into(imgs);
    }
}
