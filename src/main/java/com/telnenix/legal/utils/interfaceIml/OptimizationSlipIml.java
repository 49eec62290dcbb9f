package com.fenrivan.legal.utils.interfaceIml;

public interface IndexCallback {
    /**
     * Receives the selected page position.
     */
    void onPageSelected2(int position);
}
