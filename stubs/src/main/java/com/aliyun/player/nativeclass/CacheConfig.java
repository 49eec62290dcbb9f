// Stand-in for the Aliyun video player SDK's com.aliyun.player.nativeclass.CacheConfig, written for
// this project from its callers (the SDK is served by no registry).
package com.aliyun.player.nativeclass;

/** Settings of a player's local file cache (the stand-in downloads nothing, so caches nothing). */
public class CacheConfig {
    public boolean mEnable;
    /** Longest source, in seconds, that is cached. */
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
