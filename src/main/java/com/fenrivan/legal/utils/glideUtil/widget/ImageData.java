/*
 * Serializable record of one image: its URL and text, the cell position and size assigned by an
 * ImageLayout, and its real size. from copies the layout's position and size for index i into the
 * instance passed in, not the one it is called on, and returns it. A Point the layout returns as
 * null leaves those fields unchanged.
 */
package com.fenrivan.legal.utils.glideUtil.widget;

import android.graphics.Point;

import java.io.Serializable;

public class ImageData implements Serializable {
    public String text;
    public String url;
    public int startX;
    public int startY;
    public int width;
    public int height;

    public int realWidth;  //真实宽度
    public int realHeight;


    public ImageData(String url){
        this.url = url;
    }

    public ImageData from(ImageData imageData, ImageLayout layout, int i){
        if (imageData == null || layout == null){
            return imageData;
        }
        Point pos = layout.getCellPosition(i);
        if (pos != null){
            imageData.startX = pos.x;
            imageData.startY = pos.y;
        }
        Point size = layout.getCellSize(i);
        if (size != null){
            imageData.width = size.x;
            imageData.height = size.y;
        }
        return imageData;
    }
}
