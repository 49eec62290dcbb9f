/*
 * Restates the Aliyun player view's network listener, with two callbacks that each take a boolean
 * network flag.
 */
package com.telnenix.legal.utils.interfaceIml;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

public interface NetWorkListenter extends AliyunVodPlayerView.OnNetWorkListtener{
    @Override
    void onNetWorkLisstener(boolean netWorkLisstener);
    @Override
    void onNetWork2Lisstener(boolean netWorkLisstener);
}
