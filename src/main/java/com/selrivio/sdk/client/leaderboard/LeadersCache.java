package com.selrivio.sdk.client.leaderboard;

import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.LeaderboardType;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The rows each tab fetched while the leaderboard screen is open, so switching back to a tab
 * shows them without another fetch.
 */
public class LeadersCache {
    private final Map<LeaderboardType, List<LeaderBoardRow>> rows = new EnumMap<>(LeaderboardType.class);

    public List<LeaderBoardRow> get(LeaderboardType type) {
        return rows.get(type);
    }

    public void put(LeaderboardType type, List<LeaderBoardRow> leaders) {
        rows.put(type, leaders);
    }
}
