package com.telnenix.legal.activity.circle.bean;

import java.io.Serializable;

/**
 * A theme (exam direction) of the course and circle pickers: id, title, and selected 1 for the
 * user's current theme. Serializable: the theme list is handed to the picker as an intent extra.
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
