package com.telnenix.legal.activity.questionsheet.bean;

import java.io.Serializable;
import java.util.ArrayList;
import com.telnenix.legal.bean.ChapterNewBean;

import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class QuestionSheet implements Serializable {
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
        private List<ChapterNewBean.DataBean> type_list = new ArrayList<>();
        private List<ChapterNewBean.DataBean> chapter = new ArrayList<>();

        public List<ChapterNewBean.DataBean> getType_list() { return type_list; }

        public void setType_list(List<ChapterNewBean.DataBean> type_list) { this.type_list = type_list; }

        public List<ChapterNewBean.DataBean> getChapter() { return chapter; }

        public void setChapter(List<ChapterNewBean.DataBean> chapter) { this.chapter = chapter; }
    }
}
