package com.telnenix.legal.bean;

import java.util.List;

/**
 * A page of the system notifications: each one a card with title, text, time, an optional cover,
 * and the push target that a tap opens.
 */
public class notifityBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String created_at;
        private String jpush;
        private String cover;
        private int jpush_type;
        private TargetParamsBean target_params;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getJpush() {
            return jpush;
        }

        public String getCover() {
            return cover;
        }

        public int getJpush_type() {
            return jpush_type;
        }

        public TargetParamsBean getTarget_params() {
            return target_params;
        }
    }

    /**
     * What the tapped notification opens; the card's title and content are copied into it before
     * it is handed on as JSON.
     */
    public static class TargetParamsBean {
        private String title;
        private String content;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
