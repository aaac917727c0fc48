package com.selrivio.sdk.client.multiplayer.quickmatch.creator;

import com.selrivio.sdk.entity.MatchRoom;

/**
 * What becomes of a quick-match room this player created.
 */
public interface QuickMatchRoomCreatorCallback {
    void emptyRoomExist();

    void timeout();

    void onMatchFound(MatchRoom room);

    void onFail();
}
