package com.telnenix.legal.bean;

import java.util.List;

/**
 * Reply of question/main/label: the labels of a question, each with how many users gave it and
 * whether the user did (user_label "1"). code is compared as the String "200".
 */
public class BiaoqianBeab {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** Ordered by count, the most given first (the question page shows the first three). */
    public static class DataBean implements Comparable<DataBean> {
        private String id;
        private String label;
        private String color;
        private int count;
        private String user_label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getColor() {
            return color;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getUser_label() {
            return user_label;
        }

        public void setUser_label(String user_label) {
            this.user_label = user_label;
        }

        @Override
        public int compareTo(DataBean other) {
            return Integer.compare(other.count, count);
        }
    }
}
