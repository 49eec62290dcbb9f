/*
 * Plain data holders for a response made of a code, a message, a processing-time string and a
 * nested DataBean payload, with no logic beyond storing and returning values. Every getter returns
 * its field as held, and every setter overwrites it without checks, so null, empty or malformed
 * text passes straight through. The outer class and DataBean both implement Serializable, so a
 * whole instance, payload included, can be written with Java serialization. Some setters return
 * the receiver for chaining and the rest return void, so a chain can only end at a void setter.
 */
package com.telnenix.legal.activity.questionsheet.estimater.esbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape.
 * Adding, removing or renaming a field changes it, and bytes written before such a change will not
 * read back into the new class.
 */
public class EsexBean implements Serializable {

    private String code;
    private String message;
    /**
     * Stays null until setData is called, so callers must check it before reading payload fields.
     */
    private DataBean data;

    /**
     * Has no initializer, so getPrc_time returns null on a fresh instance.
     */
    private String prc_time;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getPrc_time() {
        return prc_time;
    }

    /**
     * Unlike setCode, setMessage and setData, which return void, this returns this. It can be
     * called inline, as in new EsexBean().setPrc_time(t).setCode(c), but the void setters can only
     * end such a chain.
     */
    public EsexBean setPrc_time(String prc_time) {
        this.prc_time = prc_time;
        return this;
    }

    /**
     * Payload of the response. As a static nested class it holds no reference to an enclosing
     * EsexBean, so it can be created and serialized on its own.
     */
    public static class DataBean implements Serializable {
        private String question_file;

        private String jurisdiction_type;

        /**
         * The only numeric field. An int defaults to 0, so a payload whose state was never set
         * reads as 0, not as a missing value.
         */
        private int state;

        private String top_state_description;

        private String bottom_state_description;

        /**
         * Fields with no initializer, like this one, read as null until set. Those given "" or "0"
         * below read as null only if a setter stores null.
         */
        private String type;
        private String exam_id;
        private String sid;
        /**
         * Starts as the empty string, so getTitle on a fresh payload returns "" rather than null.
         */
        private String title = "";
        private String date_start;
        private String date_end;
        private String exam_rights;
        private String exam_number_limit;
        private String exam_time_lenght;
        private String tips;
        private String type_str;
        /**
         * Number-like values such as this id, live_id, permision, redo, flyer, score and
         * user_exam_time are held as text with a default of "0". A caller that needs a number must
         * parse it, and parsing fails on any non-numeric text a setter stored, such as "".
         */
        private String activity_id = "0";
        private String live_id = "0";
        private String total_points;
        private String is_estimate;
        /**
         * Unlike the ids above, this defaults to "", as do live_status and live_is_hidden. An
         * empty check, not a "0" check, tells an unset value here.
         */
        private String acesss_cdkey = "";
        private String live_status = "";
        private String live_start_time;
        private String live_room_id;
        private String live_is_hidden = "";
        private String live_tips;
        private String live_record_vid;
        private String live_user_id;
        private String live_app_id;
        private String live_app_secret;

        private String permision = "0";
        private String question_number;
        private String redo = "0";
        private String flyer = "0";
        private String exam_time;

        /**
         * Held as text with no default, so a caller converting these timestamps to numbers must
         * handle null as well as non-numeric text.
         */
        private String date_start_timestamp;
        private String date_end_timestamp;

        private String close_entrance_timestamp;
        private String goods_id;
        private String score = "0";
        private String user_exam_time = "0";

        public String getQuestion_file() {
            return question_file;
        }

        /**
         * Returns this so calls can chain, as in data.setQuestion_file(f).setJurisdiction_type(j).
         * The same holds for setJurisdiction_type and the four live_ setters further down, while
         * every other DataBean setter returns void.
         */
        public DataBean setQuestion_file(String question_file) {
            this.question_file = question_file;
            return this;
        }

        public String getJurisdiction_type() {
            return jurisdiction_type;
        }

        public DataBean setJurisdiction_type(String jurisdiction_type) {
            this.jurisdiction_type = jurisdiction_type;
            return this;
        }

        public String getGoods_id() {
            return goods_id;
        }

        /**
         * Returns void, so it can only be the last call in a chain started by one of the chainable
         * setters.
         */
        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        /**
         * Returns "0" until a setter stores another value, so it does not return null on a fresh
         * payload.
         */
        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUser_exam_time() {
            return user_exam_time;
        }

        public void setUser_exam_time(String user_exam_time) {
            this.user_exam_time = user_exam_time;
        }

        public String getFlyer() {
            return flyer;
        }

