/*
 * Restates the Aliyun player's track-change listener, whose two methods report a track switch
 * succeeding, or failing with error info.
 */
package com.telnenix.legal.utils.interfaceIml;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;

public interface MyChangeQualityListener extends IPlayer.OnTrackChangedListener {
    @Override
    void onChangedSuccess(TrackInfo trackInfo);

    @Override
    void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
}
