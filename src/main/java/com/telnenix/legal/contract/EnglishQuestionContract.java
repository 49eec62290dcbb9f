/*
 * Declares a view that adds no callbacks of its own to BaseView.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface EnglishQuestionContract {

    interface EnglishQuestionView extends BaseView {
    }
}
