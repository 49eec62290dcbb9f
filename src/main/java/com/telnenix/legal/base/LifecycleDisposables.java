package com.telnenix.legal.base;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The requests a screen started, so that they are dropped, with no further callback, when the
 * screen is destroyed.
 */
class LifecycleDisposables {
    private final CompositeDisposable disposables = new CompositeDisposable();

    <T> ObservableConverter<T, Observable<T>> converter() {
        return upstream -> upstream.doOnSubscribe(disposables::add);
    }

    void dispose() {
        disposables.clear();
    }
}
