package com.telnenix.legal.activity.questionsheet.estimater.esbean;

import java.util.List;

/**
 * The user's answers to a mock exam's questions ("esBatchData", SubQuestionMainActivity): per question
 * the answer ("2": none) and whether it is right, and per minor topic of a subjective question the
 * answer text and images and its self-rated score.
 */
public class BatchDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String question_id;

        public String getQuestion_id() {
            return question_id;
        }

        private String answer;

        public String getAnswer() {
            return answer;
        }

        private String is_right;

        public String getIs_right() {
            return is_right;
        }

        private List<TopicBean> topic;

        public List<TopicBean> getTopic() {
            return topic;
        }

        public static class TopicBean {
            private String topic_id;

            public String getTopic_id() {
                return topic_id;
            }

            private List<String> answer_img;

            public List<String> getAnswer_img() {
                return answer_img;
            }

            private String answer;

            public String getAnswer() {
                return answer;
            }

            private String score;

            public String getScore() {
                return score;
            }

            private String is_score;

            public String getIs_score() {
                return is_score;
            }

            private String is_answer;

            public String getIs_answer() {
                return is_answer;
            }

            private String is_right;

            public String getIs_right() {
                return is_right;
            }
        }
    }

}
