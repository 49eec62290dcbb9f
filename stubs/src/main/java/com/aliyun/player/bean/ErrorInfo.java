// Stand-in for the Aliyun video player SDK's com.aliyun.player.bean.ErrorInfo, written for this
// project from its callers (the SDK is served by no registry). The stand-in plays every source,
// so no player here reports an error.
package com.aliyun.player.bean;

public class ErrorInfo {
    private ErrorCode code;

    public ErrorCode getCode() {
        return code;
    }
}
