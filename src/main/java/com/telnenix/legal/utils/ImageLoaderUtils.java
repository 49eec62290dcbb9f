package com.telnenix.legal.utils;

import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;

/**
 * Loads the pictures of XPopup's image viewer (asImageViewer) with Glide.
 */
public class ImageLoaderUtils implements XPopupImageLoader {

    private int placeholderResId;

    public ImageLoaderUtils() {
    }

    /**
     * placeholderResId is shown while a picture loads and when it fails.
     */
    public ImageLoaderUtils(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        GlideApp.with(imageView)
                .load(uri)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }
}
