/*
 * Holds a reply with a numeric code and a message around a list of parent groups, each carrying
 * its child blocks. Only the children are Serializable, so a chosen child can travel in an Intent
 * or Bundle while a group cannot.
 */
package com.telnenix.legal.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The groups of blocks under one parent column, each with its child blocks, for choosing where a
 * post goes; is_Select marks a child the user picked.
 */
public class CircleChildColumnBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean implements Serializable {
            private int id;
            private String title;
            /**
             * is_Select, spelled with a capital S unlike is_select in CircleBlockBean, is the only
             * field with a setter; it is an int flag.
             */
            private int is_Select;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getIs_Select() {
                return is_Select;
            }

            public void setIs_Select(int is_Select) {
                this.is_Select = is_Select;
            }
        }
    }
}
