package com.telnenix.legal.bean;

import java.io.Serializable;

/**
 * A question's statistics (the question bank's statistics path), kept on each question of
 * QuestionNewListBean.
 */
public class QuestionStaticBean {

    public static class DataBean implements Serializable {
    }
}
