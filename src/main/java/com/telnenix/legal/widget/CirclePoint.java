/*
 * Draws a row of page-indicator dots with a selected dot that slides across them as pages scroll.
 * The attribute constructor reads the dot size, gray mode and colors from XML. Callers then call
 * setCount and initViewData, which loads the drawables, creates the views and builds a
 * RelativeLayout with the dot row and the indicator stacked at its left edge, centered inside a
 * wrapper. After the first layout pass, the spacing between the first two dots is measured, and
 * setonPageScrolled moves the indicator by that spacing times the fractional page position.
 */
package com.telnenix.legal.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.telnenix.legal.R;

public class CirclePoint extends LinearLayout {

    private Context context;
    /**
     * Kept only by the two-argument constructor, and passed to init, which does not read it.
     */
    private AttributeSet attrs;
    private int count = 0;

    private RelativeLayout rootLayout;
    private LinearLayout pointContainer;
    private LinearLayout container;
    private ImageView indicatorView;

    private GradientDrawable selectedDrawable;
    private GradientDrawable normalDrawable;

    private int selectedColor;
    private int normalColor;
    private boolean grayMode = false;

    /**
     * pointSize is a pixel size from getDimension, with a default of 15. pointOffset is the
     * measured distance between neighboring dot origins, and it stays 0 until the layout has been
     * measured.
     */
    private float pointSize;
    private int pointOffset;


    /**
     * Unlike the AttributeSet constructor, this constructor leaves pointSize, grayMode and both
     * colors at their field defaults and does not set vertical orientation.
     */
    public CirclePoint(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Lollipop and later use the theme-aware getDrawable overload with a null theme, while older
     * versions use the one-argument form.
     */
    private void initDrawables() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            loadDrawablesLegacy();
        } else {
            loadDrawables();
        }
    }

    private void loadDrawablesLegacy() {
        selectedDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_point_selected);
        // Gray mode only changes the unselected dot drawable. The selected drawable is the same in
        // both modes.
        if(grayMode) {
            normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_point_gray_normal);
        } else {
            normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_point_normal);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void loadDrawables() {
        selectedDrawable = (GradientDrawable) getResources().getDrawable(
                R.drawable.shape_point_selected,
                null);
        if(grayMode) {
            normalDrawable = (GradientDrawable) getResources().getDrawable(
                    R.drawable.shape_point_gray_normal, null);
        } else {
            normalDrawable = (GradientDrawable) getResources().getDrawable(
                    R.drawable.shape_point_normal, null);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors are applied before addPoints so the dots and the indicator receive the tinted
        // drawables. createViews must already have run, because the view fields are used here.
        applyColors();

        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        pointContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Creates count dots, so setCount must be called before initViewData.
        addPoints(count, context);

        rootLayout.addView(pointContainer);
        // The indicator is added after the dot row, so it draws on top, and both start at the left
        // edge of the RelativeLayout.
        rootLayout.addView(indicatorView);

        container = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(lp);

        container.addView(rootLayout);

        addView(container);

        updatePointOffset();
    }

    /**
     * A color of 0 means no color attribute was given, and the drawable's own color is kept.
     * mutate() gives this view its own drawable state, so setting the color does not recolor other
     * users of the same resource.
     */
    private void applyColors() {
        if(selectedColor != 0) {
            selectedDrawable = (GradientDrawable) selectedDrawable.mutate();
            selectedDrawable.setColor(selectedColor);
        }

        if(normalColor != 0) {
            normalDrawable = (GradientDrawable) normalDrawable.mutate();
            normalDrawable.setColor(normalColor);
        }
    }

    /**
     * At least two dots are needed to measure spacing; with zero or one dot, pointOffset stays 0
     * and the indicator never moves. The listener removes itself after the first layout. With
     * pointSize 15, the margin is 22 and the spacing is 15 + 22 = 37.
     */
    private void updatePointOffset() {
        if(pointContainer.getChildCount() > 1) {
            indicatorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pointOffset = pointContainer.getChildAt(1).getLeft() -
                            pointContainer.getChildAt(0).getLeft();

                    indicatorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }


    public int getCount() {
        return count;
    }

    /**
     * The indicator gets the selected drawable and a square pointSize layout. Every dot after the
     * first gets a left margin of 1.5 times pointSize, truncated to an int. All dots share the
     * single normalDrawable instance.
     */
    public void addPoints(int n, Context context) {
        indicatorView.setImageDrawable(selectedDrawable);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) pointSize, (int) pointSize);
        indicatorView.setLayoutParams(lp1);

        for(int i=0; i<n; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(normalDrawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) pointSize, (int) pointSize);
            if(i > 0) {
                lp.leftMargin = (int) (pointSize * 1.5);
            }
            imageView.setLayoutParams(lp);
            pointContainer.addView(imageView);
        }
    }

    public void createViews(Context context) {
        rootLayout = new RelativeLayout(context);
        pointContainer = new LinearLayout(context);
        indicatorView = new ImageView(context);
    }

    /**
     * Fixed order: drawables first, because init applies colors to them, then the views, then the
     * layout that uses both.
     */
    public void initViewData() {
        initDrawables();

        createViews(context);
        init(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The indicator's left margin follows the scroll. For example, a pointOffset of 37 at position
     * 1 with offset 0.5 gives (int) 55.5 = 55 pixels.
     */
    public void setonPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int offset = (int) (pointOffset * (position + positionOffset));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        lp.leftMargin = offset;
        indicatorView.setLayoutParams(lp);
    }

    public CirclePoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        this.attrs = attrs;
        // The attributes are read once here and apply only to views built later by initViewData.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePoint);
        pointSize = a.getDimension(R.styleable.CirclePoint_cp_pointSize, 15.0f);
        grayMode = a.getBoolean(R.styleable.CirclePoint_cp_grayMode, false);
        selectedColor = a.getColor(R.styleable.CirclePoint_cp_selectedColor, 0);
        normalColor = a.getColor(R.styleable.CirclePoint_cp_normalColor, 0);
        a.recycle();
    }

    /**
     * Like the one-argument constructor, this one reads no attributes.
     */
    public CirclePoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
