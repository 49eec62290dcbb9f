package com.telnenix.legal.activity.circle.bean;

import java.io.Serializable;

/**
 * A theme of the circle (an exam the forum is grouped by); selected is 1 for the user's current one.
 */
public class CircleThemeBean implements Serializable {
    private int id;
    private String title;
    private int selected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
