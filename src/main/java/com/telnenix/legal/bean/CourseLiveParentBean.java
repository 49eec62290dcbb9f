package com.telnenix.legal.bean;

/**
 * The course tab's subject categories (course/category): each one a tab of course lists.
 */
public class CourseLiveParentBean {

    public static class LiveDataBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
