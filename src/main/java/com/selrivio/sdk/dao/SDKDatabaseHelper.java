/*
 * Opens the SDK's SQLite database and creates five tables at version 1. One instance is created
 * lazily from GameStoreManager's context and shared through getInstance. writable lets DAO writes
 * go through a database the caller already has open.
 */
package com.selrivio.sdk.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.elo.GameStoreManager;

/**
 * The SDK's database: the player's leaderboard rows (one table for every kind, the board kept as
 * JSON), results waiting to be synced, recent opponents, online match results and unlocked badges.
 */
public class SDKDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "selrivio_sdk_db";
    private static final int DB_VERSION = 1;
    /**
     * Created by the first getInstance call made after GameStoreManager is initialised; access is
     * guarded by the synchronized getter.
     */
    private static SDKDatabaseHelper instance;

    private SDKDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /** Null until GameStoreManager is set up. */
    public static synchronized SDKDatabaseHelper getInstance() {
        // Before initialisation nothing is created and null is returned; a later call after
        // initialisation creates the instance.
        if (instance == null && GameStoreManager.Companion.isInitialized()) {
            instance = new SDKDatabaseHelper(GameStoreManager.getInstance().getContext());
        }
        return instance;
    }

    /**
     * A caller passing its own database, such as one inside a transaction, writes through it; null
     * selects the shared writable database.
     */
    static SQLiteDatabase writable(SQLiteDatabase db) {
        return db != null ? db : getInstance().getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint with ON CONFLICT REPLACE turns each insert into an upsert keyed by
        // kind, board, player, period and year. Lifetime and rating boards are written with period
        // 0 and year 0, so each has one row per board and player.
        db.execSQL("CREATE TABLE table_leaderboard(kind TEXT, leaderboard_id TEXT, uid TEXT, period INTEGER, year INTEGER, "
                + "data TEXT, upsync_pending INTEGER, guest_to_migrate INTEGER, "
                + "UNIQUE (kind, leaderboard_id, uid, period, year) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE table_score_upsync(auto_id INTEGER PRIMARY KEY AUTOINCREMENT, leaderboard_id TEXT, "
                + "score BIGINT, game_result TEXT, week INTEGER, month INTEGER, year INTEGER, time BIGINT);");
        db.execSQL("CREATE TABLE table_recent_players(uid TEXT, player_name TEXT, img_uri TEXT, avatar_id TEXT, "
                + "time BIGINT, UNIQUE (uid) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE table_online_match_result(auto_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "game_variant INTEGER, match_time BIGINT, data TEXT);");
        db.execSQL("CREATE TABLE table_unlocked_badges(badge_id INTEGER, is_revealed INTEGER, unlock_time BIGINT, "
                + "reveal_time BIGINT, UNIQUE (badge_id) ON CONFLICT REPLACE);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
