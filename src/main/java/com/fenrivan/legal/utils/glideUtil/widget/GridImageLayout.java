/*
 * Lays out images on a fixed grid where every cell has the same width and height. A cell's offset
 * comes from its index split into column and row, with each step adding the spacing. Example: 3
 * columns, 100x80 cells and spacing 10 put index 4 in column 1, row 1, at (110, 90).
 */
package com.fenrivan.legal.utils.glideUtil.widget;

import android.graphics.Point;

public class GridImageLayout implements ImageLayout {

    private int columns;  //列数
    private int cellWidth; //单元格宽度
    private int cellHeight;  //单元格高度
    private int spacing; //间隔

    public GridImageLayout(int columns, int cellWidth, int cellHeight, int spacing){
        this.columns = columns;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.spacing = spacing;
    }

    @Override
    public Point getCellSize(int postion) {
        Point p = new Point();
        p.x = cellWidth;
        p.y = cellHeight;
        return p;
    }

    @Override
    public Point getCellPosition(int position) {
        Point p = new Point();
        // columns must be positive, because zero makes the % and / throw ArithmeticException.
        p.x = (position % columns) * (cellWidth + spacing);
        p.y = (position / columns) * (cellHeight + spacing);
        return p;
    }
}
