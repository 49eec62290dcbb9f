/*
 * Models the rank screen response as a numeric code, a message, a server time and one DataBean
 * payload. The DataBean holds the viewer's own standing (two description lines, total, rank,
 * participant count, grade and rank texts, tip, authentication), the list of other ranked users as
 * RanksBean, and share content as ShareBean. RankHeaderProvider binds one DataBean as the list
 * header and uses own_rank and participants to find the digits to highlight in description_2.
 * RankEntranceProvider binds each RanksBean as one leaderboard row. A few setters return the
 * object itself, so those calls can be chained.
 */
package com.telnenix.legal.activity.rank.bean;

import java.io.Serializable;
import java.util.List;

public class RankEntranceBean implements Serializable {

    private int code;
    private DataBean data;
    private String message;
    private int server_time;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getServer_time() {
        return server_time;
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

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    /**
     * Its string fields default to "" and its int fields to 0, but ranks and share have no default
     * and stay null until they are set.
     */
    public static class DataBean implements Serializable {

        private String description_1="";
        private String description_2="";
        /**
         * Null until setRanks is called, so code that walks the list must check for null first.
         */
        private List<RanksBean> ranks;
        private String own_total="";
        /**
         * RankHeaderProvider measures the decimal lengths of own_rank and participants to locate
         * the rank digits inside description_2. These values must therefore match the numbers
         * printed in that text; for example, own_rank 12 and participants 340 give lengths 2 and
         * 3.
         */
        private int own_rank=0;
        private int participants=0;
        private String own_grade_info="";
        private String own_rank_info="";
        private String own_grade_tip="";
        /**
         * Null until setShare is called.
         */
        private ShareBean share;
        private String authentication="";

        public String getAuthentication() {
            return authentication;
        }

        public void setAuthentication(String authentication) {
            this.authentication = authentication;
        }

        public ShareBean getShare() {
            return share;
        }

        /**
         * Returns this, so another DataBean call can follow in the same expression; the other
         * DataBean setters return void.
         */
        public DataBean setShare(ShareBean share) {
            this.share = share;
            return this;
        }

        public String getOwn_grade_tip() {
            return own_grade_tip;
        }

        public void setOwn_grade_tip(String own_grade_tip) {
            this.own_grade_tip = own_grade_tip;
        }

        public String getOwn_grade_info() {
            return own_grade_info;
        }

        public void setOwn_grade_info(String own_grade_info) {
            this.own_grade_info = own_grade_info;
        }

        public String getOwn_rank_info() {
            return own_rank_info;
        }

        public void setOwn_rank_info(String own_rank_info) {
            this.own_rank_info = own_rank_info;
        }

        public String getDescription_1() {
            return description_1;
        }

        public String getDescription_2() {
            return description_2;
        }

        public List<RanksBean> getRanks() {
            return ranks;
        }

        public String getOwn_total() {
            return own_total;
        }

        public int getOwn_rank() {
            return own_rank;
        }

        public int getParticipants() {
            return participants;
        }

        public void setDescription_1(String description_1) {
            this.description_1 = description_1;
        }

        public void setDescription_2(String description_2) {
            this.description_2 = description_2;
        }

        public void setRanks(List<RanksBean> ranks) {
            this.ranks = ranks;
        }

        public void setOwn_total(String own_total) {
            this.own_total = own_total;
        }

        public void setOwn_rank(int own_rank) {
            this.own_rank = own_rank;
        }

        public void setParticipants(int participants) {
            this.participants = participants;
        }

        /**
         * One leaderboard row. Only grade_tip has an empty-string default. The avatar, nickname,
         * total, authentication and grade_info fields start as null and are passed to the views
         * and to ToastPopWindow as they are.
         */
        public static class RanksBean implements Serializable {

            private String avatar;
            private String nickname;
            private String grade_tip = "";
            private String total;
            /**
             * Converted to a string for the "user_id" extra when the row is tapped; if it is never
             * set, the extra is "0".
             */
            private int user_id;
            private String authentication;
            private String grade_info;

            public String getAuthentication() {
                return authentication;
            }

            public void setAuthentication(String authentication) {
                this.authentication = authentication;
            }

            public String getGrade_info() {
                return grade_info;
            }

            public void setGrade_info(String grade_info) {
                this.grade_info = grade_info;
            }

            public String getGrade_tip() {
                return grade_tip;
            }

            public void setGrade_tip(String grade_tip) {
                this.grade_tip = grade_tip;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTotal() {
                return total;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }

        /**
         * Share texts with no defaults, so each one is null until set. The img, title and url
         * setters return this for chaining, but setShare_content returns void and cannot sit in
         * the middle of a chain.
         */
        public static class ShareBean {
            private String share_content;
            private String share_img;
            private String share_title;
            private String share_url;

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_img() {
                return share_img;
            }

            public ShareBean setShare_img(String share_img) {
                this.share_img = share_img;
                return this;
            }

            public String getShare_title() {
                return share_title;
            }

            public ShareBean setShare_title(String share_title) {
                this.share_title = share_title;
                return this;
            }

            public String getShare_url() {
                return share_url;
            }

            public ShareBean setShare_url(String share_url) {
                this.share_url = share_url;
                return this;
            }
        }
    }
}
