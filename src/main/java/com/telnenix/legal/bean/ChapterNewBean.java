package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class ChapterNewBean implements Serializable {
    private int code;
    private String message;
    private List<DataBean> data = new ArrayList<>();

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String id;
        private String chapter_id;
        private String title;
        private String total;
        private String done;
        private String right_count;
        private String error_count;
        private String question_type;
        private int permission;
        private String activity_id;
        private String activity;
        private int itemClick;
        private List<ChildrenBean> children = new ArrayList<>();

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getChapter_id() { return chapter_id; }

        public void setChapter_id(String chapter_id) { this.chapter_id = chapter_id; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getTotal() { return total; }

        public void setTotal(String total) { this.total = total; }

        public String getDone() { return done; }

        public void setDone(String done) { this.done = done; }

        public String getRight_count() { return right_count; }

        public void setRight_count(String right_count) { this.right_count = right_count; }

        public String getError_count() { return error_count; }

        public void setError_count(String error_count) { this.error_count = error_count; }

        public String getQuestion_type() { return question_type; }

        public void setQuestion_type(String question_type) { this.question_type = question_type; }

        public int getPermission() { return permission; }

        public void setPermission(int permission) { this.permission = permission; }

        public String getActivity_id() { return activity_id; }

        public void setActivity_id(String activity_id) { this.activity_id = activity_id; }

        public String getActivity() { return activity; }

        public void setActivity(String activity) { this.activity = activity; }

        public int getItemClick() { return itemClick; }

        public void setItemClick(int itemClick) { this.itemClick = itemClick; }

        public List<ChildrenBean> getChildren() { return children; }

        public void setChildren(List<ChildrenBean> children) { this.children = children; }

        public static class ChildrenBean implements Serializable {
            private String id;
            private String chapter_id;
            private String title;
            private String total;
            private String done;
            private String right_count;
            private String error_count;

            public String getId() { return id; }

            public void setId(String id) { this.id = id; }

            public String getChapter_id() { return chapter_id; }

            public void setChapter_id(String chapter_id) { this.chapter_id = chapter_id; }

            public String getTitle() { return title; }

            public void setTitle(String title) { this.title = title; }

            public String getTotal() { return total; }

            public void setTotal(String total) { this.total = total; }

            public String getDone() { return done; }

            public void setDone(String done) { this.done = done; }

            public String getRight_count() { return right_count; }

            public void setRight_count(String right_count) { this.right_count = right_count; }

            public String getError_count() { return error_count; }

            public void setError_count(String error_count) { this.error_count = error_count; }
        }
    }
}
