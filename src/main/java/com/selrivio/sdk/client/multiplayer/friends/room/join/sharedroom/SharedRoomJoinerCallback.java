/*
 * Result of joining a shared room by its id: a failure, the room to start the game with, or a
 * decline.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.join.sharedroom;

import com.selrivio.sdk.entity.MatchRoom;

public interface SharedRoomJoinerCallback {
    void onFail();

    void startGame(MatchRoom room);

    void declined();
}
