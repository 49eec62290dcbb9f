package com.telnenix.legal.bean;

import java.util.List;

/**
 * A page of circle posts. time is the server's moment of the first page, sent back with the later
 * pages so that one refresh pages through the same list.
 */
public class CircleListBean {
    private String code;
    private String message;
    private String time;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String theme_id;
        private String title;
        private String comment_count;
        private String comment_time;
        private List<String> icon_img;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTheme_id() {
            return theme_id;
        }

        public String getTitle() {
            return title;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getComment_time() {
            return comment_time;
        }

        public List<String> getIcon_img() {
            return icon_img;
        }
    }
}
