// Small replacement for SmartRefreshLayout 1.x's layout.SmartRefreshLayout, written for this
// project from its callers (that library version is served by no registry).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view (its first child in the layout XML). When the content is at its top, a
 * pull down shows a header and, released past the header's height, calls onRefresh; when it is
 * at its bottom, a pull up shows a footer and, released past the footer's height, calls
 * onLoadMore; with auto load-more on, scrolling the content to its end calls onLoadMore too. The
 * header or footer stays out until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /**
     * The header and footer are plain text labels showing fixed Chinese captions, unlike the
     * library, which hosts pluggable RefreshHeader and RefreshFooter views that callers can
     * replace with setRefreshHeader and setRefreshFooter.
     */
    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    private View content;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private float dragRate = 0.5f;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private final Handler ownHandler = new Handler(Looper.getMainLooper());

    private float offset;
    private ValueAnimator offsetAnimator;
    private float downX;
    private float downY;
    private float lastY;
    private boolean pulling;
    private boolean pullingDown;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
        header = label(context);
        footer = label(context);
        getViewTreeObserver().addOnScrollChangedListener(this::onContentScrolled);
    }

    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFF666666);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first XML child is taken, as the content; any further children are neither
            // measured nor laid out here, unlike the library, which also accepts a header and a
            // footer declared as children.
            content = getChildAt(0);
        }
        addView(header);
        addView(footer);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()),
                widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        header.layout(0, -headerHeight, width, 0);
        footer.layout(0, height, width, height + footerHeight);
        applyOffset();
    }

    // ---- RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int colorId) {
        // The library takes a varargs list of colour ids, using the first as the primary colour
        // and the second as the accent colour; this stub takes exactly one and only sets it as the
        // header and footer background.
        int color = ContextCompat.getColor(getContext(), colorId);
        header.setBackgroundColor(color);
        footer.setBackgroundColor(color);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != IDLE) {
            return false;
        }
        beginRefresh(false);
        return true;
    }

    @Override
    public RefreshState getState() {
        // Only three states are reported, and any pull not yet released reads as None; the library
        // also reports states such as PullDownToRefresh and ReleaseToRefresh while the user is
        // dragging.
        return state == REFRESHING ? RefreshState.Refreshing : state == LOADING ? RefreshState.Loading : RefreshState.None;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = IDLE;
            header.setText(success ? "刷新完成" : "刷新失败");
            animateOffsetTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            footer.setText(success ? "加载完成" : "加载失败");
            animateOffsetTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        footer.setText("没有更多数据了");
        return this;
    }

    // ---- states

    private void beginRefresh(boolean now) {
        state = REFRESHING;
        noMoreData = false;
        header.setText("正在刷新...");
        animateOffsetTo(headerHeight);
        Runnable notify = () -> {
            if (state == REFRESHING && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        };
        if (now) {
            notify.run();
        } else if (isAttachedToWindow()) {
            ownHandler.post(notify);
        } else {
            // Once attached, like View.post; on this layout's own handler, so that a wipe of the
            // window's shared one (getHandler().removeCallbacksAndMessages) does not lose it.
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    removeOnAttachStateChangeListener(this);
                    ownHandler.post(notify);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void beginLoadMore() {
        state = LOADING;
        footer.setText("正在加载...");
        animateOffsetTo(-footerHeight);
        loadMoreListener.onLoadMore(this);
    }

    /** Something in the window scrolled: load more if the content now rests at its end. */
    private void onContentScrolled() {
        if (!enableAutoLoadMore || !enableLoadMore || noMoreData || loadMoreListener == null
                || state != IDLE || pulling || content == null || !content.isShown()) {
            return;
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // Only content that has been scrolled away from its top and can go no further.
        if (canScroll(content, -1, x, y) && !canScroll(content, 1, x, y)) {
            beginLoadMore();
        }
    }

    // ---- touch

    private boolean canPullDown() {
        return state == IDLE && enableRefresh && refreshListener != null;
    }

    private boolean canPullUp() {
        return state == IDLE && enableLoadMore && (loadMoreListener != null || noMoreData);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && canPullDown() && !canScroll(content, -1, downX, downY)) {
                        pulling = true;
                        pullingDown = true;
                    } else if (dy < 0 && canPullUp() && !canScroll(content, 1, downX, downY)) {
                        pulling = true;
                        pullingDown = false;
                    }
                    if (pulling) {
                        lastY = ev.getY();
                        cancelAnimation();
                        return true;
                    }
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
                // Reached only when no child took the touch; follow it to see if it becomes a pull.
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pulling = false;
                return content != null && state == IDLE;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                        pulling = true;
                        pullingDown = dy > 0;
                        lastY = ev.getY();
                        cancelAnimation();
                    }
                    return true;
                }
                float next = offset + (ev.getY() - lastY) * dragRate;
                lastY = ev.getY();
                // A pull stays on the side it started on, and goes at most 2.5 header/footer heights.
                next = pullingDown ? Math.min(headerHeight * 2.5f, Math.max(0f, next))
                        : Math.max(-footerHeight * 2.5f, Math.min(0f, next));
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset >= headerHeight && canPullDown()) {
            beginRefresh(true);
        } else if (-offset >= footerHeight && canPullUp() && !noMoreData) {
            beginLoadMore();
        } else {
            animateOffsetTo(0);
        }
    }

    /** Whether a view under the point (in v's parent's coordinates) can scroll in direction. */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            float gx = x - v.getLeft() + v.getScrollX();
            float gy = y - v.getTop() + v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()) {
                    return canScroll(child, direction, gx, gy);
                }
            }
        }
        return false;
    }

    // ---- offset

    private void setOffset(float value) {
        offset = value;
        if (state == IDLE) {
            if (offset > 0) {
                header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
            } else if (offset < 0) {
                footer.setText(noMoreData ? "没有更多数据了"
                        : (-offset >= footerHeight ? "释放立即加载" : "上拉加载更多"));
            }
        }
        applyOffset();
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset);
        footer.setTranslationY(offset);
    }

    private void animateOffsetTo(float target) {
        cancelAnimation();
        if (offset == target) {
            return;
        }
        offsetAnimator = ValueAnimator.ofFloat(offset, target);
        offsetAnimator.setDuration(250);
        offsetAnimator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            applyOffset();
        });
        offsetAnimator.start();
    }

    private void cancelAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
