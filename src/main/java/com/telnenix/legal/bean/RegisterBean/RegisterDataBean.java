package com.telnenix.legal.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

/**
 * The provinces (areaList) that the school pickers start from. area_id is what schoolList takes as
 * province_id.
 */
public class RegisterDataBean {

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
        private String area_id;
        private String title;

        public String getArea_id() {
            return area_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
