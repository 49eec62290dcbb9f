/*
 * Holds a two-level list of choices: each DataBeanX is a group with type and type_str, and its
 * DataBean items carry id, title and an isSelected mark. Every field has a setter, and both lists
 * start empty, so getData returns null only after null is set.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class QuestionListTypeBean implements Serializable {
    private int code;
    private String message;
    private List<DataBeanX> data = new ArrayList<>();

    /**
     * Starts at 0 on a new instance, so it reads as not 200 until set.
     */
    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public List<DataBeanX> getData() { return data; }

    public void setData(List<DataBeanX> data) { this.data = data; }

    public static class DataBeanX implements Serializable {
        private String type;
        private String type_str;
        private List<DataBean> data = new ArrayList<>();

        public String getType() { return type; }

        public void setType(String type) { this.type = type; }

        public String getType_str() { return type_str; }

        public void setType_str(String type_str) { this.type_str = type_str; }

        public List<DataBean> getData() { return data; }

        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean implements Serializable {
            private String id;
            private String title;
            /**
             * Starts at 0 for every item and changes only through setIsSelected; nothing here
             * stops other items in the group from being marked too.
             */
            private int isSelected;

            public String getId() { return id; }

            public void setId(String id) { this.id = id; }

            public String getTitle() { return title; }

            public void setTitle(String title) { this.title = title; }

            public int getIsSelected() { return isSelected; }

            public void setIsSelected(int isSelected) { this.isSelected = isSelected; }
        }
    }
}
