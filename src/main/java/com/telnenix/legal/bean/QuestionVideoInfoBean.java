/*
 * Carries one response envelope whose data is a single DataBean, not a list, describing a
 * question's video: ids, the vid, duration, free_watch_time, is_permission and two access fields,
 * plus thumbnail and activity values. Both the envelope and DataBean implement Serializable.
 * DataBean mixes two setter styles: setActivity and setActivity_id return the bean for chaining,
 * while every other setter returns void.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;

public class QuestionVideoInfoBean implements Serializable {
    /**
     * code : 200
     * data : {"id":1,"question_id":1,"vid":"b133df3b8e39458fbc39328d1cc87498","duration":"10","discription":"试卷", "st":"https://vod.cn-shanghai.aliyuncs.com/","free_watch_time":60,"is_permission":1}
     * message : success
     * prc_time : 0
     */

    private int code;
    /**
     * Stays null until set, so calling getData().getVid() on an envelope without data throws
     * NullPointerException.
     */
    private DataBean data;
    private String message;
    private int prc_time;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * None of its fields are transient, so every value here, akId and akSecret included, goes with
     * any serialized copy of the bean.
     */
    public static class DataBean implements Serializable {

        private String thumb;
        private String activity;

        public String getActivity() {
            return activity;
        }

        public String getThumb() {
            return thumb;
        }

        /**
         * Returns the bean so calls chain, e.g. new DataBean().setActivity(a).setActivity_id(b)
         * sets both in one expression.
         */
        public DataBean setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public DataBean setActivity_id(String activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        /**
         * Declared below the methods that use it; Java resolves fields regardless of declaration
         * order, so this position has no effect on behaviour.
         */
        private String activity_id;
        /**
         * id : 1
         * question_id : 1
         * lecturer
         * vid : b133df3b8e39458fbc39328d1cc87498
         * duration : 10
         * discription : 试卷
         * st : https://vod.cn-shanghai.aliyuncs.com/
         * free_watch_time : 60
         * is_permission : 1
         */

        private int id;
        /**
         * 试题编号
         */
        private String question_number;
        private int question_id;
        private String lecturer;
        private String vid;
        /**
         * duration is a String while free_watch_time is an int, so arithmetic with duration needs
         * Integer.parseInt first, and a non-numeric value would throw NumberFormatException there.
         */
        private String duration;
        private String discription;
        private String st;
        private int free_watch_time;
        /**
         * Holds whatever int was set; the bean applies no check, and an unset value reads 0.
         */
        private int is_permission;
        /**
         * 凭证
         */
        private String akId;
        /**
         * 密钥
         */
        private String akSecret;

        public String getAkId() {
            return akId;
        }

        public void setAkId(String akId) {
            this.akId = akId;
        }

        public String getAkSecret() {
            return akSecret;
        }

        public void setAkSecret(String akSecret) {
            this.akSecret = akSecret;
        }

        public String getQuestion_number() {
            return question_number;
        }

        public void setQuestion_number(String question_number) {
            this.question_number = question_number;
        }

        public String getActivity_id() {
            return activity_id;
        }

        /**
         * thumb's setter returns void, unlike setActivity, so it cannot take part in a chained
         * call.
         */
        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getId() {
            return id;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public String getLecturer() {
            return lecturer;
        }

        public String getVid() {
            return vid;
        }

        public String getDuration() {
            return duration;
        }

        public String getDiscription() {
            return discription;
        }

        public String getSt() {
            return st;
        }

        public int getFree_watch_time() {
            return free_watch_time;
        }

        public int getIs_permission() {
            return is_permission;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public void setLecturer(String lecturer) {
            this.lecturer = lecturer;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public void setFree_watch_time(int free_watch_time) {
            this.free_watch_time = free_watch_time;
        }

        public void setIs_permission(int is_permission) {
            this.is_permission = is_permission;
        }
    }
}
