/*
 * Maps saved games, paused games and view-state log rows between model objects and the tables
 * created by ChessDatabaseHelper. Write paths build a ContentValues with putGameData for the
 * shared game columns, and read paths rebuild the same fields with readGameData, so the two must
 * stay in step column for column. Every call resolves its database through database(), which needs
 * ChessDatabaseHelper.initialize() to have run first.
 */
package app.prefs

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.log.ErrorLogger
import com.google.gson.Gson
import com.selrivio.chess.model.GameData
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.SavedGame
import com.selrivio.sdk.entity.PlayerInfo

/**
 * Saved games, paused games (one per game id, so a new pause replaces the old one) and the
 * board-state dumps logged for crash reports, in the ChessDatabaseHelper database. A passed-in
 * database is used as it is (the caller owns its transaction); with null the helper's is used.
 * Readers log and swallow errors, returning null or an empty list.
 */
object GameStorage {
    private val gson = Gson()

    /**
     * Throws if ChessDatabaseHelper.initialize() has not run. In the methods wrapped in try, this
     * ends up logged and turned into false, null or an empty list.
     */
    private fun database(db: SQLiteDatabase?): SQLiteDatabase =
        db ?: ChessDatabaseHelper.instance!!.writableDatabase

    private fun putGameData(cv: ContentValues, data: GameData) {
        cv.put("initial_fan", data.initialFan)
        // The three history entries (start position, move list, undo count) hold no line breaks.
        cv.put("pos_hist", data.posHistStr.joinToString("\n"))
        cv.put("p1_color", data.playerOneColor.id())
        cv.put("game_result", data.gameResult.name)
        cv.put("difficulty_level", data.difficultyLevel.id())
        cv.put("bot_elo", data.botElo)
    }

    /**
     * Reads the columns written by putGameData from the cursor's current row. An unknown colour id
     * falls back to WHITE and an unknown level id to LEVEL_1, while game_result is read back from
     * the enum name that putGameData stored.
     */
    private fun readGameData(cursor: Cursor): GameData {
        return GameData(
            cursor.getString(cursor.getColumnIndexOrThrow("initial_fan")),
            cursor.getString(cursor.getColumnIndexOrThrow("pos_hist")).split("\n"),
            PlayerColor.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("p1_color"))) ?: PlayerColor.WHITE,
            GameResult.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("game_result"))),
            Level.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("difficulty_level"))) ?: Level.LEVEL_1,
            cursor.getLong(cursor.getColumnIndexOrThrow("bot_elo"))
        )
    }

    private fun readSavedGame(cursor: Cursor): SavedGame {
        // opponent_info is NULL when the game was saved without an opponent, and then stays null
        // instead of going through Gson.
        val info = cursor.getString(cursor.getColumnIndexOrThrow("opponent_info"))
        return SavedGame(
            cursor.getInt(cursor.getColumnIndexOrThrow("game_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("title")),
            cursor.getInt(cursor.getColumnIndexOrThrow("game_mode")),
            readGameData(cursor),
            cursor.getLong(cursor.getColumnIndexOrThrow("saved_time")),
            if (info == null) null else gson.fromJson(info, PlayerInfo::class.java)
        )
    }

    /** Stores savedGame as a new row; its gameId is given by the database. */
    fun insertSavedGame(db: SQLiteDatabase?, savedGame: SavedGame): Boolean {
        return try {
            val cv = ContentValues()
            cv.put("title", savedGame.gameTitle)
            cv.put("game_mode", savedGame.gameMode)
            putGameData(cv, savedGame.gameData)
            cv.put("saved_time", savedGame.savedTime)
            // Null opponent info stores SQL NULL, which readSavedGame turns back into null.
            cv.put("opponent_info", savedGame.opponentInfo?.let { gson.toJson(it) })
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so that result is
            // mapped to false here.
            database(db).insert("saved_game", null, cv) != -1L
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
            false
        }
    }

    /** Newest first. */
    fun getSavedGames(): List<SavedGame> {
        val games = ArrayList<SavedGame>()
        try {
            // game_id DESC breaks ties between games with the same saved_time, so the later insert
            // comes first.
            database(null).rawQuery("SELECT * FROM saved_game ORDER BY saved_time DESC, game_id DESC", null).use {
                while (it.moveToNext()) games.add(readSavedGame(it))
            }
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
        }
        return games
    }

    fun getSavedGame(gameId: Int): SavedGame? {
        try {
            database(null).rawQuery("SELECT * FROM saved_game WHERE game_id = ?", arrayOf(gameId.toString())).use {
                // Returning from inside use still closes the cursor; with no matching row, the
                // method falls through to null.
                if (it.moveToFirst()) return readSavedGame(it)
            }
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
        }
        return null
    }

    /** Stores pausedGame in place of any earlier pause under the same game id. */
    fun insertPausedGame(db: SQLiteDatabase?, pausedGame: PausedGame): Boolean {
        return try {
            val cv = ContentValues()
            cv.put("game_id", pausedGame.gameId)
            cv.put("game_mode", pausedGame.gameMode)
            putGameData(cv, pausedGame.gameData)
            // CONFLICT_REPLACE deletes any row with the same game_id before inserting, so at most
            // one paused game exists per id.
            database(db).insertWithOnConflict("paused_game", null, cv, SQLiteDatabase.CONFLICT_REPLACE) != -1L
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
            false
        }
    }

    fun getPausedGame(gameId: String): PausedGame? {
        try {
            database(null).rawQuery("SELECT * FROM paused_game WHERE game_id = ?", arrayOf(gameId)).use {
                if (it.moveToFirst()) {
                    // The gameId argument is reused rather than read back, since the query matched
                    // on it.
                    return PausedGame(gameId, it.getInt(it.getColumnIndexOrThrow("game_mode")), readGameData(it))
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
        }
        return null
    }

    fun deletePausedGame(gameId: String) {
        try {
            // Deleting an id that has no row changes nothing and is not an error.
            database(null).delete("paused_game", "game_id = ?", arrayOf(gameId))
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
        }
    }

    /**
     * Has no try block, so an exception thrown here, such as from database() before
     * initialization, reaches the caller.
     */
    fun insertViewStateLog(db: SQLiteDatabase?, sessionId: String, state: String) {
        val cv = ContentValues()
        cv.put("session_id", sessionId)
        cv.put("state", state)
        database(db).insert("view_state_log", null, cv)
    }

    /** The logged board states, oldest first. */
    fun getViewStateLogs(): List<String> {
        val logs = ArrayList<String>()
        try {
            // log_id grows with each insert, so ordering by it gives the logs in the order they
            // were written.
            database(null).rawQuery("SELECT state FROM view_state_log ORDER BY log_id", null).use {
                while (it.moveToNext()) logs.add(it.getString(0))
            }
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
        }
        return logs
    }

    fun clearViewStateLogs() {
        try {
            // A null where clause deletes every row; the AUTOINCREMENT counter is not reset.
            database(null).delete("view_state_log", null, null)
        } catch (e: Exception) {
            ErrorLogger.logException(GameStorage::class.java.simpleName, e)
        }
    }
}
