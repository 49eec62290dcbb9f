package com.telnenix.legal.utils.interfaceIml;

public interface DialogListener {
    /**
     * Two callbacks, okClick and cancleClick, with no arguments.
     */
    void okClick();
    void cancleClick();
}
