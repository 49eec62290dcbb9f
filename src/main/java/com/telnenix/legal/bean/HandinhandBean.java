package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class HandinhandBean implements Serializable {
    private String subName;
    private String childName;
    private String total;
    private String done;
    private String rightCount;
    private String wrongCount;
    private String erroRate;
    private int type;

    public String getSubName() { return subName; }

    public void setSubName(String subName) { this.subName = subName; }

    public String getChildName() { return childName; }

    public void setChildName(String childName) { this.childName = childName; }

    public String getTotal() { return total; }

    public void setTotal(String total) { this.total = total; }

    public String getDone() { return done; }

    public void setDone(String done) { this.done = done; }

    public String getRightCount() { return rightCount; }

    public void setRightCount(String rightCount) { this.rightCount = rightCount; }

    public String getWrongCount() { return wrongCount; }

    public void setWrongCount(String wrongCount) { this.wrongCount = wrongCount; }

    public String getErroRate() { return erroRate; }

    public void setErroRate(String erroRate) { this.erroRate = erroRate; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
