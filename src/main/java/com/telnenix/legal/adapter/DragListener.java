package com.telnenix.legal.adapter;

/**
 * Told by ItemTouchCallback when a drag of a picture in an image grid starts or ends, and whether
 * the picture is over the delete area.
 */
public interface DragListener {
    void deleteState(boolean isDelete);

    void dragState(boolean isStart);
}
