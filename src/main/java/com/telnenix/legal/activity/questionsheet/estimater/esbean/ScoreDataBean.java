/*
 * Unlike the reply beans, every field here has a setter, so the page builds this header piece by
 * piece from its reply. The nested ShareBean is set whole through setShare.
 */
package com.telnenix.legal.activity.questionsheet.estimater.esbean;

/**
 * The header of a statistics page (ScoreDataBannerProvider), filled from the page's reply: type 0
 * objective (mEnglishType 1: an English paper, whose score is the total), 1 total, 2 subjective.
 */
public class ScoreDataBean {
    /**
     * Starts as an empty string rather than null, so it can be shown or concatenated before it is
     * set; setAnswer_number(null) still makes it null.
     */
    private String answer_number = "";

    public String getAnswer_number() {
        return answer_number;
    }

    public void setAnswer_number(String answer_number) {
        this.answer_number = answer_number;
    }

    private long exam_time;

    public void setExam_time(long exam_time) {
        this.exam_time = exam_time;
    }

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Defaults to 0, so a bean whose type was never set reads as objective under the class rule.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to 0, and only 1 marks an English paper, so an unset bean is treated as not
     * English.
     */
    private int mEnglishType;

    public int getmEnglishType() {
        return mEnglishType;
    }

    public void setmEnglishType(int mEnglishType) {
        this.mEnglishType = mEnglishType;
    }

    /**
     * Null until setShare is called, so check it before reading its fields.
     */
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public static class ShareBean {
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
