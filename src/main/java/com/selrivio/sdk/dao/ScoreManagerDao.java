/*
 * Persists the player's own leaderboard boards and the queue of results waiting to be synced. All
 * board kinds share table_leaderboard, told apart by a kind string, and each board is stored as
 * Gson JSON. The upsync_pending and guest_to_migrate flags are copied out as columns so queries
 * can filter on them. Readers build a WHERE clause and return the newest row by year, then period.
 * Pending periods combine flagged board rows with rows of table_score_upsync, which results enter
 * through insertScoreUpsync and leave through the delete methods.
 */
package com.selrivio.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.gson.Gson;
import com.selrivio.sdk.entity.EloLeaderBoard;
import com.selrivio.sdk.entity.GlobalEloLeaderBoard;
import com.selrivio.sdk.entity.LeaderBoardData;
import com.selrivio.sdk.entity.LeaderBoardRecord;
import com.selrivio.sdk.entity.MonthlyLeaderBoard;
import com.selrivio.sdk.entity.OnlinePendingScore;
import com.selrivio.sdk.entity.SDKGameResult;
import com.selrivio.sdk.entity.WeeklyLeaderBoard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The player's own leaderboard rows and the queue of results not yet synced. A row is the board of
 * one kind, id and player (and period for weekly/monthly boards). A guest's row flagged for
 * migration waits under the guest's uid until the signed-in player's sync merges it. A null
 * database argument means the SDK database.
 */
public class ScoreManagerDao {
    /**
     * These strings are stored in the kind column; changing one leaves rows already written under
     * the old value unreachable.
     */
    private static final String LIFETIME = "lifetime";
    private static final String WEEKLY = "weekly";
    private static final String MONTHLY = "monthly";
    private static final String ELO = "elo";
    private static final String GLOBAL_ELO = "gelo";
    private static final Gson GSON = new Gson();

    // ---- rows ----

    private static void insert(SQLiteDatabase db, String kind, LeaderBoardRecord board, int period, int year) {
        // Because of the table's REPLACE constraint, this both creates and overwrites: an existing
        // row with the same kind, id, uid, period and year gets the new JSON and flags.
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("leaderboard_id", board.getId());
        values.put("uid", board.getuId());
        values.put("period", period);
        values.put("year", year);
        values.put("data", GSON.toJson(board));
        // The flags are copied from the record so queries can select on them without parsing the
        // JSON.
        values.put("upsync_pending", board.upSyncPending() ? 1 : 0);
        values.put("guest_to_migrate", board.isGuestRecordToMigrate() ? 1 : 0);
        SDKDatabaseHelper.writable(db).insert("table_leaderboard", null, values);
    }

    /**
     * Takes the first element of rows, which is the newest row by year and then period; returns
     * null when nothing matches.
     */
    private static <T> T first(Class<T> type, String where, String... args) {
        List<T> rows = rows(type, where, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The where text is concatenated, while the values are bound through args, so each ? needs
     * exactly one argument. Sorting by year, then period, puts (year 2, period 1) before (year 1,
     * period 52).
     */
    private static <T> List<T> rows(Class<T> type, String where, String... args) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = SDKDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT data FROM table_leaderboard WHERE " + where + " ORDER BY year DESC, period DESC", args)) {
            while (cursor.moveToNext()) {
                result.add(GSON.fromJson(cursor.getString(0), type));
            }
        }
        return result;
    }

    /**
     * Has no period filter, so for weekly and monthly kinds it returns the most recent stored
     * period. Lifetime and rating kinds have just one row, at period 0.
     */
    private static <T> T own(Class<T> type, String kind, String uid, String id) {
        return first(type, "kind = ? AND uid = ? AND leaderboard_id = ?", kind, uid, id);
    }

    private static <T> T ownForPeriod(Class<T> type, String kind, String uid, String id, int period, int year) {
        return first(type, "kind = ? AND uid = ? AND leaderboard_id = ? AND period = ? AND year = ?",
                kind, uid, id, String.valueOf(period), String.valueOf(year));
    }

    /**
     * Matches a row of any other uid that is flagged for migration; if there are several, the
     * newest by year and period wins.
     */
    private static <T> T guest(Class<T> type, String kind, String uid, String id) {
        return first(type, "kind = ? AND uid != ? AND leaderboard_id = ? AND guest_to_migrate = 1", kind, uid, id);
    }

    private static <T> T guestForPeriod(Class<T> type, String kind, String uid, String id, int period, int year) {
        return first(type, "kind = ? AND uid != ? AND leaderboard_id = ? AND guest_to_migrate = 1 AND period = ? AND year = ?",
                kind, uid, id, String.valueOf(period), String.valueOf(year));
    }

    /**
     * Has no period filter, so every stored period of this board for this uid is removed.
     */
    private static void delete(SQLiteDatabase db, String kind, String uid, String id) {
        SDKDatabaseHelper.writable(db).delete("table_leaderboard", "kind = ? AND uid = ? AND leaderboard_id = ?",
                new String[]{kind, uid, id});
    }

