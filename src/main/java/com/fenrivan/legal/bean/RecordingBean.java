package com.fenrivan.legal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are public and also have accessors, so both paths change the same state. DataBean
 * implements Serializable, so this bean serializes together with the entries of mDataList.
 */
public class RecordingBean implements Serializable{

    public String title;
    public String showtime;
    public List<DataBean> mDataList;

    public String getShowtime() {
        return showtime;
    }

    public String getTitle() {
        return title;
    }

    public List<DataBean> getmDataList() {
        return mDataList;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmDataList(List<DataBean> mDataList) {
        this.mDataList = mDataList;
    }

    public static class DataBean implements Serializable {
        public String name;
        public String header;

        public String getHeader() {
            return header;
        }

        public String getName() {
            return name;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
