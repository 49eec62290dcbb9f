/*
 * The shown part of the content is a fraction from 0 to 1, held in expansion. onMeasure multiplies
 * the measured height by it. setExpanded cancels any running animation, then either jumps to 0 or
 * 1 or runs a 300 ms ValueAnimator from the current fraction. Both the jump and each animation
 * frame go through setExpansion. That method stores the fraction and state, hides the view at 0,
 * requests layout and notifies the listener.
 */
package com.telnenix.legal.utils.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A layout that opens and closes its content vertically, at once or animated, and tells a listener
 * the fraction shown and its state (COLLAPSED 0, COLLAPSING 1, EXPANDING 2, EXPANDED 3).
 */
public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    /**
     * Starts at 0, so until it is first expanded the layout measures to zero height.
     */
    private float expansion;
    private int state = COLLAPSED;
    private Interpolator interpolator;
    private OnExpansionUpdateListener listener;
    /**
     * The running animation. It is cancelled at the start of each setExpanded so that two
     * animations never drive expansion together.
     */
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Also true while opening, so a toggle pressed mid-animation collapses.
     */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (animator != null) animator.cancel();
        float target = expand ? 1f : 0f;
        // There is no animation when already at the target. For example, expand() at fraction 1
        // sets EXPANDED at once and still notifies the listener.
        if (!animate || expansion == target) {
            setExpansion(target, expand ? EXPANDED : COLLAPSED);
            return;
        }
        // Starts from the current fraction. Reversing at 0.4 animates 0.4 to 0, still over 300 ms.
        animator = ValueAnimator.ofFloat(expansion, target);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.setDuration(300);
        final int moving = expand ? EXPANDING : COLLAPSING;
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // Only a frame whose value equals the target reports the end state; every other frame
            // reports EXPANDING or COLLAPSING.
            setExpansion(f, f == target ? (expand ? EXPANDED : COLLAPSED) : moving);
        });
        animator.start();
    }

    private void setExpansion(float fraction, int newState) {
        expansion = fraction;
        state = newState;
        // GONE at 0, so the collapsed layout takes no room in its parent.
        setVisibility(fraction == 0 ? GONE : VISIBLE);
        // Triggers onMeasure again so the new fraction changes the height.
        requestLayout();
        if (listener != null) listener.onExpansionUpdate(fraction, newState);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size and only this layout's height is scaled. For example,
        // 400 px content at 0.25 gives Math.round(100.0), which is 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
