/*
 * Holds one reply of the school list: a status code, a message, and the matching schools, each
 * with an id and a title.
 */
package com.telnenix.legal.bean.RegisterBean;

import java.util.List;

/**
 * The schools (schoolList) of one province, filtered by a keyword.
 */
public class RegisterSchoolBean {

    /**
     * code is a String in this reply, so it has to be read as text rather than as a number.
     */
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

    public static class DataBean {
        /**
         * school_id is kept as a String, like the province's area_id.
         */
        private String school_id;
        private String title;

        public String getSchool_id() {
            return school_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
