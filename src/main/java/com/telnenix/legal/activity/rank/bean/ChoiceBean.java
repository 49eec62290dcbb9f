/*
 * Holds a list-style response made of a code, a message and entries that each carry an id, code,
 * name and region, school, college and major ids. Fields are public and can also be reached
 * through the getters and setters. ChoiceProvider shows each entry's name in a row and reports the
 * entry's id and name when it is tapped.
 */
package com.telnenix.legal.activity.rank.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoiceBean implements Serializable {

    public String code;
    /**
     * Starts as an empty list, so getData returns a list rather than null unless setData(null) is
     * called.
     */
    public List<DataBean> data = new ArrayList<>();
    public String message;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {

        /**
         * The empty-string defaults mean any field the response leaves out reads as "" rather than
         * null, so getName gives a TextView "" instead of null.
         */
        public String id = "";
        public String code = "";
        public String name = "";
        public String region_id = "";
        public String school_id = "";
        public String college_id = "";
        public String major_id = "";

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getCollege_id() {
            return college_id;
        }

        public String getMajor_id() {
            return major_id;
        }


        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public void setCollege_id(String college_id) {
            this.college_id = college_id;
        }

        public void setMajor_id(String major_id) {
            this.major_id = major_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
