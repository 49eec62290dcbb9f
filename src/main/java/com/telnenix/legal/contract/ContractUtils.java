/*
 * Declares a generic view with one success callback that takes T.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface ContractUtils {

    interface View<T> extends BaseView {
        void onSuccess(T data);
    }
}
