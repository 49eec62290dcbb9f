package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class EvaluateBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public DataBean getData() { return data; }

    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String question_id;
        private List<ScorePointsBean> score_points = new ArrayList<>();

        public String getQuestion_id() { return question_id; }

        public void setQuestion_id(String question_id) { this.question_id = question_id; }

        public List<ScorePointsBean> getScore_points() { return score_points; }

        public void setScore_points(List<ScorePointsBean> score_points) { this.score_points = score_points; }

        public static class ScorePointsBean implements Serializable {
            private String topic_id;
            private List<PointsBean> points = new ArrayList<>();

            public String getTopic_id() { return topic_id; }

            public void setTopic_id(String topic_id) { this.topic_id = topic_id; }

            public List<PointsBean> getPoints() { return points; }

            public void setPoints(List<PointsBean> points) { this.points = points; }

            public static class PointsBean implements Serializable {
                private String title;
                private List<String> score = new ArrayList<>();
                private List<OptionClick> optionClicks = new ArrayList<>();

                public String getTitle() { return title; }

                public void setTitle(String title) { this.title = title; }

                public List<String> getScore() { return score; }

                public void setScore(List<String> score) { this.score = score; }

                public List<OptionClick> getOptionClicks() { return optionClicks; }

                public void setOptionClicks(List<OptionClick> optionClicks) { this.optionClicks = optionClicks; }

                public static class OptionClick implements Serializable {
                    private String score;
                    private int onItemClick;

                    public String getScore() { return score; }

                    public void setScore(String score) { this.score = score; }

                    public int getOnItemClick() { return onItemClick; }

                    public void setOnItemClick(int onItemClick) { this.onItemClick = onItemClick; }
                }
            }
        }
    }
}
