package com.selrivio.sdk.client.multiplayer.quickmatch.joiner;

import com.selrivio.sdk.entity.MatchRoom;

/**
 * What becomes of this player's search for an open quick-match room.
 */
public interface QuickMatchRoomJoinerCallback {
    void onPlayerFound(MatchRoom room);

    void noRoomsAvailable();

    void queryAgain();

    void onMatchFound(MatchRoom room);

    void onFail();
}
