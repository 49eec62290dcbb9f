package com.telnenix.legal.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A fragment with a presenter: {@link #createPresenter()} makes it when the fragment is created,
 * the fragment is its view until it is destroyed.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.attachView((BaseView) this);
        }
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
