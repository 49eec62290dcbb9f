package com.telnenix.legal.activity.rank.bean;

/**
 * The score of one subject as EntranceInputActivity sends it (gradeApi's "score", a JSON array of
 * these): the subject's id and the score typed for it.
 */
public class ScoreBean {

    private String id;
    private String score;

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