    /**
     * True as soon as any period of this board for this uid is flagged pending.
     */
    private static boolean pendingRowExists(String kind, String uid, String id) {
        try (Cursor cursor = SDKDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT 1 FROM table_leaderboard WHERE kind = ? AND uid = ? AND leaderboard_id = ? AND upsync_pending = 1",
                new String[]{kind, uid, id})) {
            return cursor.moveToFirst();
        }
    }

    /** The periods (period, year) of a weekly/monthly board that have something to sync. */
    private static Set<Pair<Integer, Integer>> pendingPeriods(String kind, String periodColumn, String uid, String id) {
        // Pairs compare by value, so a period found in both tables appears once. For example, a
        // flagged board row for week 12 plus queued results in weeks 12 and 13 give {(12, y), (13,
        // y)}.
        Set<Pair<Integer, Integer>> periods = new HashSet<>();
        SQLiteDatabase db = SDKDatabaseHelper.getInstance().getReadableDatabase();
        // Own rows count when upsync_pending is set, and other uids' rows count when
        // guest_to_migrate is set; that is why uid is bound twice.
        try (Cursor cursor = db.rawQuery("SELECT period, year FROM table_leaderboard WHERE kind = ? AND leaderboard_id = ? "
                + "AND ((uid = ? AND upsync_pending = 1) OR (uid != ? AND guest_to_migrate = 1))", new String[]{kind, id, uid, uid})) {
            while (cursor.moveToNext()) {
                periods.add(new Pair<>(cursor.getInt(0), cursor.getInt(1)));
            }
        }
        // periodColumn is pasted into the SQL, and the callers here pass only "week" or "month".
        // The queue table has no uid column, so queued results count for whichever uid is asking.
        try (Cursor cursor = db.rawQuery("SELECT " + periodColumn + ", year FROM table_score_upsync WHERE leaderboard_id = ?",
                new String[]{id})) {
            while (cursor.moveToNext()) {
                periods.add(new Pair<>(cursor.getInt(0), cursor.getInt(1)));
            }
        }
        return periods;
    }

    public static LeaderBoardData getLeaderBoardData(String uid, String id) {
        return own(LeaderBoardData.class, LIFETIME, uid, id);
    }

    public static void insertLeaderBoardData(SQLiteDatabase db, LeaderBoardData board) {
        insert(db, LIFETIME, board, 0, 0);
    }

    public static LeaderBoardData getGuestLeaderBoardDataToMigrate(String uid, String id) {
        return guest(LeaderBoardData.class, LIFETIME, uid, id);
    }

    public static void deleteLeaderBoardData(SQLiteDatabase db, String uid, String id) {
        delete(db, LIFETIME, uid, id);
    }

    public static WeeklyLeaderBoard getWeeklyLeaderBoard(String uid, String id, int week, int year) {
        return ownForPeriod(WeeklyLeaderBoard.class, WEEKLY, uid, id, week, year);
    }

    /**
     * Without a period filter, this returns the newest stored week for the board.
     */
    public static WeeklyLeaderBoard getRecentWeeklyLeaderBoard(String uid, String id) {
        return own(WeeklyLeaderBoard.class, WEEKLY, uid, id);
    }

    public static void insertWeeklyLeaderBoard(SQLiteDatabase db, WeeklyLeaderBoard board) {
        insert(db, WEEKLY, board, board.getWeekNum(), board.getYear());
    }

    public static WeeklyLeaderBoard getGuestWeeklyLeaderBoardToMigrate(String uid, String id, int week, int year) {
        return guestForPeriod(WeeklyLeaderBoard.class, WEEKLY, uid, id, week, year);
    }

    public static void deleteWeeklyLeaderBoard(SQLiteDatabase db, String uid, String id) {
        delete(db, WEEKLY, uid, id);
    }

    public static boolean isWeeklyLeaderBoardUpSyncPending(String uid, String id) {
        return pendingRowExists(WEEKLY, uid, id);
    }

    public static Set<Pair<Integer, Integer>> getUpSyncPendingWeekSet(String uid, String id) {
        return pendingPeriods(WEEKLY, "week", uid, id);
    }

    public static MonthlyLeaderBoard getMonthlyLeaderBoard(String uid, String id, int month, int year) {
        return ownForPeriod(MonthlyLeaderBoard.class, MONTHLY, uid, id, month, year);
    }

    public static MonthlyLeaderBoard getRecentMonthlyLeaderBoard(String uid, String id) {
        return own(MonthlyLeaderBoard.class, MONTHLY, uid, id);
    }

    public static void insertMonthlyLeaderBoard(SQLiteDatabase db, MonthlyLeaderBoard board) {
        insert(db, MONTHLY, board, board.getMonth(), board.getYear());
    }

    public static MonthlyLeaderBoard getGuestMonthlyLeaderBoardToMigrate(String uid, String id, int month, int year) {
        return guestForPeriod(MonthlyLeaderBoard.class, MONTHLY, uid, id, month, year);
    }

    public static void deleteMonthlyLeaderBoard(SQLiteDatabase db, String uid, String id) {
        delete(db, MONTHLY, uid, id);
    }

    public static boolean isMonthlyLeaderBoardUpSyncPending(String uid, String id) {
        return pendingRowExists(MONTHLY, uid, id);
    }

    public static Set<Pair<Integer, Integer>> getUpSyncPendingMonthSet(String uid, String id) {
        return pendingPeriods(MONTHLY, "month", uid, id);
    }

    public static EloLeaderBoard getEloLeaderBoard(String uid, String id) {
        return own(EloLeaderBoard.class, ELO, uid, id);
    }

    public static void insertEloLeaderBoard(SQLiteDatabase db, EloLeaderBoard board) {
        insert(db, ELO, board, 0, 0);
    }

    public static EloLeaderBoard getGuestEloLeaderBoardToMigrate(String uid, String id) {
        return guest(EloLeaderBoard.class, ELO, uid, id);
    }

    public static void deleteEloLeaderBoard(SQLiteDatabase db, String uid, String id) {
        delete(db, ELO, uid, id);
    }

    public static GlobalEloLeaderBoard getGlobalEloLeaderBoard(String uid, String id) {
        return own(GlobalEloLeaderBoard.class, GLOBAL_ELO, uid, id);
    }

    public static void insertGlobalEloLeaderBoard(SQLiteDatabase db, GlobalEloLeaderBoard board) {
        insert(db, GLOBAL_ELO, board, 0, 0);
    }

    public static GlobalEloLeaderBoard getGuestGlobalEloLeaderBoardToMigrate(String uid, String id) {
        return guest(GlobalEloLeaderBoard.class, GLOBAL_ELO, uid, id);
    }

    public static void deleteGlobalEloLeaderBoard(SQLiteDatabase db, String uid, String id) {
        delete(db, GLOBAL_ELO, uid, id);
    }

    // ---- results waiting for sync ----

    public static void insertScoreUpsync(SQLiteDatabase db, OnlinePendingScore pendingScore) {
        ContentValues values = new ContentValues();
        values.put("leaderboard_id", pendingScore.getLeaderboardId());
        values.put("score", pendingScore.getScore());
        // The game result is stored by enum name, and a null result stays SQL NULL, which
        // pendingScores reads back as null.
        values.put("game_result", pendingScore.getGameResult() == null ? null : pendingScore.getGameResult().name());
        values.put("week", pendingScore.getWeek());
        values.put("month", pendingScore.getMonth());
        values.put("year", pendingScore.getYear());
        values.put("time", pendingScore.getTime());
        SDKDatabaseHelper.writable(db).insert("table_score_upsync", null, values);
    }

    /**
     * ORDER BY auto_id returns queued results in the order they were inserted.
     */
    private static List<OnlinePendingScore> pendingScores(String where, String... args) {
        List<OnlinePendingScore> scores = new ArrayList<>();
        try (Cursor cursor = SDKDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT leaderboard_id, score, game_result, week, month, year, time FROM table_score_upsync WHERE "
                        + where + " ORDER BY auto_id", args)) {
            while (cursor.moveToNext()) {
                // The column indexes follow the SELECT list above. valueOf throws if a stored name
                // is no longer a constant of SDKGameResult.
                scores.add(new OnlinePendingScore(cursor.getString(0), cursor.getLong(1),
                        cursor.isNull(2) ? null : SDKGameResult.valueOf(cursor.getString(2)),
                        cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getLong(6)));
            }
        }
        return scores;
    }

    public static List<OnlinePendingScore> getUserOnlineScoreUpSync(String id) {
        return pendingScores("leaderboard_id = ?", id);
    }

    public static List<OnlinePendingScore> getUserOnlineScoreUpSyncForWeek(String id, int week, int year) {
        return pendingScores("leaderboard_id = ? AND week = ? AND year = ?", id, String.valueOf(week), String.valueOf(year));
    }

    public static List<OnlinePendingScore> getUserOnlineScoreUpSyncForMonth(String id, int month, int year) {
        return pendingScores("leaderboard_id = ? AND month = ? AND year = ?", id, String.valueOf(month), String.valueOf(year));
    }

    /**
     * Loads the whole queue for the board just to test whether it is empty.
     */
    public static boolean isUserOnlineScoreUpSyncPending(String id) {
        return !getUserOnlineScoreUpSync(id).isEmpty();
    }

    /**
     * Deletes every queued result of the board for every period; the week and month variants below
     * limit the delete to one period.
     */
    public static void deleteUpSyncData(SQLiteDatabase db, String id) {
        SDKDatabaseHelper.writable(db).delete("table_score_upsync", "leaderboard_id = ?", new String[]{id});
    }

    public static void deleteUpSyncDataForWeek(SQLiteDatabase db, String id, int week, int year) {
        SDKDatabaseHelper.writable(db).delete("table_score_upsync", "leaderboard_id = ? AND week = ? AND year = ?",
                new String[]{id, String.valueOf(week), String.valueOf(year)});
    }

    public static void deleteUpSyncDataForMonth(SQLiteDatabase db, String id, int month, int year) {
        SDKDatabaseHelper.writable(db).delete("table_score_upsync", "leaderboard_id = ? AND month = ? AND year = ?",
                new String[]{id, String.valueOf(month), String.valueOf(year)});
    }
}
