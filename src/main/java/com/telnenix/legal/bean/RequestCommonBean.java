package com.telnenix.legal.bean;

/**
 * Reply of the calls that only report a result: the SMS code (data.code, DES-encoded), the avatar
 * upload (data.url) and the password reset (no data). code is compared as the String "200".
 */
public class RequestCommonBean {

    /**
     * code : 200
     * message : 验证码已发送
     * data : {"code":"<DES of the code>"} or {"url":"<uploaded image>"}
     */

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
        private String code;
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }
}
