/*
 * Bundles one message that is passed between screens. The tag and the payload come through the
 * constructor or through setters. num and the question-list description are set only through their
 * setters, so they stay 0 and null unless a sender sets them.
 */
package com.telnenix.legal.event;

/**
 * What a screen posts to others: a tag string, a payload, a position and, for question lists, the
 * list's description.
 */
public class EventThing<T> {
    private String onEventStr;
    private T onEventMessage;
    private int num;
    private QuestionEventBean mQuestionEventBean;

    /**
     * With this form every field stays null or 0 until a setter fills it.
     */
    public EventThing() {
    }

    /**
     * This form sets only the tag and the payload, so num is 0 and mQuestionEventBean is null.
     */
    public EventThing(String onEventStr, T onEventMessage) {
        this.onEventStr = onEventStr;
        this.onEventMessage = onEventMessage;
    }

    public String getOnEventStr() {
        return onEventStr;
    }

    public void setOnEventStr(String onEventStr) {
        this.onEventStr = onEventStr;
    }

    public T getOnEventMessage() {
        return onEventMessage;
    }

    public void setOnEventMessage(T onEventMessage) {
        this.onEventMessage = onEventMessage;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public QuestionEventBean getmQuestionEventBean() {
        return mQuestionEventBean;
    }

    public void setmQuestionEventBean(QuestionEventBean mQuestionEventBean) {
        this.mQuestionEventBean = mQuestionEventBean;
    }
}
