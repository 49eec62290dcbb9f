package com.fenrivan.legal.utils.interfaceIml;

public interface StringCallback {
    /**
     * Receives a single string result.
     */
    void onResult(String value);
}
