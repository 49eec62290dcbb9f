/*
 * The top level holds the response code and message around one DataBean. DataBean's chapter and
 * type_list hold ChapterNewBean.DataBean entries, the element type RecdAdapter takes. PdfFileBean
 * entries are what QuestionWordAdapter lists. Since fastjson fills the object through setters, the
 * setter names, underscores included, must match the response keys. Nothing is validated: a
 * missing key leaves a null, or 0 for the int fields.
 */
package com.telnenix.legal.activity.questionsheet.bean;

import com.telnenix.legal.bean.ChapterNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A question set (the set page's header and lists): its title, description and pictures, times,
 * comment count, whether the user collected it, its chapters (series 1) or question types
 * (series 0), and its Word documents (pdfFile: uid, name, url). Read with fastjson, which fills it
 * through the setters.
 */
public class QuestionSheet {
    /**
     * The response status is an int here, unlike the String code in RankingBean and ScoreBean.
     */
    private int code;
    private String message;
    /**
     * Null when the response has no data key, so callers check it before reading the set.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String description;
        /**
         * Declared as ArrayList rather than List, so it can go to putStringArrayListExtra as it is
         * and be read back with getStringArrayListExtra.
         */
        private ArrayList<String> description_img;
        private String cover_img;
        /**
         * ctime and utime are kept as the strings the response sends; nothing here parses them.
         */
        private String ctime;
        private String utime;
        private int comment_count;
        private int is_collection;
        /**
         * RecdAdapter takes series as a String and drops every section when it is "0", so
         * type_list entries show as rows with nothing to expand.
         */
        private int series;
        private List<ChapterNewBean.DataBean> type_list;
        private List<ChapterNewBean.DataBean> chapter;
        private List<PdfFileBean> pdfFile;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public ArrayList<String> getDescription_img() {
            return description_img;
        }

        public void setDescription_img(ArrayList<String> description_img) {
            this.description_img = description_img;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getUtime() {
            return utime;
        }

        public void setUtime(String utime) {
            this.utime = utime;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getSeries() {
            return series;
        }

        public void setSeries(int series) {
            this.series = series;
        }

        public List<ChapterNewBean.DataBean> getType_list() {
            return type_list;
        }

        public void setType_list(List<ChapterNewBean.DataBean> type_list) {
            this.type_list = type_list;
        }

        public List<ChapterNewBean.DataBean> getChapter() {
            return chapter;
        }

        public void setChapter(List<ChapterNewBean.DataBean> chapter) {
            this.chapter = chapter;
        }

        public List<PdfFileBean> getPdfFile() {
            return pdfFile;
        }

        public void setPdfFile(List<PdfFileBean> pdfFile) {
            this.pdfFile = pdfFile;
        }

        /**
         * One document entry; QuestionWordAdapter's rows display only its name.
         */
        public static class PdfFileBean {
            private String uid;
            private String name;
            private String url;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
