// Small replacement for GuideView's GuideBuilder, written for this project from its callers (the
// GuideView library is served by no registry).
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a guide's settings: the view to highlight, how the highlight looks, the components
 * shown beside it and who is told when the guide shows and goes.
 */
public class GuideBuilder {

    /** Told when the guide has been shown and when it has gone. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 150;
    int highTargetPadding;
    int highTargetCorner;
    int highTargetGraphStyle;
    int exitAnimationId = -1;
    OnVisibilityChangedListener visibilityChangedListener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Opacity of the dim layer, 0 (clear) to 255 (black). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** How far, in pixels, the highlight reaches past the target view's edges. */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = padding;
        return this;
    }

    /** Corner radius, in pixels, of a rectangular highlight. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.highTargetCorner = corner;
        return this;
    }

    /** 0: a (rounded) rectangle around the target; 1: a circle around it. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        this.highTargetGraphStyle = style;
        return this;
    }

    /** An animation resource played as the guide goes. */
    public GuideBuilder setExitAnimationId(int animationId) {
        this.exitAnimationId = animationId;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityChangedListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
