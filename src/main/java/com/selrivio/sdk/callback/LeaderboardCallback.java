package com.selrivio.sdk.callback;

import com.selrivio.sdk.entity.LeaderBoardData;

/**
 * Result of a leaderboard sync; only the lifetime sync hands over its board, the others pass null.
 */
public interface LeaderboardCallback {
    void onComplete(LeaderBoardData leaderBoardData);

    void onFailure();
}
