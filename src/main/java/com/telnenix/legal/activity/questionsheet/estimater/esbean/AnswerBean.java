package com.telnenix.legal.activity.questionsheet.estimater.esbean;

/**
 * One objective answer of a mock exam as the hand-in sends it (SubQuestionCheshiActivity.uploadAnswers):
 * the question, the option(s) chosen, whether it was right, and the question's score.
 */
public class AnswerBean {
    private String question_id;
    private String answer;
    private String is_right;
    private String score;

    public void setQuestion_id(String question_id) { this.question_id = question_id; }

    public void setAnswer(String answer) { this.answer = answer; }

    public void setIs_right(String is_right) { this.is_right = is_right; }

    public void setScore(String score) { this.score = score; }
}
