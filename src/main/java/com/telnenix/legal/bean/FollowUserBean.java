/*
 * Holds one page of follow rows: data lists one DataBean per user. Every field has a setter, so
 * rows can be built or changed in place as well as read.
 */
package com.telnenix.legal.bean;

import java.util.List;

/**
 * A page of users that someone follows, or of that someone's followers, as the follow lists show
 * them; is_follow is 1 when the user asking follows the row's user.
 */
public class FollowUserBean {
    /**
     * Null when the reply has no data; setData replaces the whole page at once.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * user_id is text, so matching rows by user compares strings with equals.
         */
        private String user_id;
        private String avatar;
        private String nickname;
        private String follow_user;
        private String to_follow_user;
        /**
         * is_follow and is_vip are ints that read as 0 when absent, so a row without the field
         * shows as not followed. setIs_follow lets a follow or unfollow change the row without
         * reloading the page.
         */
        private int is_follow;
        private int is_vip;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFollow_user() {
            return follow_user;
        }

        public void setFollow_user(String follow_user) {
            this.follow_user = follow_user;
        }

        public String getTo_follow_user() {
            return to_follow_user;
        }

        public void setTo_follow_user(String to_follow_user) {
            this.to_follow_user = to_follow_user;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }
    }
}
