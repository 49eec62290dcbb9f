/*
 * A text view that follows the finger when dragged and counts a short touch as a tap. onTouchEvent
 * records the screen position at the first touch. Once the finger moves beyond the system touch
 * slop, it switches to dragging and from then moves the view by the finger's offset through
 * moveTo, which keeps it inside the parent. Lifting without dragging calls performClick, which
 * also runs the listener set here.
 */
package com.telnenix.legal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A floating text button that the user can drag anywhere inside its parent. A touch that moves
 * less than the touch slop is a tap and goes to the {@link OnClickListener}.
 */
public class DragFloatActionButton extends AppCompatTextView {

    private final int touchSlop;
    private float downRawX, downRawY;
    private float startX, startY;
    private boolean dragging;
    private OnClickListener onClickListener;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The tap listener; a drag does not call it. */
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves; positions
                // relative to the view would shift under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once set, dragging stays true until the gesture ends. With a slop of 16 px, a
                // move of 10,10 (about 14.1) is still a tap, while 12,12 (about 17.0) starts a
                // drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onClickListener != null) {
            onClickListener.onClick();
            return true;
        }
        return handled;
    }

    /** Moves the button, kept inside its parent. */
    private void moveTo(float x, float y) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Clamps to 0 through parent width minus button width: in a 1080 px parent a 200 px
            // button stays within x 0 to 880; if the button is wider than the parent, x becomes 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    public interface OnClickListener {
        void onClick();
    }
}
