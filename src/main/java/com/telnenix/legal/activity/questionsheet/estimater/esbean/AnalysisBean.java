/*
 * Holds the reply for a mock exam's total result as a read-only tree: AnalysisBean carries a code
 * and a DataBean, and DataBean carries the answer count, exam time, score, title, a ShareBean and
 * one ListBean per part. No class here has a setter, so this code never changes the values after
 * they are filled. Every getter returns null, or 0 for the int type, until then.
 */
package com.telnenix.legal.activity.questionsheet.estimater.esbean;

import java.util.List;

/**
 * A mock exam's total result (totalScoreApi, AnalysisFragment): the total score and, per part
 * (type 1 objective, others subjective), its score, or stay_score "1" while it awaits rating.
 */
public class AnalysisBean {
    private String code;

    public String getCode() {
        return code;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String answer_number;

        public String getAnswer_number() {
            return answer_number;
        }

        private String exam_time;

        public String getExam_time() {
            return exam_time;
        }

        /**
         * The score is held as text, so any code that computes with it must parse it first; it is
         * null if the reply leaves it out.
         */
        private String score;

        public String getScore() {
            return score;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        private ShareBean share;

        public ShareBean getShare() {
            return share;
        }

        /**
         * Null if the reply has no list, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ShareBean {
            private String desc;

            public String getDesc() {
                return desc;
            }

            private String img;

            public String getImg() {
                return img;
            }

            private String title;

            public String getTitle() {
                return title;
            }

            private String url;

            public String getUrl() {
                return url;
            }
        }


        public static class ListBean {
            private String title;

            public String getTitle() {
                return title;
            }

            /**
             * A String, so compare it with equals("1"), not ==.
             */
            private String stay_score;

            public String getStay_score() {
                return stay_score;
            }

            private String score;

            public String getScore() {
                return score;
            }

            /**
             * An int, so a part whose type is missing reads as 0; 0 is not 1, so under the class
             * rule that part counts as subjective.
             */
            private int type;

            public int getType() {
                return type;
            }
        }
    }

}
