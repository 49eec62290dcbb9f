package com.telnenix.legal.bean;

/**
 * Reply of note/info (and unitNote/info): the user's note on a question. code is compared as the
 * number 200.
 */
public class NoteNewBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
