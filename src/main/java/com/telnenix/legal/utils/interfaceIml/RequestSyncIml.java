package com.fenrivan.legal.utils.interfaceIml;

public interface ResultCallback {
    /**
     * The outcome arrives through onError with a Throwable or onSuccess with a string.
     */
    void onError(Throwable e);
    void onSuccess(String result);
}
