// Stand-in for the Aliyun video player SDK's com.aliyun.player.AliPlayerFactory, written for this
// project from its callers (the SDK is served by no registry). No decoding, no network, no
// rendering.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new ClockPlayer();
    }
}
