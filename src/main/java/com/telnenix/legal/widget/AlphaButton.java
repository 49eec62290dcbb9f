/*
 * Button that fades to 70% opacity when a press starts and fades back when the touch ends, while
 * normal button handling still runs.
 */
package com.telnenix.legal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

public class AlphaButton extends Button {
    public AlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButton(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // UP, CANCEL and OUTSIDE all restore full opacity, and MOVE changes nothing, so dragging
        // off the button keeps it dimmed until the gesture ends.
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
        // The fade is added alongside the default handling rather than replacing it, so clicks and
        // press states still work.
        return super.onTouchEvent(event);
    }

    private void start(){
        AlphaAnimation alpha = new AlphaAnimation(1F, 0.7F);
        alpha.setDuration(200);
        // setFillAfter keeps the 0.7 alpha once the 200 ms fade ends; without it the button would
        // jump back to opaque while still held.
        alpha.setFillAfter(true);
        startAnimation(alpha);
    }

    private void   cancel(){
        AlphaAnimation alpha = new AlphaAnimation(0.7F, 1F);
        alpha.setDuration(200);
        alpha.setFillAfter(true);
        startAnimation(alpha);
    }
}
