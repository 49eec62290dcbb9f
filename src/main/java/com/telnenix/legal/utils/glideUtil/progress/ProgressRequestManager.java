/*
 * A Glide RequestManager subclass whose builder methods hand back GlideRequest builders and whose
 * option setters return the manager typed as ProgressRequestManager, so call chains keep these
 * types. The as method creates each GlideRequest directly. The asX, download and load overloads
 * call the superclass and downcast what it returns. setRequestOptions turns plain RequestOptions
 * into GlideOptions before the superclass stores them.
 */
package com.telnenix.legal.utils.glideUtil.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 用于加载图片时，显示进度
 */
public class ProgressRequestManager extends RequestManager {

    /**
     * Arguments go to the superclass unchanged; this class adds no fields of its own.
     */
    public ProgressRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Makes sure the superclass only ever receives GlideOptions: any other options are
     * first passed through apply on a new GlideOptions.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // A GlideOptions instance is handed on as it is, with no copy, so everything set on it is
        // kept.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // Example: a plain RequestOptions with centerCrop set is applied onto an empty
            // GlideOptions, and the superclass then stores a GlideOptions that carries centerCrop.
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }

    /**
     * Return types are narrowed so chained calls keep the ProgressRequestManager type; each cast
     * throws ClassCastException if super returns another type.
     */
    @NonNull
    @Override
    public ProgressRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (ProgressRequestManager) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Merges the given options into the current defaults, unlike setDefaultRequestOptions, which
     * replaces them; it is synchronized like the method it overrides.
     */
    @NonNull
    @Override
    public synchronized ProgressRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (ProgressRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * The GlideRequest downcasts below hold only if the inherited calls return builders
     * made here; otherwise they throw ClassCastException.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager and the inherited glide and context fields, so the builder is tied
        // to this manager's lifecycle; this is the only place here that constructs a GlideRequest.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Generic arguments are erased, so at run time the cast checks only for GlideRequest; the
        // Bitmap type argument is not checked there.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * Unlike load and the other model overloads, download and downloadOnly yield a File builder,
     * not a Drawable builder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // The model may be null, as its annotation allows, and the result is still a File builder
        // rather than a Drawable one.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * Every load overload returns a Drawable builder; the argument's static type only decides
     * which superclass overload gets the model.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        // The Integer is annotated as either a drawable or a raw resource id, so both kinds of id
        // go through this overload.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Overrides the deprecated URL overload, so callers get a deprecation warning but the same
        // Drawable builder as the other loads.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public synchronized ProgressRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the manager's defaults instead of merging into them; the cast keeps a chained
        // call typed as ProgressRequestManager.
        return (ProgressRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

}
