// Stand-in for the Aliyun video player SDK's com.aliyun.player.bean.ErrorCode, written for this
// project from its callers (the SDK is served by no registry).
package com.aliyun.player.bean;

/** Player errors. ERROR_SERVER_POP_UNKNOWN: the video server refused the request. */
public enum ErrorCode {
    ERROR_SERVER_POP_UNKNOWN(1);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
