/*
 * Restates the player view's stopped listener, whose onStop takes no arguments.
 */
package com.telnenix.legal.utils.interfaceIml;

import com.aliyun.player.alivcplayerexpand.listener.OnStoppedListener;

public interface MyStoppedListener extends OnStoppedListener {
    @Override
    void onStop();
}
