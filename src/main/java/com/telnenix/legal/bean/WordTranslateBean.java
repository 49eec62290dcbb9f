package com.telnenix.legal.bean;

import java.util.List;

/**
 * Reply of the word look-up (HttpManageApi.wordInfoApi): the word with its phonetic symbols, its
 * meanings ("n.苹果"), example sentences, its audio and whether the user has collected it.
 */
public class WordTranslateBean {

    private int code;
    private String message;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String word;
        private String symbols;
        private List<String> explain;
        private List<String> sentence;
        private String pronunciation;
        private int is_collection;

        public String getWord() {
            return word;
        }

        public String getSymbols() {
            return symbols;
        }

        public List<String> getExplain() {
            return explain;
        }

        public List<String> getSentence() {
            return sentence;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public int getIs_collection() {
            return is_collection;
        }
    }
}
