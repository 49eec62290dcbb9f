/*
 * The zoom is kept as its own matrix plus a running scale. Pinch and double tap change both
 * through zoomBy, and a scroll pans the matrix. apply then builds the image matrix as the fit
 * mapping followed by that zoom. Every touch goes to both detectors.
 */
package com.telnenix.legal.activity.purchase.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that zooms with two fingers (1x to 4x, around the fingers), pans while zoomed, goes
 * back to fitting the view on a double tap, and tells its listener of a single tap.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * Zoom and pan in view coordinates, applied after the fit mapping; it is reset to identity
     * whenever scale drops back to 1.
     */
    private final Matrix zoom = new Matrix();
    /**
     * The product of all factors passed to zoomBy, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private PhotoViewAttacher.OnViewTapListener tapListener;
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target scale and then passes the ratio, so the matrix and scale stay
                // in step; for example, scale 3.5 times factor 1.5 targets 4, so zoomBy gets 4/3.5
                // ≈ 1.14.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomBy(next / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A factor of 1/scale brings scale to 1, which makes zoomBy reset the matrix and
                // drop any pan.
                zoomBy(1f / scale, getWidth() / 2f, getHeight() / 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) return false;
                // GestureDetector gives the distance as previous minus current, hence the
                // negation, so the picture moves with the finger.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        tapListener = listener;
    }

    private void zoomBy(float factor, float x, float y) {
        scale *= factor;
        zoom.postScale(factor, factor, x, y);
        // At or below 1 the running scale is snapped back to exactly 1, and the matrix is cleared,
        // pan included.
        if (scale <= 1f) {
            scale = 1f;
            zoom.reset();
        }
        apply();
    }

    /** The picture fitted to the view, then the zoom and pan on top. */
    private void apply() {
        Drawable d = getDrawable();
        if (scale <= 1f || d == null) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        m.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // while zoomed the picture keeps the gesture; at fit size a swipe goes to the pager
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }
}
