/*
 * Creates the app's SQLite schema of six tables on first open and hands out one shared helper.
 * initialize() must run before any caller reads instance, because GameStorage dereferences it with
 * !!. After that, every caller shares this one helper and its connection.
 */
package app.prefs

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.selrivio.chess.SelriVioApplication

/**
 * The app's one SQLite database: puzzles, daily puzzles and the player's puzzle stats (PuzzleDao),
 * saved and paused games and the board-state logs (GameStorage). initialize() runs once when the
 * app starts; every DAO goes through instance.
 */
class ChessDatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Runs only when the database file does not exist yet, so schema changes made here do not
     * reach installs that already have chess.db.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE puzzle (puzzle_id TEXT PRIMARY KEY, title TEXT, category_type_id INTEGER," +
                " priority INTEGER, difficulty_level INTEGER, max_moves INTEGER, image_key TEXT, image_url TEXT," +
                " fan TEXT, solution TEXT, status INTEGER, creation_time INTEGER, last_modification_time INTEGER," +
                " p1_color INTEGER, upsync_pending INTEGER)")
        db.execSQL("CREATE TABLE daily_puzzle (daily_puzzle_id TEXT PRIMARY KEY, mapped_puzzle_id TEXT," +
                " status INTEGER, puzzle_date INTEGER, last_modification_time INTEGER)")
        db.execSQL("CREATE TABLE user_puzzle_data (puzzle_id TEXT PRIMARY KEY, is_unlocked INTEGER," +
                " win_count INTEGER, lose_count INTEGER, draw_count INTEGER, min_moves INTEGER," +
                " upsync_pending INTEGER, last_modification_time INTEGER)")
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted saved game.
        db.execSQL("CREATE TABLE saved_game (game_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT," +
                " game_mode INTEGER, initial_fan TEXT, pos_hist TEXT, p1_color INTEGER, game_result TEXT," +
                " difficulty_level INTEGER, bot_elo INTEGER, saved_time INTEGER, opponent_info TEXT)")
        // game_id is the primary key here, which is what lets GameStorage.insertPausedGame replace
        // an earlier pause with the same id.
        db.execSQL("CREATE TABLE paused_game (game_id TEXT PRIMARY KEY, game_mode INTEGER, initial_fan TEXT," +
                " pos_hist TEXT, p1_color INTEGER, game_result TEXT, difficulty_level INTEGER, bot_elo INTEGER)")
        db.execSQL("CREATE TABLE view_state_log (log_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT," +
                " state TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val DATABASE_NAME = "chess.db"
        private const val DATABASE_VERSION = 1

        /**
         * Volatile because callers read instance without the lock that initialize() holds.
         */
        @Volatile
        var instance: ChessDatabaseHelper? = null
            private set

        @Synchronized
        fun initialize(context: Context = SelriVioApplication.instance) {
            if (instance == null) {
                // The application context is kept so that the helper, which lives for the whole
                // process, holds no Activity.
                instance = ChessDatabaseHelper(context.applicationContext)
            }
        }
    }
}
