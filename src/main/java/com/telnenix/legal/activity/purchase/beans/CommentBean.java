/*
 * Wraps a list of CommentList entries in one field; getArray returns that same list, not a copy.
 */
package com.telnenix.legal.activity.purchase.beans;

import java.util.List;

public class CommentBean {
    public List<CommentList> array;

    public List<CommentList> getArray() {
        return array;
    }

    public void setArray(List<CommentList> array) {
        this.array = array;
    }
}
