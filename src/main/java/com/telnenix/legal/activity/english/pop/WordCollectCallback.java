package com.telnenix.legal.activity.english.pop;

/**
 * Click hooks for collecting a word under a category and for playing it.
 */
public interface WordCollectCallback {
    void clickCollect( String category, String aword);

    void clickPlay(String aword);
}
