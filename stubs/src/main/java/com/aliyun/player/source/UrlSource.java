// Stand-in for the Aliyun video player SDK's com.aliyun.player.source.UrlSource, written for this
// project from its callers (the SDK is served by no registry).
package com.aliyun.player.source;

/** A source named by its address; the stand-in player fetches nothing from it. */
public class UrlSource {
    private String uri;
    private String cacheFilePath;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setCacheFilePath(String cacheFilePath) {
        this.cacheFilePath = cacheFilePath;
    }
}
