package com.telnenix.legal.adapter;

/**
 * Told by ItemTouchCallback when dragging an image of a GridImageAdapter starts and ends, and
 * whether the dragged image is over the place where letting go deletes it.
 */
public interface DragListener {
    void deleteState(boolean isDelete);

    void dragState(boolean isStart);
}
