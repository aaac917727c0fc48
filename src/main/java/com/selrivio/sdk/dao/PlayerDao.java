/*
 * Stores and reads the player's recent online opponents and online match results in the SDK SQLite
 * database. Writes accept a caller's open database and fall back to the shared writable one. Match
 * results are kept whole as Gson JSON, next to copies of the variant and time used to filter and
 * sort them.
 */
package com.selrivio.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selrivio.sdk.entity.OnlineMatchResult;
import com.selrivio.sdk.entity.RecentPlayerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opponents met online and the results of online matches. A null database argument means the SDK
 * database.
 */
public class PlayerDao {
    private static final Gson GSON = new Gson();

    /**
     * table_recent_players is UNIQUE on uid with ON CONFLICT REPLACE, so inserting an opponent
     * already stored replaces the earlier row instead of adding a second one.
     */
    public static void insertRecentPlayer(SQLiteDatabase db, RecentPlayerInfo player) {
        ContentValues values = new ContentValues();
        values.put("uid", player.getUid());
        values.put("player_name", player.getPlayerName());
        values.put("img_uri", player.getImgUri());
        values.put("avatar_id", player.getAvatarId());
        values.put("time", player.getTime());
        SDKDatabaseHelper.writable(db).insert("table_recent_players", null, values);
    }

    public static void insertOnlineMatchResult(SQLiteDatabase db, OnlineMatchResult result) {
        ContentValues values = new ContentValues();
        values.put("game_variant", result.getGameVariant());
        values.put("match_time", result.getMatchTime());
        // The whole result goes in as JSON; game_variant and match_time are copied into their own
        // columns only so the query below can filter and order on them.
        values.put("data", GSON.toJson(result));
        SDKDatabaseHelper.writable(db).insert("table_online_match_result", null, values);
    }

    /** The results of one game variant, newest first. */
    public static List<OnlineMatchResult> getOnlineMatchResults(int gameVariant) {
        List<OnlineMatchResult> results = new ArrayList<>();
        // Reads go through getInstance(), which returns null before GameStoreManager is
        // initialised. When no row matches, an empty list is returned.
        try (Cursor cursor = SDKDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT data FROM table_online_match_result WHERE game_variant = ? ORDER BY match_time DESC",
                new String[]{String.valueOf(gameVariant)})) {
            while (cursor.moveToNext()) {
                results.add(GSON.fromJson(cursor.getString(0), OnlineMatchResult.class));
            }
        }
        return results;
    }
}
