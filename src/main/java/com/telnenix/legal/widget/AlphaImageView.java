/*
 * ImageView that fades to 70% opacity on touch down and back to full on up, cancel or outside,
 * then passes the event to ImageView.
 */
package com.telnenix.legal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {
    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release, cancel or outside touch runs cancel(), and a move runs nothing, so the image
        // stays dimmed for the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_UP:
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // The result comes from ImageView, so whether the view consumes the touch does not depend
        // on the fade.
        return super.onTouchEvent(event);
    }

    private void start() {
        AlphaAnimation alpha = new AlphaAnimation(1F, 0.7F);
        alpha.setDuration(200);
        alpha.setFillAfter(true);
        // Fill-after holds alpha at 0.7 once the 200 ms fade ends, until cancel() starts the
        // reverse fade from 0.7 to 1.
        startAnimation(alpha);
    }

    private void cancel() {
        AlphaAnimation alpha = new AlphaAnimation(0.7F, 1F);
        alpha.setDuration(200);
        alpha.setFillAfter(true);
        startAnimation(alpha);
    }
}
