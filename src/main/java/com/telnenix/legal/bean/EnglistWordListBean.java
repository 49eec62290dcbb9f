/*
 * Carries the collected-words reply: code and message, then DataDTO groups, each a title over a
 * list of WordListDTO entries. Only is_collection can be changed after loading.
 */
package com.telnenix.legal.bean;

import java.util.List;

/**
 * Reply of the collected-words list (HttpManageApi.wordCollectionListApi): the user's collected
 * words in groups, each group with its title and its words.
 */
public class EnglistWordListBean {

    private int code;
    private String message;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String title;
        private List<WordListDTO> wordList;

        public String getTitle() {
            return title;
        }

        public List<WordListDTO> getWordList() {
            return wordList;
        }

        /** One collected word: its phonetic symbols, its meanings ("n.苹果") and its audio. */
        public static class WordListDTO {
            private String word;
            private String symbols;
            private List<String> explain;
            private String pronunciation;
            /**
             * is_collection is an int that reads as 0 when missing; setIs_collection lets the flag
             * change in place without reloading the list.
             */
            private int is_collection;
            /**
             * isPlay has no setter, so it keeps the value it was read with, false when absent.
             */
            private boolean isPlay;

            public String getWord() {
                return word;
            }

            public String getSymbols() {
                return symbols;
            }

            public List<String> getExplain() {
                return explain;
            }

            public String getPronunciation() {
                return pronunciation;
            }

            public int getIs_collection() {
                return is_collection;
            }

            public void setIs_collection(int is_collection) {
                this.is_collection = is_collection;
            }

            public boolean isPlay() {
                return isPlay;
            }
        }
    }
}
