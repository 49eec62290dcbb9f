package com.telnenix.legal.bean;

/**
 * Reply of user/praiseNumber: code (a number, 200 when found), message, and data, the counts that
 * UserActionPresenter.getPraiseOrSeeNum hands on as they came.
 */
public class PraiseNumberBean {

    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
