/*
 * Receives the control view's show-more clicks and the player's completion events, but both
 * handlers are empty and do nothing.
 */
package com.fenrivan.legal.utils;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;

public class VideoPlayerListener implements ControlView.OnShowMoreClickListener,
        IPlayer.OnCompletionListener{

    @Override
    public void showMore() {
    }

    @Override
    public void onCompletion() {
    }

}
