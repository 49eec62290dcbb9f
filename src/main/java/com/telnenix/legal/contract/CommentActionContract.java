/*
 * Declares a view that gets either a result of type T or an error message.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface CommentActionContract {

    interface CommentActionView<T> extends BaseView {
        void onCommentActionSuccess(T data);

        void onCommentActionError(String message);
    }
}
