package com.fenrivan.legal.utils.interfaceIml;

public interface ActionCallback {
    /**
     * Two callbacks, onStart and onFinish, with no arguments.
     */
    void onStart();
    void onFinish();
}
