// Small replacement for XPopup's core.BasePopupView, written for this project from its callers
// (the XPopup library is served by no registry).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * A popup shown inside its activity's window: this view covers the window's decor view (dimmed),
 * and holds one content frame into which the layout named by getImplLayoutId() is inflated once.
 * show() attaches it and calls onCreate() (first time only) and onShow(); dismiss() removes it
 * and calls onDismiss(). A touch outside the content or the back key dismisses it as its
 * PopupInfo allows. onDestroy() runs after dismissal when isDestroyOnDismiss is set, else when
 * the activity is destroyed.
 */
public class BasePopupView extends FrameLayout {
    static final int KIND_CENTER = 0;
    static final int KIND_BOTTOM = 1;
    static final int KIND_FULL = 2;
    private static final int DIM_COLOR = 0x7F000000;

    public PopupInfo popupInfo;

    private final FrameLayout contentFrame;
    private final int touchSlop;
    private boolean created;
    private boolean showing;
    private boolean destroyed;
    private boolean attached;
    private Lifecycle observedLifecycle;
    private LifecycleEventObserver lifecycleObserver;
    private float downX;
    private float downY;
    private boolean dragging;

    public BasePopupView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        contentFrame = new ContentFrame(context);
        addView(contentFrame);
        setFocusableInTouchMode(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            applyInsets(insets);
            return insets;
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The most the content may be wide, in pixels; 0 leaves it unbounded. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The most the content may be high, in pixels; 0 leaves it unbounded. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Called once, after the impl layout is inflated and the popup first attached. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Called when the popup is done with: its activity ended, or dismissed with isDestroyOnDismiss. */
    public void onDestroy() {
    }

    int kind() {
        return KIND_CENTER;
    }

    /** Builds the content view; by default inflates getImplLayoutId(). */
    View createContent(ViewGroup frame) {
        int layoutId = getImplLayoutId();
        return layoutId != 0 ? LayoutInflater.from(getContext()).inflate(layoutId, frame, false) : null;
    }

    /**
     * Attaches the popup and runs onCreate, onShow and the callback's onShow all at once on the
     * caller's thread. The library calls onShow only after its show animation has ended.
     */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        boolean first = !created;
        if (first) {
            created = true;
            View content = createContent(contentFrame);
            if (content != null && content.getParent() == null) {
                contentFrame.addView(content);
            }
        }
        LayoutParams overlayParams = place(decor);
        contentFrame.setTranslationY(0);
        decor.addView(this, overlayParams);
        showing = true;
        destroyed = false;
        observe(activity);
        ViewCompat.requestApplyInsets(this);
        requestFocus();
        if (first) {
            onCreate();
        }
        animateIn();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        return this;
    }

    /**
     * The popup is taken off the window at once, with no exit animation. The library plays its
     * dismiss animation first, and only after that removes the view and calls onDismiss.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        hideSoftInput();
        doAfterDismiss();
    }

    /** Dismisses the popup; any open keyboard is closed with it. */
    public void smartDismiss() {
        // In this stub the popup is always dismissed at once. In the library, smartDismiss only
        // closes the keyboard while it is open, and dismisses when it is not.
        dismiss();
    }

