package com.telnenix.legal.bean;

/**
 * Reply of the version check. Code "200" means a newer version is offered in data; any other code
 * means there is nothing to update.
 */
public class FourceBean {

    /**
     * code : 200
     * message : 有新版本
     * data : {"app_store_version":"1.1.0","app_url":"https://...apk","message":"更新说明","is_force":"0"}
     */

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String app_store_version;
        private String app_url;
        private String message;
        /**
         * "1" when the update may not be skipped.
         */
        private String is_force;

        public String getApp_store_version() {
            return app_store_version;
        }

        public String getApp_url() {
            return app_url;
        }

        public String getMessage() {
            return message;
        }

        public String getIs_force() {
            return is_force;
        }
    }
}
