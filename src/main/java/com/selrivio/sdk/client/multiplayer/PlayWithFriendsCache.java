package com.selrivio.sdk.client.multiplayer;

import com.selrivio.sdk.entity.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Players met in online games this session, by uid, so the inbox can name the one a rematch is
 * awaited from. Cleared when the account changes.
 */
public class PlayWithFriendsCache {
    private static final PlayWithFriendsCache instance = new PlayWithFriendsCache();
    private final Map<String, PlayerInfo> players = new HashMap<>();

    public static PlayWithFriendsCache getInstance() {
        return instance;
    }

    public PlayerInfo getPlayerInfo(String uid) {
        return players.get(uid);
    }

    public void addPlayerInfo(PlayerInfo playerInfo) {
        players.put(playerInfo.getUid(), playerInfo);
    }

    public void clearCache() {
        players.clear();
    }
}
