package com.telnenix.legal.bean;

/**
 * Reply of note/info as the chapter question pages read it: the user's note on a question. code
 * is compared as the String "200".
 */
public class NoteBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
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
