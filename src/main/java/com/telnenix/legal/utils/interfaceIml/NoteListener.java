package com.fenrivan.legal.utils.interfaceIml;

public interface CompletionCallback {
    /**
     * Single no-argument callback signalling completion.
     */
    void onComplete();
}
