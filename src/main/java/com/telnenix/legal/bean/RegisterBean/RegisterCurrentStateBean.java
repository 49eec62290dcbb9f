package com.telnenix.legal.bean.RegisterBean;

import java.util.List;

/**
 * An id and title list: the preparation states (currentState) and the major backgrounds
 * (majorBackground) both come in this shape.
 */
public class RegisterCurrentStateBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
