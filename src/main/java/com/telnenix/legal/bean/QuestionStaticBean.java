package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of question/statistics (and the set's statistics): for one question, whether the user
 * collected, commented, noted and praised it, its labels, and the counts and the right rate
 * computed from the answers stored. code is compared as the number 200.
 */
public class QuestionStaticBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int is_collection;
        private int is_comment;
        private int is_note;
        private int is_praise;
        private List<BiaoqianBeab.DataBean> label;
        private String collection_count;
        private String answer_count;
        private String right_count;
        private String right_rate;

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public int getIs_note() {
            return is_note;
        }

        public void setIs_note(int is_note) {
            this.is_note = is_note;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public List<BiaoqianBeab.DataBean> getLabel() {
            return label;
        }

        public void setLabel(List<BiaoqianBeab.DataBean> label) {
            this.label = label;
        }

        public String getCollection_count() {
            return collection_count;
        }

        public String getAnswer_count() {
            return answer_count;
        }

        public String getRight_count() {
            return right_count;
        }

        public String getRight_rate() {
            return right_rate;
        }
    }
}
