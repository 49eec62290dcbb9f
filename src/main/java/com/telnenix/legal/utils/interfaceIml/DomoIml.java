package com.fenrivan.legal.utils.interfaceIml;

public interface SimpleCallback {
    /**
     * Single no-argument callback.
     */
    void onDone();
}
