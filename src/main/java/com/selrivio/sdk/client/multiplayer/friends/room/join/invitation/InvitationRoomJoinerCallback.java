/*
 * Result of joining a room from an invitation: a failure, or the room to start the game with.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.join.invitation;

import com.selrivio.sdk.entity.MatchRoom;

public interface InvitationRoomJoinerCallback {
    void onFail();

    void startGame(MatchRoom room);
}
