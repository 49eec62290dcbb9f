package com.telnenix.legal.activity.questionsheet.estimater.esbean;

import java.util.List;

/**
 * The self-rating of one minor topic as EvaluateAnsActivity sends it (postSelfRatingApi's "score",
 * a JSON array of these) and hands back to the answering page: the score given to each point.
 */
public class SubmitEvaluateBean {

    private String topic_id;
    private List<ScoreBean> score;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public List<ScoreBean> getScore() {
        return score;
    }

    public void setScore(List<ScoreBean> score) {
        this.score = score;
    }

    public static class ScoreBean {
        private String point_id;
        /** "" until a score of the point is picked. */
        private String score = "";

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
