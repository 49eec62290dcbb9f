/*
 * Lets a grid layout animation run on a RecyclerView. When an adapter is set and the layout
 * manager is a GridLayoutManager, each child's animation parameters get a row and column worked
 * out from its index, the child count and the span count. Otherwise the platform's default
 * parameters apply.
 */
package com.telnenix.legal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows can run a grid layout animation (android:layoutAnimation set to a
 * gridLayoutAnimation): with a GridLayoutManager each child gets its row and column.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            // The parameters object lives on the child's layout params and is reused on later
            // passes; a new one is created only the first time.
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Ceiling division: 7 children in 3 columns give (7 + 2) / 3 = 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;
            // Positions count back from the last child, so the last row is full and any shortfall
            // sits at the start of the first row. With 7 children and 3 columns, index 0 gets
            // column 2, row 0, and index 4 gets column 0, row 2.
            animationParams.column = columns - 1 - (count - 1 - index) % columns;
            animationParams.row = animationParams.rowsCount - 1 - (count - 1 - index) / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
