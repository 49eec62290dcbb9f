// Small replacement for GuideView's Guide, written for this project from its callers (the
// GuideView library is served by no registry).
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * A guide over an activity's window: a dim layer with a clear hole around the target view and
 * the components' views beside it. A tap anywhere takes it away.
 */
public class Guide {
    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private GuideLayer layer;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * true (the default): the target is located by its position in the window; false: by its
     * position on the screen.
     */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(Activity activity) {
        if (layer != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new GuideLayer(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            if (view != null) {
                layer.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        layer.setOnClickListener(v -> dismiss());
        decor.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.visibilityChangedListener != null) {
            builder.visibilityChangedListener.onShown();
        }
    }

    private void dismiss() {
        if (layer == null) {
            return;
        }
        GuideLayer gone = layer;
        layer = null;
        if (builder.exitAnimationId != -1) {
            // Removed at once; the parent keeps drawing it until the animation ends.
            gone.startAnimation(AnimationUtils.loadAnimation(gone.getContext(), builder.exitAnimationId));
        }
        if (gone.getParent() instanceof ViewGroup) {
            ((ViewGroup) gone.getParent()).removeView(gone);
        }
        if (builder.visibilityChangedListener != null) {
            builder.visibilityChangedListener.onDismiss();
        }
    }

    private class GuideLayer extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole = new RectF();

        GuideLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(Math.max(0, Math.min(255, builder.alpha)) << 24);
        }

        /** Finds the hole around the target in this layer's coordinates; empty if there is none. */
        private void locateHole() {
            View target = builder.targetView;
            if (target == null || target.getWidth() == 0) {
                hole.setEmpty();
                return;
            }
            int[] at = new int[2];
            int[] self = new int[2];
            if (shouldCheckLocInWindow) {
                target.getLocationInWindow(at);
                getLocationInWindow(self);
            } else {
                target.getLocationOnScreen(at);
                getLocationOnScreen(self);
            }
            float left = at[0] - self[0];
            float top = at[1] - self[1];
            int pad = builder.highTargetPadding;
            hole.set(left - pad, top - pad, left + target.getWidth() + pad, top + target.getHeight() + pad);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            locateHole();
            int width = r - l;
            int height = b - t;
            float below = hole.isEmpty() ? height / 2f : hole.bottom;
            float above = hole.isEmpty() ? height / 2f : hole.top;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int x = (int) Math.max(0, Math.min(width - w, hole.isEmpty() ? (width - w) / 2f : hole.left));
                int y = below + h <= height ? (int) below : (int) Math.max(0, above - h);
                child.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            locateHole();
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!hole.isEmpty()) {
                if (builder.highTargetGraphStyle == 1) {
                    float radius = Math.max(hole.width(), hole.height()) / 2f;
                    path.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
                } else {
                    float corner = builder.highTargetCorner;
                    path.addRoundRect(hole, corner, corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
