package com.telnenix.legal.utils.glideUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.telnenix.legal.utils.glideUtil.progress.GlideApp;
import com.telnenix.legal.utils.glideUtil.progress.GlideRequest;

/**
 * An ImageView that loads its image (a URL or a file path) with Glide.
 */
public class GlideImageView extends ImageView {

    private boolean fitCenter;

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context) {
        super(context);
    }

    /**
     * Later loads fit the image inside the view first, before any transformation they are given.
     */
    public GlideImageView fitCenter() {
        fitCenter = true;
        return this;
    }

    public void load(String url) {
        load(url, 0);
    }

    /**
     * placeholderResId is shown while loading and when loading fails; 0 shows none.
     */
    public void load(String url, int placeholderResId) {
        load(url, placeholderResId, null);
    }

    public void load(String url, int placeholderResId, Transformation<Bitmap> transformation) {
        GlideRequest<Drawable> request = GlideApp.with(this)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId);
        if (fitCenter && transformation != null) {
            request = request.transform(new FitCenter(), transformation);
        } else if (fitCenter) {
            request = request.fitCenter();
        } else if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(this);
    }
}
