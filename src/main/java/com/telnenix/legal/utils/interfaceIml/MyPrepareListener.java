/*
 * Restates the Aliyun player's prepared listener; onPrepared fires once the player is prepared.
 */
package com.telnenix.legal.utils.interfaceIml;

import com.aliyun.player.IPlayer;

public interface MyPrepareListener extends IPlayer.OnPreparedListener {
    @Override
    void onPrepared();
}
