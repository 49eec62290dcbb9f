package com.telnenix.legal.activity.circle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Gives the drawable of an image inside a text (an icon in a post title): it is as high as the
 * text (size, in pixels) and empty until the image at the url has loaded, then the TextView shows
 * the text again with the picture, scaled to that height.
 */
public class URLImageParser {
    private final TextView textView;
    private final Context context;
    private final int size;

    public URLImageParser(TextView textView, Context context, int size) {
        this.textView = textView;
        this.context = context;
        this.size = size;
    }

    public Drawable getDrawable(String url) {
        final UrlDrawable holder = new UrlDrawable();
        holder.setBounds(0, 0, size, size);
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int width = bitmap.getHeight() == 0 ? size : size * bitmap.getWidth() / bitmap.getHeight();
                BitmapDrawable picture = new BitmapDrawable(context.getResources(), bitmap);
                picture.setBounds(0, 0, width, size);
                holder.picture = picture;
                holder.setBounds(0, 0, width, size);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }

    /** Draws the loaded picture, nothing before. */
    static class UrlDrawable extends BitmapDrawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
