package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The self-rating sheet of a subjective question (selfRatingApi): for each minor topic its score
 * points, each with the scores one can give it. The answering screens wrap each score as an
 * OptionClick, which records whether it is the one picked (EvaluateAnsActivity).
 */
public class EvaluateBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String question_id;
        private List<ScorePointsBean> score_points;

        public String getQuestion_id() {
            return question_id;
        }

        public List<ScorePointsBean> getScore_points() {
            return score_points;
        }

        public static class ScorePointsBean {
            private String topic_id;
            private List<PointsBean> points;

            public String getTopic_id() {
                return topic_id;
            }

            public List<PointsBean> getPoints() {
                return points;
            }

            public static class PointsBean implements Serializable {
                private String id;
                private String title;
                private List<String> score;
                private List<OptionClick> optionClicks;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public List<String> getScore() {
                    return score;
                }

                public List<OptionClick> getOptionClicks() {
                    return optionClicks;
                }

                public void setOptionClicks(List<OptionClick> optionClicks) {
                    this.optionClicks = optionClicks;
                }

                /** One score of a point as offered on the sheet; onItemClick 1 when it is picked. */
                public static class OptionClick implements Serializable {
                    private String score;
                    private int onItemClick;

                    public String getScore() {
                        return score;
                    }

                    public void setScore(String score) {
                        this.score = score;
                    }

                    public int getOnItemClick() {
                        return onItemClick;
                    }

                    public void setOnItemClick(int onItemClick) {
                        this.onItemClick = onItemClick;
                    }
                }
            }
        }
    }
}
