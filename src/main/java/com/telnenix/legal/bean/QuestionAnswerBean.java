package com.telnenix.legal.bean;

import java.util.List;

/**
 * Reply of question/sets/getUserAnswer: the user's answers in a chapter of a collection, by
 * question_id (re_do "0" for answers still in force), with the answers to the minor topics of a
 * subjective question. code is compared as the String "200".
 */
public class QuestionAnswerBean {
    private String code;
    private String message;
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

    public static class DataBean {
        private String question_id;
        private String answer;
        private String re_do;
        private List<TopicsBean> topics;

        public String getQuestion_id() {
            return question_id;
        }

        public String getAnswer() {
            return answer;
        }

        public String getRe_do() {
            return re_do;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public static class TopicsBean {
            private String topic_id;
            private String answer;
            private List<String> answer_img;
            private int is_right;
            private int is_answer;

            public String getTopic_id() {
                return topic_id;
            }

            public String getAnswer() {
                return answer;
            }

            public List<String> getAnswer_img() {
                return answer_img;
            }

            public int getIs_right() {
                return is_right;
            }

            public int getIs_answer() {
                return is_answer;
            }
        }
    }
}
