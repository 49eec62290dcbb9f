/*
 * Declares a view with a single callback that takes a result of type T.
 */
package com.telnenix.legal.contract;

import com.telnenix.legal.base.BaseView;

public interface RankContract {

    interface RankContractIml<T> extends BaseView {
        void onRankSuccess(T data);
    }
}
