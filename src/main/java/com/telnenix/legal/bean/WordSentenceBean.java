package com.telnenix.legal.bean;

/**
 * A good sentence that CustomTextView underlines: its text and the index of its first character
 * in the view's text.
 */
public class WordSentenceBean {

    private String strageWord;
    private int charStartIndex;

    public String getStrageWord() {
        return strageWord;
    }

    public int getCharStartIndex() {
        return charStartIndex;
    }
}
