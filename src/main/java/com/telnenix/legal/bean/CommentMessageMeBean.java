/*
 * Wraps a code, a message and a prc_time value around a list of DataBean entries. Each entry
 * carries an id, obj_id, a date string, content, module_type, a title, read_dot and a
 * TargetParamsBean. Unlike AnalySisBean, code is held as a String here. No class in this file
 * implements Serializable, and only target_params and unit_id start with non-null values.
 */
package com.telnenix.legal.bean;

import java.util.List;

public class CommentMessageMeBean {

    private String code;
    private String message;
    private int prc_time;
    /**
     * Has no default, so getData returns null until setData runs, and callers must check before
     * iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Every field of the entry is a String, ids included, so callers that compare or sort them
         * numerically must parse them first.
         */
        private String id;
        private String obj_id;
        private String date_str;
        private String content;
        private String module_type;
        /**
         * Created eagerly, so getTarget_params returns a bean, with unit_id already set, before
         * any value arrives.
         */
        private TargetParamsBean target_params=new TargetParamsBean();
        private String title;
        private String read_dot;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getObj_id() {
            return obj_id;
        }

        public void setObj_id(String obj_id) {
            this.obj_id = obj_id;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
        }

        public String getDate_str() {
            return date_str;
        }

        public void setDate_str(String date_str) {
            this.date_str = date_str;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public TargetParamsBean getTarget_params() {
            return target_params;
        }

        public void setTarget_params(TargetParamsBean target_params) {
            this.target_params = target_params;
        }

        public String getModule_type() {
            return module_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRead_dot() {
            return read_dot;
        }

        public void setRead_dot(String read_dot) {
            this.read_dot = read_dot;
        }

        /**
         * Holds the same kind of string ids as the entry, with obj_id repeated at this level; both
         * copies are set independently and nothing here keeps them equal.
         */
        public static class TargetParamsBean {
            private String obj_id;
            private String gone;
            private String question_id;
            private String sid;
            private String theme_id;
            /**
             * The only field in this file with a default, the string 0, and public; its setter
             * returns this for chaining while the other setters in this class return void.
             */
            public String unit_id = "0";

            public String getUnit_id() {
                return unit_id;
            }

            public TargetParamsBean setUnit_id(String unit_id) {
                this.unit_id = unit_id;
                return this;
            }

            public String getObj_id() {
                return obj_id;
            }

            public void setObj_id(String obj_id) {
                this.obj_id = obj_id;
            }

            public String getGone() {
                return gone;
            }

            public void setGone(String gone) {
                this.gone = gone;
            }

            public String getQuestion_id() {
                return question_id;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getTheme_id() {
                return theme_id;
            }

            public void setTheme_id(String theme_id) {
                this.theme_id = theme_id;
            }
        }
    }
}
