package com.telnenix.legal.activity.questionsheet.estimater.esbean;

import java.util.List;

/**
 * The statistics of a mock exam's questions ("esstatic", SubQuestionMainActivity): how many answered
 * each question right and wrong, and its comment count.
 */
public class StatDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String question_id;

        public String getQuestion_id() {
            return question_id;
        }

        private int right_count;

        public int getRight_count() {
            return right_count;
        }

        private int wrong_count;

        public int getWrong_count() {
            return wrong_count;
        }

        private String comment_count;

        public String getComment_count() {
            return comment_count;
        }
    }
}
