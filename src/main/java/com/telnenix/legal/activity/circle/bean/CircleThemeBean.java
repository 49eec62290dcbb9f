package com.telnenix.legal.activity.circle.bean;

import java.io.Serializable;

/**
 * A theme (an exam direction) as the theme list answers it; selected is 1 for the user's theme.
 * Serializable: the theme pickers receive the list in their intent.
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
