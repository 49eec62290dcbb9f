package com.telnenix.legal.bean;

/**
 * The reply of the praise count request: its code, message and data as the server sends it.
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
