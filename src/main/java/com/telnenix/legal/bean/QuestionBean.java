/*
 * Carries a question list in a form that can go through Java serialization: the outer bean,
 * DataBean, OptionBean and MinorTopic all implement Serializable, and so does the type of
 * mStaticsData. Each DataBean pairs the question content from the reply with answer state kept by
 * the page. Every field has a setter except media_img and mDoNormal, so a page can build, edit or
 * refill questions in place. A page attaches the matching statistics by handing one
 * QuestionDataStaticSetListBean.DataBean to setmStaticsData.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the question lists that the answering pages show (a chapter's or a set's questions):
 * each question with its options or minor topics, its answer and analysis, and what the page
 * records while the user answers (ownerAnswer, submitAns, isRight, isNotAll, isdoType) and the
 * statistics it loads (mStaticsData). code is compared as the number 200.
 */
public class QuestionBean implements Serializable {
    /**
     * Starts at 0, so an instance not filled from a reply fails the == 200 check.
     */
    private int code;
    private String message;
    /**
     * Starts as an empty ArrayList, so getData is not null on a new instance; setData replaces the
     * list, and a null passed there is kept.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * question_id, title, type, question_type, answer and sort_num have no initializer and
         * start null, while every other String field here starts as "". So on a new bean only
         * these six need a null check before string calls.
         */
        private String question_id;
        private String title;
        private String title_img = "";
        private String media_img = "";
        private String type;
        private String type_str = "";
        private String question_type;
        private String answer;
        private String explain = "";
        private String restore = "";
        private String outlines = "";
        private String source = "";
        private String number = "";
        private String sort_num;
        private String is_real_question = "";
        /**
         * comment_count is held as a String while right_count and wrong_count below are ints, so
         * the three are read differently.
         */
        private String comment_count = "";
        private int right_count;
        private int wrong_count;
        /**
         * Null until set; a question may carry options, minor topics or neither, and nothing here
         * enforces which.
         */
        private List<OptionBean> option;
        private List<MinorTopic> minor_topic;
        /**
         * Starts as "" so an unanswered question reads as an empty answer, not null.
         */
        private String ownerAnswer = "";
        /**
         * submitAns, isRight, isNotAll and isdoType are ints kept by the page; they start at 0 for
         * every new bean and change only through their setters.
         */
        private int submitAns;
        private int isRight;
        private int isNotAll;
        private int isdoType;
        /**
         * Has a getter but no setter, so in this class it keeps its default 0 unless filled
         * reflectively.
         */
        private int mDoNormal;
        /**
         * Holds the reference it is given, not a copy, so changes made through the statistics
         * bean's own setters show here too.
         */
        private QuestionDataStaticSetListBean.DataBean mStaticsData;

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_img() {
            return title_img;
        }

        public void setTitle_img(String title_img) {
            this.title_img = title_img;
        }

        public String getMedia_img() {
            return media_img;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_str() {
            return type_str;
        }

        public void setType_str(String type_str) {
            this.type_str = type_str;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getRestore() {
            return restore;
        }

        public void setRestore(String restore) {
            this.restore = restore;
        }

        public String getOutlines() {
            return outlines;
        }

        public void setOutlines(String outlines) {
            this.outlines = outlines;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSort_num() {
            return sort_num;
        }

        public void setSort_num(String sort_num) {
            this.sort_num = sort_num;
        }

        public String getIs_real_question() {
            return is_real_question;
        }

        public void setIs_real_question(String is_real_question) {
            this.is_real_question = is_real_question;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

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

        /**
         * Returns the list itself, so adding or removing options through it edits this question.
         */
        public List<OptionBean> getOption() {
            return option;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        public List<MinorTopic> getMinor_topic() {
            return minor_topic;
        }

        public void setMinor_topic(List<MinorTopic> minor_topic) {
            this.minor_topic = minor_topic;
        }

        public String getOwnerAnswer() {
            return ownerAnswer;
        }

        /**
         * Overwrites the previous answer; nothing here checks it against answer or the options.
         */
        public void setOwnerAnswer(String ownerAnswer) {
            this.ownerAnswer = ownerAnswer;
        }

        public int getSubmitAns() {
            return submitAns;
        }

        public void setSubmitAns(int submitAns) {
            this.submitAns = submitAns;
        }

        public int getIsRight() {
            return isRight;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public int getIsNotAll() {
            return isNotAll;
        }

        public void setIsNotAll(int isNotAll) {
            this.isNotAll = isNotAll;
        }

        public int getIsdoType() {
            return isdoType;
        }

        public void setIsdoType(int isdoType) {
            this.isdoType = isdoType;
        }

        public int getmDoNormal() {
            return mDoNormal;
        }

        public QuestionDataStaticSetListBean.DataBean getmStaticsData() {
            return mStaticsData;
        }

        public void setmStaticsData(QuestionDataStaticSetListBean.DataBean mStaticsData) {
            this.mStaticsData = mStaticsData;
        }

        public static class OptionBean implements Serializable {
            private String key;
            private String title;
            /**
             * Starts at "0", so every new option reads type "0" until setType changes it.
             */
            private String type = "0";

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One part of a subjective question. Every field can be set; imgs and the Strings start
         * null, while the ints start at 0.
         */
        public static class MinorTopic implements Serializable {
            private String id;
            private String title;
            private String title_img;
            /**
             * isRight and is_answer are separate ints; setting one does not change the other.
             */
            private int isRight;
            private int is_answer;
            private int is_score;
            private int score;
            private String content;
            /**
             * Stored as given by setImgs, so the caller's list and this field are the same object.
             */
            private List<String> imgs;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle_img() {
                return title_img;
            }

            public void setTitle_img(String title_img) {
                this.title_img = title_img;
            }

            public int getIsRight() {
                return isRight;
            }

            public void setIsRight(int isRight) {
                this.isRight = isRight;
            }

            public int getIs_answer() {
                return is_answer;
            }

            public void setIs_answer(int is_answer) {
                this.is_answer = is_answer;
            }

            public int getIs_score() {
                return is_score;
            }

            public void setIs_score(int is_score) {
                this.is_score = is_score;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }
        }
    }
}
