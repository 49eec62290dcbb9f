/*
 * Wraps an int code, a message and a prc_time value around one DataBean record. The record holds
 * an analysis text, its author details, vote and comment counts, images and an optional
 * IdentityBean. Every level implements Serializable, so the whole tree can be serialized together
 * as long as any object later put in its fields is serializable too. Most object fields start with
 * defaults, so data, analysis, img, created_at_str, sid, unit_id and authentication can be read on
 * a fresh bean without null checks.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnalySisBean implements Serializable {

    private int code;
    private String message;
    /**
     * Created eagerly, so getData returns a usable DataBean before setData is called; only
     * setData(null) makes it null.
     */
    private DataBean data = new DataBean();
    private int prc_time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    public int getPrc_time() {
        return prc_time;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Mixes two setter styles: the setters for the public display fields and for updated_at return
     * this so they can be chained, while the rest return void and end a chain. The public fields
     * can also be written directly, bypassing the setters.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int question_id;
        private int user_id;
        /**
         * Starts empty rather than null, so callers can measure or show it before any value is
         * set.
         */
        private String analysis = "";
        /**
         * Defaults to 3 rather than the int default of 0, so code that tests this flag sees 3 on
         * any bean whose value was never set.
         */
        private int is_hide = 3;
        private int is_del;
        private String created_at;
        private String updated_at;
        private String nickname;
        private String avatar;
        private String now_school_name;
        /**
         * Each count and flag below is an independent int starting at 0, and the setters accept
         * any value, negatives included.
         */
        private int agree_count;
        private int opposition_count;
        private int comment_count;
        private int is_opposition;
        private int is_agree;
        /**
         * Starts as an empty list; getImg hands out this same list, so adding to the returned list
         * changes the bean.
         */
        private List<String> img = new ArrayList<>();
        /**
         * True by default; setOpen and direct writes to this public field change the same state
         * that isOpen() reports.
         */
        public boolean isOpen = true;//默认展开
        /**
         * Preset to a fixed hex color string, so a bean with no identity data still has a color
         * value to use.
         */
        public String user_identity_color="#333333";
        public String user_identity;
        /**
         * Starts as the string no rather than null.
         */
        public String authentication="no";
         /**
          * Null until set, unlike the other public object fields here, so readers must check it
          * before use.
          */
         public IdentityBean identity;
        /**
         * Kept apart from created_at, which is null until set, while this one starts as an empty
         * string.
         */
        public String created_at_str = "";//发布日期
        public String sid = "";
        public String unit_id = "";

        public String getCreated_at_str() {
            return created_at_str;
        }

        public DataBean setCreated_at_str(String created_at_str) {
            this.created_at_str = created_at_str;
            return this;
        }

        public String getAuthentication() {
            return authentication;
        }

        public DataBean setAuthentication(String authentication) {
            this.authentication = authentication;
            return this;
        }

        public IdentityBean getIdentity() {
            return identity;
        }

        public DataBean setIdentity(IdentityBean identity) {
            this.identity = identity;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public DataBean setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public DataBean setUnit_id(String unit_id) {
            this.unit_id = unit_id;
            return this;
        }

        public String getUser_identity_color() {
            return user_identity_color;
        }

        public DataBean setUser_identity_color(String user_identity_color) {
            this.user_identity_color = user_identity_color;
            return this;
        }

        public String getUser_identity() {
            return user_identity;
        }

        public DataBean setUser_identity(String user_identity) {
            this.user_identity = user_identity;
            return this;
        }

        public boolean isOpen() {
            return isOpen;
        }

        /**
         * Writes the public isOpen field and returns this, so it can sit inside a setter chain.
         */
        public DataBean setOpen(boolean open) {
            isOpen = open;
            return this;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public int getIs_hide() {
            return is_hide;
        }

        public void setIs_hide(int is_hide) {
            this.is_hide = is_hide;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public DataBean setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNow_school_name() {
            return now_school_name;
        }

        public void setNow_school_name(String now_school_name) {
            this.now_school_name = now_school_name;
        }

        public int getAgree_count() {
            return agree_count;
        }

        public void setAgree_count(int agree_count) {
            this.agree_count = agree_count;
        }

        public int getOpposition_count() {
            return opposition_count;
        }

        public void setOpposition_count(int opposition_count) {
            this.opposition_count = opposition_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_opposition() {
            return is_opposition;
        }

        public void setIs_opposition(int is_opposition) {
            this.is_opposition = is_opposition;
        }

        public int getIs_agree() {
            return is_agree;
        }

        public void setIs_agree(int is_agree) {
            this.is_agree = is_agree;
        }

        public List<String> getImg() {
            return img;
        }

        /**
         * Stores the given list itself, replacing the default empty one; passing null makes getImg
         * return null.
         */
        public void setImg(List<String> img) {
            this.img = img;
        }

        /**
         * Five public string fields, all null until set; every setter returns this, so a full
         * identity can be built in one chain.
         */
        public static class IdentityBean implements Serializable {

            public String identity_id;
            public String identity_title;
            public String identity_description;
            public String identity_img;
            public String identity_color;

            public String getIdentity_id() {
                return identity_id;
            }

            public IdentityBean setIdentity_id(String identity_id) {
                this.identity_id = identity_id;
                return this;
            }

            public String getIdentity_title() {
                return identity_title;
            }

            public IdentityBean setIdentity_title(String identity_title) {
                this.identity_title = identity_title;
                return this;
            }

            public String getIdentity_description() {
                return identity_description;
            }

            public IdentityBean setIdentity_description(String identity_description) {
                this.identity_description = identity_description;
                return this;
            }

            public String getIdentity_img() {
                return identity_img;
            }

            public IdentityBean setIdentity_img(String identity_img) {
                this.identity_img = identity_img;
                return this;
            }

            public String getIdentity_color() {
                return identity_color;
            }

            public IdentityBean setIdentity_color(String identity_color) {
                this.identity_color = identity_color;
                return this;
            }
        }
    }
}
