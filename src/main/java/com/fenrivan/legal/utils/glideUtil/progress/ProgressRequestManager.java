package com.fenrivan.legal.utils.glideUtil.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.j;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.manager.p;

import java.io.File;
import java.net.URL;

/**
 * 用于加载图片时，显示进度
 */
public class ProgressRequestManager extends j {

    /**
     * Arguments go to the superclass unchanged; this class adds no fields of its own.
     */
    public ProgressRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull l lifecycle, @NonNull p treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Makes sure the superclass only ever receives ProgressRequestOptions: any other options are
     * first passed through k on a new ProgressRequestOptions.
     */
    @Override
    protected void O(@NonNull com.bumptech.glide.request.h_2 options) {
        if (options instanceof ProgressRequestOptions) {
            super.O(options);
        } else {
            super.O(new ProgressRequestOptions().k(options));
        }
    }

    /**
     * Return types are narrowed so chained calls keep the ProgressRequestManager type; each cast
     * throws ClassCastException if super returns another type.
     */
    @NonNull
    @Override
    public ProgressRequestManager c(com.bumptech.glide.request.g_2<Object> requestListener) {
        return (ProgressRequestManager) super.c(requestListener);
    }

    @NonNull
    @Override
    public synchronized ProgressRequestManager g(@NonNull com.bumptech.glide.request.h_2 requestOptions) {
        return (ProgressRequestManager) super.g(requestOptions);
    }

    /**
     * The ProgressRequestBuilder downcasts below hold only if the inherited calls return builders
     * made here; otherwise they throw ClassCastException.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ProgressRequestBuilder<ResourceType> k(@NonNull Class<ResourceType> resourceClass) {
        return new ProgressRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Bitmap> l() {
        return (ProgressRequestBuilder<Bitmap>) super.l();
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> m() {
        return (ProgressRequestBuilder<Drawable>) super.m();
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<File> n() {
        return (ProgressRequestBuilder<File>) super.n();
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<GifDrawable> o() {
        return (ProgressRequestBuilder<GifDrawable>) super.o();
    }

    /**
     * Unlike load and the other model overloads, r and s yield a File builder, not a Drawable
     * builder.
     */
    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<File> r(@Nullable Object model) {
        return (ProgressRequestBuilder<File>) super.r(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<File> s() {
        return (ProgressRequestBuilder<File>) super.s();
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> h(@Nullable Bitmap bitmap) {
        return (ProgressRequestBuilder<Drawable>) super.h(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> f(@Nullable Drawable drawable) {
        return (ProgressRequestBuilder<Drawable>) super.f(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> b(@Nullable Uri uri) {
        return (ProgressRequestBuilder<Drawable>) super.b(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> e(@Nullable File file) {
        return (ProgressRequestBuilder<Drawable>) super.e(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> j(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (ProgressRequestBuilder<Drawable>) super.j(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> i(@Nullable Object model) {
        return (ProgressRequestBuilder<Drawable>) super.i(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> load(@Nullable String string) {
        return (ProgressRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @Override
    @Deprecated
    public ProgressRequestBuilder<Drawable> a(@Nullable URL url) {
        return (ProgressRequestBuilder<Drawable>) super.a(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ProgressRequestBuilder<Drawable> d(@Nullable byte[] model) {
        return (ProgressRequestBuilder<Drawable>) super.d(model);
    }

    @NonNull
    @Override
    public synchronized ProgressRequestManager M(@NonNull com.bumptech.glide.request.h_2 requestOptions) {
        return (ProgressRequestManager) super.M(requestOptions);
    }

}
