package com.telnenix.legal.bean;

/**
 * A sentence of a reading text that CustomTextView underlines (setXian): its words, and the index
 * of its first character in the text.
 */
public class WordSentenceBean {
    private String strageWord;
    private int charStartIndex;

    public WordSentenceBean(String strageWord, int charStartIndex) {
        this.strageWord = strageWord;
        this.charStartIndex = charStartIndex;
    }

    public String getStrageWord() {
        return strageWord;
    }

    public int getCharStartIndex() {
        return charStartIndex;
    }
}
