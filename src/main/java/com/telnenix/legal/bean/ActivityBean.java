/*
 * Data holder for one activity reply: a code, a message, and a data object with the activity's id,
 * name, descriptions, poster, goods id, share settings and entry flag. Every class here is
 * Serializable, because Java serialization walks nested objects and fails on any that are not.
 * This lets the whole bean go into a Bundle or an Intent extra.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class ActivityBean implements Serializable {
    /**
     * code is a String, so callers compare it as text.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public DataBean getData() { return data; }

    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String activity_id;
        private String name;
        private String activity_description;
        private String purchase_description;
        private String poster_html;
        private String goods_id;
        /**
         * share_info is null when the reply has no share block, so check it before reading its
         * fields.
         */
        private ShareInfoBean share_info;
        /** "1" when the user may enter (the rank entrance's activity) */
        private String pass;

        /**
         * pass has a getter only, as do activity_id and share_popup. A value the reply leaves out
         * stays null.
         */
        public String getPass() { return pass; }

        public String getActivity_id() { return activity_id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getActivity_description() { return activity_description; }

        public void setActivity_description(String activity_description) { this.activity_description = activity_description; }

        public String getPurchase_description() { return purchase_description; }

        public void setPurchase_description(String purchase_description) { this.purchase_description = purchase_description; }

        public String getPoster_html() { return poster_html; }

        public void setPoster_html(String poster_html) { this.poster_html = poster_html; }

        public String getGoods_id() { return goods_id; }

        public void setGoods_id(String goods_id) { this.goods_id = goods_id; }

        public ShareInfoBean getShare_info() { return share_info; }

        public void setShare_info(ShareInfoBean share_info) { this.share_info = share_info; }

        /**
         * Sharing settings of the activity: a link, a title, text, a picture, a numeric type and a
         * popup value.
         */
        public static class ShareInfoBean implements Serializable {
            private String share_url;
            private String share_title;
            private String share_content;
            private String share_img;
            /**
             * share_type is an int, so when the reply leaves it out it reads as 0, while the
             * String fields read as null.
             */
            private int share_type;
            private String share_popup;

            public String getShare_popup() { return share_popup; }

            public String getShare_url() { return share_url; }

            public void setShare_url(String share_url) { this.share_url = share_url; }

            public String getShare_title() { return share_title; }

            public void setShare_title(String share_title) { this.share_title = share_title; }

            public String getShare_content() { return share_content; }

            public void setShare_content(String share_content) { this.share_content = share_content; }

            public String getShare_img() { return share_img; }

            public void setShare_img(String share_img) { this.share_img = share_img; }

            public int getShare_type() { return share_type; }

            public void setShare_type(int share_type) { this.share_type = share_type; }
        }
    }
}
