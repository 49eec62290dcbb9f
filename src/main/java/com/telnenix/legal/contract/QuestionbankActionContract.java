/*
 * Declares a view whose only callback passes on an action's result of type T.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface QuestionbankActionContract {

    interface QuestionActionView<T> extends BaseView {
        void onQuestionActionSuccess(T data);
    }
}
