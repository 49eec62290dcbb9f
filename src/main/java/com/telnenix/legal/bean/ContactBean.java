package com.telnenix.legal.bean;

import java.util.List;

/**
 * The customer service accounts: the first one answers in the online service, the second one
 * takes technical feedback. Both are reached by chat through their user_uuid.
 */
public class ContactBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_uuid;

        public String getUser_uuid() {
            return user_uuid;
        }
    }
}
