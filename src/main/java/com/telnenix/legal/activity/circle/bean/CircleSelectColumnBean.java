package com.telnenix.legal.activity.circle.bean;

import java.util.List;

/**
 * The parent columns a post can be put in (common, major); is_Select marks the one shown.
 */
public class CircleSelectColumnBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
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
