// Stand-in for the Aliyun player UI module's alivcplayerexpand.listener.OnStoppedListener, written
// for this project from its callers (the module is served by no registry).
package com.aliyun.player.alivcplayerexpand.listener;

/** Told when the player view stops its player. */
public interface OnStoppedListener {
    void onStop();
}
