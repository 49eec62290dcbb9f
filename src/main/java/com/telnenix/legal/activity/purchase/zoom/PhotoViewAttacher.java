package com.telnenix.legal.activity.purchase.zoom;

import android.view.View;

/** What a zoomable picture (PhotoView) tells its listener. */
public class PhotoViewAttacher {

    /** A single tap on the view, at (x, y) in the view's coordinates. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
