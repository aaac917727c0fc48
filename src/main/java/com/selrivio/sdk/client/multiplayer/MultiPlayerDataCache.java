package com.selrivio.sdk.client.multiplayer;

import android.content.Context;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.utils.PrefDao;

import com.google.gson.Gson;

/**
 * The match room that the waiting screens found, handed to the game screen. It is kept in prefs
 * too, so a recreated game screen still finds it.
 */
public class MultiPlayerDataCache {
    private static final MultiPlayerDataCache instance = new MultiPlayerDataCache();
    private MatchRoom currentMatchRoom;

    public static MultiPlayerDataCache getInstance() {
        return instance;
    }

    public void setCurrentMatchRoom(Context context, MatchRoom room) {
        currentMatchRoom = room;
        PrefDao.saveStringVal(context, "pref_room_cache", room == null ? "" : new Gson().toJson(room));
    }

    public MatchRoom getCurrentMatchRoom(Context context) {
        if (currentMatchRoom == null) {
            String json = PrefDao.getStringVal(context, "pref_room_cache");
            if (json != null && !json.isEmpty()) {
                currentMatchRoom = new Gson().fromJson(json, MatchRoom.class);
            }
        }
        return currentMatchRoom;
    }
}
