package com.telnenix.legal.bean;

/**
 * The EventBus event that every list page receives (BaseHeaderFragment.onEventMainThread); the
 * pages of the first commit ignore it and nothing posts it yet.
 */
public class AnswerDataBean {
}
