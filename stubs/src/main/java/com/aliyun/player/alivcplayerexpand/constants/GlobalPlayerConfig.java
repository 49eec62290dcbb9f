// Stand-in for the Aliyun player UI module's alivcplayerexpand.constants.GlobalPlayerConfig,
// written for this project from its callers (the module is served by no registry).
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    /** Region of the video service that VidSts sources name. */
    public static String mRegion = "cn-shanghai";
}
