// Stand-in for the Aliyun video player SDK's com.aliyun.player.AliPlayer, written for this project
// from its callers (the SDK is served by no registry). No decoding, no network, no rendering.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/**
 * A player of one data source at a time. Setting a source stops whatever played before and leaves
 * the player initialized, ready for prepare().
 */
public interface AliPlayer extends IPlayer {

    void setDataSource(UrlSource urlSource);

    void setDataSource(VidSts vidSts);
}
