// Stand-in for the Aliyun video player SDK's com.aliyun.player.bean.InfoCode, written for this
// project from its callers (the SDK is served by no registry).
package com.aliyun.player.bean;

/** What an InfoBean reports; its extra value is a position in milliseconds. */
public enum InfoCode {
    CurrentPosition,
    BufferedPosition
}
