/*
 * Empty class with no members. Inside CommentPublishBean the name DataBean refers to that class's
 * nested type instead.
 */
package com.telnenix.legal.activity.purchase.beans;

public class DataBean {
}
