/*
 * Blurs a bitmap for Glide: transform shrinks the source into a pooled bitmap, then runs blurLine
 * over every row into temp and every column back into pixels, PASSES times, and writes pixels back
 * into the bitmap. equals, hashCode and updateDiskCacheKey all derive from radius and sampling, so
 * Glide's caches tell different settings apart.
 */
package com.telnenix.legal.utils.glideUtil.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the image: it is first scaled down by sampling, then box-blurred with radius three times
 * over (close to a Gaussian blur). The result stays small; the view scales it up.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Prefix of the hash and of the disk cache key.
     */
    private static final String ID = "com.telnenix.legal.utils.glideUtil.transformation.BlurTransformation";
    private static final int PASSES = 3;

    private final int radius;
    private final int sampling;

    /**
     * radius counts pixels of the scaled-down bitmap, so on screen the blur spans about radius
     * times sampling source pixels.
     */
    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // sampling must be at least 1. The floor of 1 keeps the bitmap non-empty: 1000x600 with
        // sampling 4 gives 250x150, and 3x3 with sampling 4 gives 1x1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);

        // Each row pass writes temp and each column pass writes back into pixels, so the result of
        // every full pass ends in pixels.
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, temp, y * width, 1, width, radius);
            }
            for (int x = 0; x < width; x++) {
                blurLine(temp, pixels, x, width, height, radius);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of one row or column with its radius neighbours on both sides (a running
     * sum; pixels past the ends repeat the edge pixel). Reads src, writes dst.
     */
    private static void blurLine(int[] src, int[] dst, int offset, int step, int length, int radius) {
        int window = radius * 2 + 1;
        int a = 0, r = 0, g = 0, b = 0;
        // Primes the sum for pixel 0; negative indices clamp to 0, so the first pixel counts
        // radius + 1 times.
        for (int i = -radius; i <= radius; i++) {
            int c = src[offset + clamp(i, length) * step];
            // Unsigned shift for alpha, since a 0xff alpha makes the int negative; the other
            // channels are masked to 0..255.
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        for (int i = 0; i < length; i++) {
            dst[offset + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            // Slides the window one step: it drops the pixel at i - radius and adds the one at i +
            // radius + 1. With radius 2 and i 0, it drops index 0 (clamped from -2) and adds index
            // 3.
            int out = src[offset + clamp(i - radius, length) * step];
            int in = src[offset + clamp(i + radius + 1, length) * step];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Equal radius and sampling give equal hashes, as equals needs; radius 10 with sampling 3
        // adds 10030 to the ID hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + "(radius=" + radius + ", sampling=" + sampling + ")").getBytes(Charset.forName("UTF-8")));
    }
}
