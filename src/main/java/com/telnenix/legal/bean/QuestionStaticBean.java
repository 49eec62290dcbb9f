package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class QuestionStaticBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public DataBean getData() { return data; }

    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String answer_count;
        private String collection_count;
        private int is_collection;
        private int is_comment;
        private int is_note;
        private int is_praise;
        private String label;
        private String right_count;
        private String right_rate;

        public String getAnswer_count() { return answer_count; }

        public void setAnswer_count(String answer_count) { this.answer_count = answer_count; }

        public String getCollection_count() { return collection_count; }

        public void setCollection_count(String collection_count) { this.collection_count = collection_count; }

        public int getIs_collection() { return is_collection; }

        public void setIs_collection(int is_collection) { this.is_collection = is_collection; }

        public int getIs_comment() { return is_comment; }

        public void setIs_comment(int is_comment) { this.is_comment = is_comment; }

        public int getIs_note() { return is_note; }

        public void setIs_note(int is_note) { this.is_note = is_note; }

        public int getIs_praise() { return is_praise; }

        public void setIs_praise(int is_praise) { this.is_praise = is_praise; }

        public String getLabel() { return label; }

        public void setLabel(String label) { this.label = label; }

        public String getRight_count() { return right_count; }

        public void setRight_count(String right_count) { this.right_count = right_count; }

        public String getRight_rate() { return right_rate; }

        public void setRight_rate(String right_rate) { this.right_rate = right_rate; }
    }
}
