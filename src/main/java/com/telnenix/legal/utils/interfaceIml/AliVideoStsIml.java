package com.fenrivan.legal.utils.interfaceIml;

public interface StatusCallback {
    /**
     * Receives position, description and title changes as three separate calls.
     */
    void onPositionChanged(int positon);

    void onDescriptionChanged(String description);

    void onTitleChanged(String title);
}
