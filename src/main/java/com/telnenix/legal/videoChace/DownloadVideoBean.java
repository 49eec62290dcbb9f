/*
 * Serializable holder for a time string, a URL string and an int index; each field is public and
 * also has a plain getter and setter.
 */
package com.telnenix.legal.videoChace;

import java.io.Serializable;

public class DownloadVideoBean implements Serializable {

    public String time;
    public String httpurlstr;
    public int index;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHttpurlstr() {
        return httpurlstr;
    }

    public void setHttpurlstr(String httpurlstr) {
        this.httpurlstr = httpurlstr;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
