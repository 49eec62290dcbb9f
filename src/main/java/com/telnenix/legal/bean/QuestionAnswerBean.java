package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class QuestionAnswerBean implements Serializable {
    private String code;
    private String message;
    private List<DataBean> data = new ArrayList<>();

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String question_id;
        private String re_do;
        private String answer;
        private List<TopicsBean> topics = new ArrayList<>();

        public String getQuestion_id() { return question_id; }

        public void setQuestion_id(String question_id) { this.question_id = question_id; }

        public String getRe_do() { return re_do; }

        public void setRe_do(String re_do) { this.re_do = re_do; }

        public String getAnswer() { return answer; }

        public void setAnswer(String answer) { this.answer = answer; }

        public List<TopicsBean> getTopics() { return topics; }

        public void setTopics(List<TopicsBean> topics) { this.topics = topics; }

        public static class TopicsBean implements Serializable {
            private String topic_id;
            private String answer;
            private List<String> answer_img = new ArrayList<>();
            private int is_right;
            private int is_answer;

            public String getTopic_id() { return topic_id; }

            public void setTopic_id(String topic_id) { this.topic_id = topic_id; }

            public String getAnswer() { return answer; }

            public void setAnswer(String answer) { this.answer = answer; }

            public List<String> getAnswer_img() { return answer_img; }

            public void setAnswer_img(List<String> answer_img) { this.answer_img = answer_img; }

            public int getIs_right() { return is_right; }

            public void setIs_right(int is_right) { this.is_right = is_right; }

            public int getIs_answer() { return is_answer; }

            public void setIs_answer(int is_answer) { this.is_answer = is_answer; }
        }
    }
}
