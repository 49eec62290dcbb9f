package com.telnenix.legal.utils.interfaceIml;

public interface RequestSyncIml {
    /**
     * The outcome arrives through onError with a Throwable or onSuccessFul with a string.
     */
    void onError(Throwable e);
    void onSuccessFul(String result);
}
