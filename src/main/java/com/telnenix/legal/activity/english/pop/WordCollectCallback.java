package com.telnenix.legal.activity.english.pop;

/**
 * Click hooks for collecting or un-collecting a word and for playing it.
 */
public interface WordCollectCallback {
    void clickCollect( String word, String type);

    void clickPlay(String url);
}
