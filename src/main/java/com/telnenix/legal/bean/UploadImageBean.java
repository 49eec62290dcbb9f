package com.telnenix.legal.bean;

import java.util.List;

/**
 * Reply of the image uploads of notes and answers: code (a number, 200 when stored), message, and
 * data, the URLs of the stored images in the order sent.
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
