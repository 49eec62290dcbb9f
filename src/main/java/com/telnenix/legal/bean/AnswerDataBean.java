package com.telnenix.legal.bean;

/**
 * The EventBus event that every list page receives (BaseHeaderFragment.onEventMainThread); the
 * pages ignore it and nothing posts it yet.
 */
public class AnswerDataBean {
}
