/*
 * Has getters only, so the fields are set by whatever parses the response into this class. Every
 * value stays a String, score, rank and counts included, so a caller parses them before any
 * arithmetic or comparison.
 */
package com.telnenix.legal.activity.questionsheet.bean;

import java.util.List;

/**
 * The ranking of a mock exam (rankingApi, RankingActivity): the user's score, time, rank and the
 * number of takers, the share link and image, and the takers in rank order.
 */
public class RankingBean {
    private String code;

    public String getCode() {
        return code;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String score;

        public String getScore() {
            return score;
        }

        private String exam_time;

        public String getExam_time() {
            return exam_time;
        }

        private String own_rank;

        public String getOwn_rank() {
            return own_rank;
        }

        private String number_of_test;

        public String getNumber_of_test() {
            return number_of_test;
        }

        private String share_url;

        public String getShare_url() {
            return share_url;
        }

        private String share_img;

        public String getShare_img() {
            return share_img;
        }

        /**
         * Takers in the order the response sends them, so a list can show them by index without
         * sorting.
         */
        private List<RankBean> ranking;

        public List<RankBean> getRanking() {
            return ranking;
        }

        /**
         * One taker; its score and exam_time belong to that person, separate from the user's own
         * values in DataBean.
         */
        public static class RankBean {
            private String user_id;

            public String getUser_id() {
                return user_id;
            }

            private String nickname;

            public String getNickname() {
                return nickname;
            }

            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            private String score;

            public String getScore() {
                return score;
            }

            private String exam_time;

            public String getExam_time() {
                return exam_time;
            }
        }
    }

}
