/*
 * Plugs Glide into the banner indicator library's c_2 loader interface, loading each banner item
 * into its ImageView.
 */
package com.fenrivan.legal.utils;

import android.content.Context;
import android.widget.ImageView;

public class BannerImageLoader implements cn.lightsky.infiniteindicator.c_2 {

    private Context context;

    @Override
    public void a(Context context, ImageView target, Object resId) {
        // A null item is skipped, so the target keeps whatever image it already shows.
        if (resId == null) return;

        if(resId instanceof String) {
            com.bumptech.glide.Glide.with(context)
                    .load((String) resId)
                    .into(target);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(resId)
                    .into(target);
        }
    }

    /**
     * Returns a new loader holding the given context and leaves this instance unchanged.
     */
    public BannerImageLoader withContext(Context context) {
        BannerImageLoader loader = new BannerImageLoader();
        loader.context = context;
        return loader;
    }

}