        public void setFlyer(String flyer) {
            this.flyer = flyer;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public String getExam_rights() {
            return exam_rights;
        }

        public void setExam_rights(String exam_rights) {
            this.exam_rights = exam_rights;
        }

        public String getExam_number_limit() {
            return exam_number_limit;
        }

        public void setExam_number_limit(String exam_number_limit) {
            this.exam_number_limit = exam_number_limit;
        }

        public String getExam_time_lenght() {
            return exam_time_lenght;
        }

        public void setExam_time_lenght(String exam_time_lenght) {
            this.exam_time_lenght = exam_time_lenght;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getType_str() {
            return type_str;
        }

        public void setType_str(String type_str) {
            this.type_str = type_str;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getTotal_points() {
            return total_points;
        }

        public void setTotal_points(String total_points) {
            this.total_points = total_points;
        }

        public String getIs_estimate() {
            return is_estimate;
        }

        public void setIs_estimate(String is_estimate) {
            this.is_estimate = is_estimate;
        }

        public String getAcesss_cdkey() {
            return acesss_cdkey;
        }

        public void setAcesss_cdkey(String acesss_cdkey) {
            this.acesss_cdkey = acesss_cdkey;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public String getLive_start_time() {
            return live_start_time;
        }

        public void setLive_start_time(String live_start_time) {
            this.live_start_time = live_start_time;
        }

        public String getLive_room_id() {
            return live_room_id;
        }

        public void setLive_room_id(String live_room_id) {
            this.live_room_id = live_room_id;
        }

        public String getLive_is_hidden() {
            return live_is_hidden;
        }

        public void setLive_is_hidden(String live_is_hidden) {
            this.live_is_hidden = live_is_hidden;
        }

        public String getLive_tips() {
            return live_tips;
        }

        public void setLive_tips(String live_tips) {
            this.live_tips = live_tips;
        }

        public String getLive_record_vid() {
            return live_record_vid;
        }

        /**
         * Part of the chainable group:
         * data.setLive_record_vid(v).setLive_user_id(u).setLive_app_id(a).setLive_app_secret(s)
         * sets all four in one expression.
         */
        public DataBean setLive_record_vid(String live_record_vid) {
            this.live_record_vid = live_record_vid;
            return this;
        }

        public String getLive_user_id() {
            return live_user_id;
        }

        public DataBean setLive_user_id(String live_user_id) {
            this.live_user_id = live_user_id;
            return this;
        }

        public String getLive_app_id() {
            return live_app_id;
        }

        public DataBean setLive_app_id(String live_app_id) {
            this.live_app_id = live_app_id;
            return this;
        }

        public String getLive_app_secret() {
            return live_app_secret;
        }

        public DataBean setLive_app_secret(String live_app_secret) {
            this.live_app_secret = live_app_secret;
            return this;
        }

        public String getDate_start_timestamp() {
            return date_start_timestamp;
        }

        public void setDate_start_timestamp(String date_start_timestamp) {
            this.date_start_timestamp = date_start_timestamp;
        }

        public String getDate_end_timestamp() {
            return date_end_timestamp;
        }

        public void setDate_end_timestamp(String date_end_timestamp) {
            this.date_end_timestamp = date_end_timestamp;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPermision() {
            return permision;
        }

        public void setPermision(String permision) {
            this.permision = permision;
        }

        public String getQuestion_number() {
            return question_number;
        }

        public void setQuestion_number(String question_number) {
            this.question_number = question_number;
        }

        public String getExam_time() {
            return exam_time;
        }

        public void setExam_time(String exam_time) {
            this.exam_time = exam_time;
        }

        public String getClose_entrance_timestamp() {
            return close_entrance_timestamp;
        }

        public void setClose_entrance_timestamp(String close_entrance_timestamp) {
            this.close_entrance_timestamp = close_entrance_timestamp;
        }

        public String getTop_state_description() {
            return top_state_description;
        }

        public void setTop_state_description(String top_state_description) {
            this.top_state_description = top_state_description;
        }

        public String getBottom_state_description() {
            return bottom_state_description;
        }

        public void setBottom_state_description(String bottom_state_description) {
            this.bottom_state_description = bottom_state_description;
        }

        /**
         * Returns 0 for a payload whose state was never set, which cannot be told apart from a
         * state explicitly set to 0.
         */
        public int getState() {
            return state;
        }

        /**
         * Takes a primitive int, so unlike the String setters it cannot store null.
         */
        public void setState(int state) {
            this.state = state;
        }

        public String getRedo() {
            return redo;
        }

        /**
         * Stores the value as given. Passing null replaces the "0" default, after which getRedo
         * returns null.
         */
        public void setRedo(String redo) {
            this.redo = redo;
        }
    }
}
