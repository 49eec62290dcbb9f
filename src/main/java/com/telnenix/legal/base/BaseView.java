package com.telnenix.legal.base;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

/**
 * What every presenter may call on its view: the loading indicator, an error message, and the
 * converter that ties a request to the view's life ({@code .as(v.bindAutoDispose())}).
 */
public interface BaseView {

    void showLoading();

    void dismissLoading();

    void onError(String message);

    <T> ObservableConverter<T, Observable<T>> bindAutoDispose();
}
