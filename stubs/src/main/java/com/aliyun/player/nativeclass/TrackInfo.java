// Stand-in for the Aliyun video player SDK's com.aliyun.player.nativeclass.TrackInfo, written for
// this project from its callers (the SDK is served by no registry). Callers only pass it on; the
// stand-in has one track per source and switches none.
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
