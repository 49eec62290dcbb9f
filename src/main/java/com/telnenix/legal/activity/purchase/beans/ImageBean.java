/*
 * Pairs big and small image strings. The fields are public and the setters return this, which
 * allows new ImageBean().setBig_img(a).setSmall_img(b).
 */
package com.telnenix.legal.activity.purchase.beans;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public String big_img;
    public String small_img;

    public String getBig_img() {
        return big_img;
    }

    public ImageBean  setBig_img(String big_img) {
        this.big_img = big_img;
        return this;
    }

    public String getSmall_img() {
        return small_img;
    }

    public ImageBean  setSmall_img(String small_img) {
        this.small_img = small_img;
        return this;
    }
}
