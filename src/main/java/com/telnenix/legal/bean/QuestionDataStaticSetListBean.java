/*
 * Holds per-question statistics as a list of DataBean, each with flags, counts and an AnswerBean
 * of the user's own right and wrong counts. The outer class is not Serializable, but DataBean and
 * AnswerBean are, which lets a DataBean travel inside a serialized QuestionBean.DataBean. Setters
 * exist only for is_collection, is_note, collection_count and the AnswerBean counts, so only those
 * can change after parsing.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the statistics of a page of questions: for each question (question_id), whether the
 * user collected, commented, noted and praised it, and the counts computed from the answers
 * stored. code is compared as the String "200".
 */
public class QuestionDataStaticSetListBean {
    private String code;
    private String message;
    /**
     * Null until assigned, unlike QuestionBean.data, which starts as an empty list.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String question_id;
        private int is_collection;
        private int is_comment;
        private int is_note;
        private int is_praise;
        private int collection_count;
        private int comment_count;
        /**
         * right_count and wrong_count here are separate from the pair in answer; neither pair is
         * computed from the other in this class.
         */
        private int right_count;
        private int wrong_count;
        /**
         * Null when the reply has no answer object; check it before reading the user's counts.
         */
        private AnswerBean answer;

        public String getQuestion_id() {
            return question_id;
        }

        public int getIs_collection() {
            return is_collection;
        }

        /**
         * Sets the flag only and leaves collection_count as it is, so a caller that changes one
         * must change the other to keep them in step.
         */
        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public int getIs_note() {
            return is_note;
        }

        public void setIs_note(int is_note) {
            this.is_note = is_note;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getRight_count() {
            return right_count;
        }

        public int getWrong_count() {
            return wrong_count;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        /** The user's own answers to the question: how often right and wrong. */
        public static class AnswerBean implements Serializable {
            private int right_count;
            private int wrong_count;

            public int getRight_count() {
                return right_count;
            }

            public void setRight_count(int right_count) {
                this.right_count = right_count;
            }

            public int getWrong_count() {
                return wrong_count;
            }

            public void setWrong_count(int wrong_count) {
                this.wrong_count = wrong_count;
            }
        }
    }
}
