package com.telnenix.legal.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

/**
 * One level of the majors tree (majorList): have is "1" when the major has sub-majors, which are
 * asked for with its major_id.
 */
public class MajorBean {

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

    public static class DataBean implements Serializable {
        private String major_id;
        private String title;
        private String have;

        public String getMajor_id() {
            return major_id;
        }

        public String getTitle() {
            return title;
        }

        public String getHave() {
            return have;
        }
    }
}
