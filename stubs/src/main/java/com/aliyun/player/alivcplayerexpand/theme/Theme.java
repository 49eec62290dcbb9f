// Stand-in for the Aliyun player UI module's alivcplayerexpand.theme.Theme, written for this
// project from its callers (the module is served by no registry).
package com.aliyun.player.alivcplayerexpand.theme;

/** Colour theme of the player view's controls. */
public enum Theme {
    Red
}
