package com.telnenix.legal.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets one screen use several presenters: each one added gets the screen as its view, and they
 * are all detached with it.
 */
public class MultiplePresenter<V extends BaseView> extends BasePresenter<V> {
    private final List<BasePresenter> presenters = new ArrayList<>();

    public MultiplePresenter(V view) {
        attachView(view);
    }

    @SuppressWarnings("unchecked")
    public void addPresenter(BasePresenter presenter) {
        presenters.add(presenter);
        presenter.attachView(v);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(V view) {
        super.attachView(view);
        for (BasePresenter presenter : presenters) {
            presenter.attachView(view);
        }
    }

    @Override
    public void detachView() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        super.detachView();
    }
}
