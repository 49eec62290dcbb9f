package com.telnenix.legal.utils.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A container that shows its content expanded or folds it to no height, animated from one state
 * to the other with the given interpolator.
 */
public class ExpandableLayout extends FrameLayout {
    private static final long DURATION = 300;
    private Interpolator interpolator;
    private boolean expanded = true;
    /** 0 folded .. 1 expanded */
    private float fraction = 1f;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        expanded = expand;
        if (animator != null) {
            animator.cancel();
        }
        float target = expand ? 1f : 0f;
        if (!animate || fraction == target) {
            setFraction(target);
            return;
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(DURATION);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> setFraction((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setFraction(float f) {
        fraction = f;
        setVisibility(f == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.max(0, Math.round(getMeasuredHeight() * Math.min(1f, fraction)));
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
