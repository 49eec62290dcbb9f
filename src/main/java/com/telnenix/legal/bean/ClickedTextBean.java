/*
 * Pairs an android.graphics.RectF area with a clicked flag; both are set at construction and can
 * be changed later through the setters.
 */
package com.telnenix.legal.bean;

import android.graphics.RectF;

public class ClickedTextBean {

    private RectF rectF;
    private boolean clicked;

    /**
     * Keeps the RectF passed in rather than a new one, so later changes to that rectangle show
     * through getRectF.
     */
    public ClickedTextBean(RectF rectF, boolean clicked) {
        this.rectF = rectF;
        this.clicked = clicked;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
