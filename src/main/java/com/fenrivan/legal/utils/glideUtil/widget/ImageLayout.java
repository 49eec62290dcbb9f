/*
 * Layout strategy that gives each item's size and top-left position by index, as Points.
 */
package com.fenrivan.legal.utils.glideUtil.widget;

import android.graphics.Point;

public interface ImageLayout {
    /**
     * 获取Item的尺寸
     */
    Point getCellSize(int postion);

    /**
     * 获取item的位置
     */
    Point getCellPosition(int position);
}
