package com.telnenix.legal.base;

/**
 * A presenter talks to its view {@link #v} only while the view is attached: the screen attaches
 * it when it is created and detaches it when it is destroyed.
 */
public class BasePresenter<V extends BaseView> {
    protected V v;

    public void attachView(V view) {
        this.v = view;
    }

    public void detachView() {
        this.v = null;
    }

    public boolean isViewAttached() {
        return v != null;
    }
}
