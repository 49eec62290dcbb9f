// Stand-in for the Aliyun video player SDK's com.aliyun.player.bean.InfoBean, written for this
// project from its callers (the SDK is served by no registry).
package com.aliyun.player.bean;

/** One report from a player to its OnInfoListener. */
public class InfoBean {
    private InfoCode code;
    private long extraValue;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }
}
