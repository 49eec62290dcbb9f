/*
 * Declares a view that receives a loaded result of type T.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface CircleBlockContract {

    interface CircleBlockView<T> extends BaseView {
        void onCircleBlockSuccess(T data);
    }
}