    /** Removes the dismissed popup from the window and tells its listeners. */
    protected void doAfterDismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    public void toggle() {
        if (showing) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShow() {
        return showing;
    }

    private void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(lifecycleObserver);
            observedLifecycle = null;
        }
        onDestroy();
    }

    private void observe(Activity activity) {
        if (observedLifecycle != null || !(activity instanceof LifecycleOwner)) {
            return;
        }
        if (lifecycleObserver == null) {
            lifecycleObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dismiss();
                    destroy();
                }
            };
        }
        observedLifecycle = ((LifecycleOwner) activity).getLifecycle();
        observedLifecycle.addObserver(lifecycleObserver);
    }

    /** Places the content frame for this kind of popup and returns this view's layout params. */
    private LayoutParams place(ViewGroup decor) {
        LayoutParams overlay = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams frame;
        View atView = popupInfo.atView;
        attached = atView != null;
        setBackgroundColor(kind() == KIND_FULL ? Color.BLACK : DIM_COLOR);
        if (atView != null) {
            // Hangs below the view, or above it when the view sits in the lower half; only the
            // part of the window on that side is covered, so the view itself stays touchable.
            int[] at = new int[2];
            int[] root = new int[2];
            atView.getLocationInWindow(at);
            decor.getLocationInWindow(root);
            int top = at[1] - root[1];
            int bottom = top + atView.getHeight();
            int height = decor.getHeight();
            if (height == 0 || top + bottom <= height) {
                overlay.topMargin = bottom;
                frame = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
            } else {
                overlay.bottomMargin = height - top;
                frame = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        } else if (kind() == KIND_BOTTOM) {
            frame = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (kind() == KIND_FULL) {
            frame = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            frame = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
        contentFrame.setLayoutParams(frame);
        return overlay;
    }

    private void applyInsets(WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        int bottom = bars.bottom;
        if (popupInfo != null && popupInfo.moveUpToKeyboard) {
            bottom = Math.max(bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
        }
        setPadding(bars.left, attached ? 0 : bars.top, bars.right, bottom);
    }

    /**
     * Only ScaleAlphaFromLeftTop is animated here. Any other value, or none, shows the content at
     * once with no motion. The library animates every popup with an animator picked for its type,
     * such as scale and fade from the centre for a centred popup and a slide from the bottom for a
     * bottom one.
     */
    private void animateIn() {
        contentFrame.animate().cancel();
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromLeftTop) {
            contentFrame.setPivotX(0);
            contentFrame.setPivotY(0);
            contentFrame.setScaleX(0f);
            contentFrame.setScaleY(0f);
            contentFrame.setAlpha(0f);
            contentFrame.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                    && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!inContent(downX, downY)) {
                    if (popupInfo.dismissOnTouchOutside) {
                        dismiss();
                    }
                    // Not consuming the touch lets the views beneath receive it.
                    return !popupInfo.isClickThrough;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag() && startsDrag(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    contentFrame.setTranslationY(Math.max(0f, ev.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (contentFrame.getTranslationY() > contentFrame.getHeight() / 3f) {
                        dismiss();
                    } else {
                        contentFrame.animate().translationY(0f).setDuration(200).start();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canDrag() {
        return showing && popupInfo.enableDrag && !attached && kind() == KIND_BOTTOM;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        return dy > touchSlop && dy > Math.abs(dx) && inContent(downX, downY)
                && !canScrollUpAt(contentFrame, downX - contentFrame.getLeft(), downY - contentFrame.getTop());
    }

    private boolean inContent(float x, float y) {
        float top = contentFrame.getTop() + contentFrame.getTranslationY();
        return x >= contentFrame.getLeft() && x < contentFrame.getRight()
                && y >= top && y < top + contentFrame.getHeight();
    }

    /** Whether a view under the point (in v's coordinates) can still scroll its content down. */
    private static boolean canScrollUpAt(View v, float x, float y) {
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()) {
                    return canScrollUpAt(child, gx - child.getLeft(), gy - child.getTop());
                }
            }
        }
        return false;
    }

    private void openSoftInput() {
        final EditText field = firstEditText(contentFrame);
        if (field == null) {
            return;
        }
        field.requestFocus();
        field.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText && v.isShown()) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the content and keeps it within getMaxWidth() and getMaxHeight(). */
    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = BasePopupView.this.getMaxWidth();
            if (maxWidth <= 0 && kind() == KIND_CENTER && !attached) {
                // A centred popup whose content asks for the whole width is kept to 80% of it.
                maxWidth = (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f);
            }
            super.onMeasure(limit(widthMeasureSpec, maxWidth),
                    limit(heightMeasureSpec, BasePopupView.this.getMaxHeight()));
        }

        private int limit(int spec, int max) {
            if (max <= 0) {
                return spec;
            }
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return size > max ? MeasureSpec.makeMeasureSpec(max, mode) : spec;
        }
    }
}
