/*
 * Declares a view with a single callback that takes a result of type T.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface ShareDataContract {

    interface ShareData<T> extends BaseView {
        void shareDataSuccessful(T data);
    }
}
