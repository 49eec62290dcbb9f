/*
 * Groups a title and dec with a generic list of items; dataList starts as an empty ArrayList, so
 * getDataList returns a usable list until setDataList replaces it, possibly with null.
 * Serialization succeeds only when every element is serializable.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubDataConversionBean<T> implements Serializable {
    public List<T> dataList = new ArrayList<>();

    public String title;
    public String dec;

    public List<T> getDataList() {
        return dataList;
    }

    public String getDec() {
        return dec;
    }

    public String getTitle() {
        return title;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
