package com.telnenix.legal.bean;

import java.util.List;

/**
 * Reply of the picture uploads (note, answer and analysis pictures): the URLs the uploaded files
 * are served under, in the order sent. code is compared as the number 200.
 */
public class UploadImageBean {
    private int code;
    private String message;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
