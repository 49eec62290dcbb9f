/*
 * Holds the grade list reply, where each entry pairs a numeric grade_id with the title that is
 * shown.
 */
package com.telnenix.legal.bean.RegisterBean;

import java.util.List;

/**
 * The grades (grade) a student can be in.
 */
public class RegisterGradeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * grade_id is an int here, unlike the String ids of the school and province lists.
         */
        private int grade_id;
        private String title;

        public int getGrade_id() {
            return grade_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
