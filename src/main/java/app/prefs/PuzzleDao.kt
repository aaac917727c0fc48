/*
 * Maps puzzle, daily-puzzle and per-user puzzle result rows between SQLite tables and model
 * objects, using the writable database from ChessDatabaseHelper.instance, which must be set before
 * any call. Queries run as raw SQL and walk the cursor with private readers that pick columns by
 * name. Each query method closes its cursor in finally and, on a caught error, logs through
 * ErrorLogger and returns an empty list or map, null, 0 or a default. Writes go through insert
 * helpers that replace conflicting rows and either join a transaction the caller passes in or open
 * their own; the batch methods pass their database so a whole list commits or rolls back together.
 * Many lookups see only rows whose status is ACTIVE, so deactivatePuzzle hides a puzzle from them
 * without deleting it.
 */
package app.prefs

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.log.DateUtils2
import app.log.ErrorLogger
import com.selrivio.chess.model.DailyPuzzle
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.model.PuzzleStatus
import com.selrivio.chess.model.UserPuzzleData
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Holds no fields, so every call fetches the helper's database again. That fetch and rawQuery sit
 * outside each try block, so a null instance or a failing query reaches the caller instead of
 * being logged; only cursor reading is guarded.
 */
object PuzzleDao {

    /**
     * Expects the cursor on a daily_puzzle row. puzzle_date is matched elsewhere against
     * DateUtils2.toKolkataDate values and read back here through parseKolkataDate. The linked
     * Puzzle is not loaded here; callers fill daily.puzzle afterwards.
     */
    private fun readDailyPuzzle(cursor: Cursor): DailyPuzzle {
        return DailyPuzzle.Builder()
            .id(cursor.getString(cursor.getColumnIndex("daily_puzzle_id")))
            .mappingId(cursor.getString(cursor.getColumnIndex("mapped_puzzle_id")))
            .status(PuzzleStatus.valueOf(cursor.getInt(cursor.getColumnIndex("status"))))
            .dailyPuzzleDate(DateUtils2.parseKolkataDate(cursor.getLong(cursor.getColumnIndex("puzzle_date"))))
            .lastModificationTime(cursor.getLong(cursor.getColumnIndex("last_modification_time")))
            .build()
    }

    /**
     * Expects the cursor on a puzzle row read with all columns. A null from Level.valueOf makes
     * the !! throw, which the calling query method catches, whereas a null from
     * PlayerColor.valueOf becomes WHITE. upsync_pending is a 1/0 flag and only 1 reads as true.
     */
    private fun readPuzzle(cursor: Cursor): Puzzle {
        return Puzzle.Builder()
            .id(cursor.getString(cursor.getColumnIndex("puzzle_id")))
            .title(cursor.getString(cursor.getColumnIndex("title")))
            .categoryType(
                PuzzleCategoryType.valueOf(
                    cursor.getInt(cursor.getColumnIndex("category_type_id")))
            )
            .maxMoves(cursor.getInt(cursor.getColumnIndex("max_moves")))
            .imageKey(cursor.getString(cursor.getColumnIndex("image_key")))
            .imageUrl(cursor.getString(cursor.getColumnIndex("image_url")))
            .priority(cursor.getInt(cursor.getColumnIndex("priority")))
            .difficultyLevel(Level.valueOf(cursor.getInt(cursor.getColumnIndex("difficulty_level")))!!)
            .fan(cursor.getString(cursor.getColumnIndex("fan")))
            .solution(cursor.getString(cursor.getColumnIndex("solution")))
            .status(PuzzleStatus.valueOf(cursor.getInt(cursor.getColumnIndex("status"))))
            .creationTime(cursor.getLong(cursor.getColumnIndex("creation_time")))
            .lastModificationTime(cursor.getLong(cursor.getColumnIndex("last_modification_time")))
            .p1Color(PlayerColor.valueOf(cursor.getInt(cursor.getColumnIndex("p1_color"))) ?: PlayerColor.WHITE)
            .isUpSyncPending(cursor.getInt(cursor.getColumnIndex("upsync_pending")) == 1)
            .build()
    }

    /**
     * The min_moves column feeds winMoves. is_unlocked and upsync_pending are 1/0 flags where only
     * 1 reads as true.
     */
    private fun readUserPuzzleData(cursor: Cursor): UserPuzzleData {
        return UserPuzzleData.Builder()
            .id(cursor.getString(cursor.getColumnIndex("puzzle_id")))
            .isUnlocked(cursor.getInt(cursor.getColumnIndex("is_unlocked")) == 1)
            .winCount(cursor.getInt(cursor.getColumnIndex("win_count")))
            .loseCount(cursor.getInt(cursor.getColumnIndex("lose_count")))
            .drawCount(cursor.getInt(cursor.getColumnIndex("draw_count")))
            .winMoves(cursor.getInt(cursor.getColumnIndex("min_moves")))
            .upSyncPending(cursor.getInt(cursor.getColumnIndex("upsync_pending")) == 1)
            .lastModificationTime(cursor.getLong(cursor.getColumnIndex("last_modification_time")))
            .build()
    }

    // Opens and commits its own transaction only when no database is passed in.
    private fun insertDailyPuzzle(writableDatabase: SQLiteDatabase?, daily: DailyPuzzle): Boolean {
        // True only when this call opened the transaction, so only then does it commit and end it.
        // With a caller's database, commit and end stay with the caller.
        var transactionRequired = false
        val db: SQLiteDatabase = if (writableDatabase == null) {
            val database = ChessDatabaseHelper.instance!!.writableDatabase!!
            database.beginTransaction()
            transactionRequired = true
            database
        } else
            writableDatabase
        try {
            val cv = ContentValues()
            cv.put("daily_puzzle_id", daily.id)
            cv.put("mapped_puzzle_id", daily.mappingId)
            cv.put("status", daily.status.id())
            cv.put("puzzle_date", daily.dailyPuzzleDate)
            cv.put("last_modification_time", daily.lastModificationTime)
            // CONFLICT_REPLACE makes this an upsert: a row clashing on a unique constraint is
            // removed and this one inserted.
            db.insertWithOnConflict("daily_puzzle", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            if (transactionRequired)
                db.setTransactionSuccessful()
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
            return false
        } finally {
            // Ending without setTransactionSuccessful rolls the write back, so a failed standalone
            // insert leaves the table unchanged.
            if (transactionRequired)
                db.endTransaction()
        }
        return true
    }

    // Opens and commits its own transaction only when no database is passed in.
    private fun insertPuzzle(writableDatabase: SQLiteDatabase?, puzzle: Puzzle): Boolean {
        // Same transaction handling as insertDailyPuzzle.
        var transactionRequired = false
        val db: SQLiteDatabase = if (writableDatabase == null) {
            val database = ChessDatabaseHelper.instance!!.writableDatabase!!
            database.beginTransaction()
            transactionRequired = true
            database
        } else
            writableDatabase
        try {
            val cv = ContentValues()
            cv.put("puzzle_id", puzzle.id)
            cv.put("title", puzzle.title)
            cv.put("category_type_id", puzzle.categoryType.id())
            cv.put("priority", puzzle.priority)
            cv.put("difficulty_level", puzzle.difficultyLevel.id())
            cv.put("max_moves", puzzle.maxMoves)
            cv.put("image_key", puzzle.imageKey)
            cv.put("image_url", puzzle.imageUrl)
            cv.put("fan", puzzle.fan)
            cv.put("solution", puzzle.solution)
            cv.put("status", puzzle.status.id())
            cv.put("creation_time", puzzle.creationTime)
            cv.put("last_modification_time", puzzle.lastModificationTime)
            // Enums are stored by their id() codes, which readPuzzle turns back through the
            // matching valueOf.
            cv.put("p1_color", puzzle.p1Color.id())
            // The boolean is stored as 1 or 0 to match the upsync_pending = 1 filter in
            // getPuzzlesPendingUpSync.
            cv.put("upsync_pending", if (puzzle.isUpSyncPending) 1 else 0)
            db.insertWithOnConflict("puzzle", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            if (transactionRequired)
                db.setTransactionSuccessful()
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
            return false
        } finally {
            if (transactionRequired)
                db.endTransaction()
        }
        return true
    }

    fun getPuzzleLastModificationTime(): Long {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Rows come newest first, so the first row holds the largest last_modification_time. An
        // empty table gives 0.
        val cursor = writableDatabase
            .rawQuery("select last_modification_time from puzzle order by last_modification_time desc", null)
        try {
            if (cursor.moveToFirst())
                return cursor.getLong(cursor.getColumnIndex("last_modification_time"))
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return 0
    }

    fun getNextPuzzleId(puzzle: Puzzle): String? {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Uses the same category, ACTIVE filter and ordering as getActivePuzzles for that
        // category, so 'next' means the following puzzle in that listing.
        val cursor = writableDatabase
            .rawQuery("select puzzle_id from puzzle where category_type_id = '${puzzle.categoryType.id()}' AND status = ${PuzzleStatus.ACTIVE.id()} ORDER BY priority ASC, creation_time ASC", null)
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    // Linear scan comparing ids with Kotlin ==, which compares string content.
                    if (cursor.getString(cursor.getColumnIndex("puzzle_id"))
                        == puzzle.id
                    ) {
                        // Steps one row past the match and returns that row's id. For example,
                        // with ordered ids A, B, C and puzzle B, the result is C. If the puzzle's
                        // id is not among the active rows of its category, the loop ends and null
                        // is returned.
                        cursor.moveToNext()
                        return cursor.getString(cursor.getColumnIndex("puzzle_id"))
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return null
    }

    fun getPuzzleRank(puzzle: Puzzle): Int {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        val cursor = writableDatabase
            .rawQuery("select puzzle_id from puzzle where category_type_id = '${puzzle.categoryType.id()}' AND status = ${PuzzleStatus.ACTIVE.id()} ORDER BY priority ASC, creation_time ASC", null)
        // Gives the 1-based position in the same ordering getNextPuzzleId uses; with ordered A, B,
        // C, puzzle C gets 3. If no row matches, every row increments rank, so the result is one
        // more than the row count: 4 for three rows, 1 for none.
        var rank = 1
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndex("puzzle_id"))
                        == puzzle.id
                    ) {
                        return rank
                    }
                    rank++
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return rank
    }

    fun getDailyPuzzleLastModificationTime(): Long {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Same newest-first read as getPuzzleLastModificationTime, applied to daily_puzzle; an
        // empty table gives 0.
        val cursor = writableDatabase
            .rawQuery("select last_modification_time from daily_puzzle order by last_modification_time desc", null)
        try {
            if (cursor.moveToFirst())
                return cursor.getLong(cursor.getColumnIndex("last_modification_time"))
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return 0
    }

    fun deactivatePuzzle(puzzle: Puzzle) {
        // Mutates the caller's object as well as the stored row. Lookups filtered on ACTIVE then
        // skip this puzzle, while getAllPuzzles and getPuzzlesPendingUpSync still return it.
        puzzle.status = PuzzleStatus.INACTIVE
        puzzle.isUpSyncPending = true
        // A null database makes insertPuzzle run in its own committed transaction; its boolean
        // result is dropped here.
        insertPuzzle(null, puzzle)
    }

    fun getActivePuzzles(categoryType: PuzzleCategoryType?): ArrayList<Puzzle> {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // A null category lists active puzzles of every category. Ordering is priority ascending,
        // with ties broken by creation_time ascending.
        val cursor = writableDatabase.rawQuery(
            if (categoryType == null) "select * from puzzle where status = ${PuzzleStatus.ACTIVE.id()} ORDER BY priority ASC, creation_time ASC"
            else
                "select * from puzzle where category_type_id = '${categoryType.id()}' AND status = ${PuzzleStatus.ACTIVE.id()} ORDER BY priority ASC, creation_time ASC", null)
        val puzzleList = ArrayList<Puzzle>()
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    // If readPuzzle throws, the loop stops and the puzzles read so far are still
                    // returned.
                    val puzzle = readPuzzle(cursor)
                    puzzleList.add(puzzle)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return puzzleList
    }

    fun getAllPuzzles(categoryType: PuzzleCategoryType?): ArrayList<Puzzle> {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Like getActivePuzzles but without the status filter, so inactive puzzles are included.
        val cursor = writableDatabase.rawQuery(
            if (categoryType == null) "select * from puzzle ORDER BY priority ASC, creation_time ASC"
            else "select * from puzzle where category_type_id = '${categoryType.id()}' ORDER BY priority ASC, creation_time ASC", null)
        val puzzleList = ArrayList<Puzzle>()
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    val puzzle = readPuzzle(cursor)
                    puzzleList.add(puzzle)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return puzzleList
    }

    fun getActivePuzzleCountByCategory(): Map<PuzzleCategoryType?, Int> {
        val count = HashMap<PuzzleCategoryType?, Int>()
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Returns one row per category that has at least one active puzzle. A category with none
        // is absent from the map rather than mapped to 0.
        val cursor = writableDatabase.rawQuery(
            "SELECT count(puzzle_id) as count, category_type_id  FROM puzzle WHERE status = ${PuzzleStatus.ACTIVE.id()} GROUP BY category_type_id",
            null)
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    // The map's key type is nullable so it can hold a null returned by
                    // PuzzleCategoryType.valueOf.
                    val categoryType: PuzzleCategoryType? = PuzzleCategoryType.valueOf(cursor.getInt(cursor.getColumnIndex(
                        "category_type_id")))
                    count[categoryType] = cursor.getInt(cursor.getColumnIndex("count"))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return count
    }

    fun getWonPuzzleCountByCategory(): Map<PuzzleCategoryType?, Int> {
        val count = HashMap<PuzzleCategoryType?, Int>()
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Counts active puzzles whose user_puzzle_data row has win_count above 0, joined on
        // puzzle_id; a puzzle with no user data row is not counted. For example, three active
        // puzzles in one category with one won gives that category 1.
        val cursor = writableDatabase.rawQuery(
            "SELECT count(puzzle.puzzle_id) as count, puzzle.category_type_id  " +
                    "FROM puzzle as puzzle inner join user_puzzle_data as data on puzzle.puzzle_id = data.puzzle_id" +
                    "  WHERE puzzle.status = ${PuzzleStatus.ACTIVE.id()} AND data.win_count > 0" +
                    "  GROUP BY puzzle.category_type_id", null)
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    val categoryType: PuzzleCategoryType? = PuzzleCategoryType.valueOf(cursor.getInt(cursor.getColumnIndex(
                        "category_type_id")))
                    count[categoryType] = cursor.getInt(cursor.getColumnIndex("count"))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return count
    }

    fun getDailyPuzzleByDate(date: Long): DailyPuzzle? {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // The date is converted with DateUtils2.toKolkataDate to compare against stored
        // puzzle_date values. Only an active row can match, and only the first row is used.
        val cursor = writableDatabase
            .rawQuery("select * from daily_puzzle where puzzle_date = ${DateUtils2.toKolkataDate(date)} AND status = ${PuzzleStatus.ACTIVE.id()}", null)
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                val daily = readDailyPuzzle(cursor)
                // getPuzzleById also filters on ACTIVE. A daily entry whose mapped puzzle is
                // missing or inactive therefore yields null, never a daily without its puzzle.
                daily.puzzle = PuzzleDao.getPuzzleById(daily.mappingId!!)
                return if (daily.puzzle != null) daily else null
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return null
    }

    fun getDailyPuzzleById(id: String): DailyPuzzle? {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // The id is bound as a ? argument. The mapped puzzle is resolved the same way as in
        // getDailyPuzzleByDate.
        val cursor = writableDatabase
            .rawQuery("select * from daily_puzzle where daily_puzzle_id = ? AND status = ${PuzzleStatus.ACTIVE.id()}", arrayOf(id))
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                val daily = readDailyPuzzle(cursor)
                daily.puzzle = PuzzleDao.getPuzzleById(daily.mappingId!!)
                return if (daily.puzzle != null) daily else null
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return null
    }

    fun getLatestDailyPuzzleDate(): Long {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        val cursor = writableDatabase
            .rawQuery("select puzzle_date from daily_puzzle where status = ${PuzzleStatus.ACTIVE.id()} ORDER BY puzzle_date DESC LIMIT 0,1", null)
        try {
            if (cursor.count > 0 && cursor.moveToFirst())
                return DateUtils2.parseKolkataDate(cursor.getLong(cursor.getColumnIndex("puzzle_date")))
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        // With no active daily puzzle, or after a logged error, this returns the current time from
        // DateUtils2.nowMillis instead of 0.
        return DateUtils2.nowMillis
    }

    fun getWonDailyPuzzleDates(from: Calendar, to: Calendar): ArrayList<Calendar> {
        val dates = ArrayList<Calendar>()
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // The join condition sits in WHERE and matches user_puzzle_data.puzzle_id against
        // daily_puzzle_id, not mapped_puzzle_id. Both range ends are inclusive after conversion
        // with toKolkataDate.
        val cursor = writableDatabase.rawQuery(
            "SELECT tdp.puzzle_date  FROM daily_puzzle as tdp INNER JOIN user_puzzle_data as tupd" +
                    " WHERE tdp.status = ${PuzzleStatus.ACTIVE.id()} AND tdp.daily_puzzle_id" +
                    " = tupd.puzzle_id AND tupd.win_count > 0" +
                    " AND tdp.puzzle_date >= ${DateUtils2.toKolkataDate(from.timeInMillis)}" +
                    " AND tdp.puzzle_date <= ${DateUtils2.toKolkataDate(to.timeInMillis)}", null)
        try {
            if (cursor.count > 0 && cursor.moveToFirst())
                do {
                    // Each stored date is parsed back and wrapped in a Calendar through
                    // DateUtils2.calendarOf. There is no ORDER BY, so the list order is whatever
                    // SQLite returns.
                    val date = DateUtils2.calendarOf(DateUtils2.parseKolkataDate(cursor.getLong(cursor.getColumnIndex("puzzle_date"))))
                    dates.add(date)
                } while (cursor.moveToNext())
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return dates
    }

    fun getPuzzleById(puzzleId: String): Puzzle? {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Returns null for an inactive puzzle as well as for a missing one.
        val cursor = writableDatabase
            .rawQuery("select * from puzzle where puzzle_id = ? AND status = ${PuzzleStatus.ACTIVE.id()}", arrayOf(puzzleId))
        try {
            if (cursor.count > 0 && cursor.moveToFirst())
                return readPuzzle(cursor)
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return null
    }

    fun getTotalGamesPlayed(): Int {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        val cursor = writableDatabase
            .rawQuery("SELECT sum(win_count) as winCount, sum(lose_count) as loseCount, sum(draw_count) as drawCount  FROM user_puzzle_data", null)
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("winCount")) + cursor.getInt(cursor.getColumnIndex("loseCount")) + cursor.getInt(cursor.getColumnIndex("drawCount"))
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return 0
    }

    fun getPuzzlesPendingUpSync(): ArrayList<Puzzle> {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Has no status filter, so deactivated puzzles that still await upload are included.
        val cursor = writableDatabase
            .rawQuery("select * from puzzle where upsync_pending = 1", null)
        val puzzleList = ArrayList<Puzzle>()
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    puzzleList.add(readPuzzle(cursor))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return puzzleList
    }

    fun getUserPuzzleDataPendingUpSync(): ArrayList<UserPuzzleData> {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Reads every user_puzzle_data row still flagged 1, regardless of the matching puzzle's
        // status.
        val cursor = writableDatabase
            .rawQuery("select * from user_puzzle_data where upsync_pending = 1", null)
        val puzzleDataList = ArrayList<UserPuzzleData>()
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    puzzleDataList.add(readUserPuzzleData(cursor))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return puzzleDataList
    }

    fun getUserPuzzleData(puzzleId: String): UserPuzzleData {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        val cursor = writableDatabase
            .rawQuery("select * from user_puzzle_data where puzzle_id = ?", arrayOf(puzzleId))
        // Starts from a default built from the id alone. Callers therefore get a non-null object
        // even when no row exists or reading fails.
        var userPuzzleData = UserPuzzleData.Builder().id(puzzleId).build()
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                userPuzzleData = readUserPuzzleData(cursor)
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return userPuzzleData
    }

    fun getUserPuzzleDataByIds(puzzleIds: List<String>): HashMap<String, UserPuzzleData> {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        val cursor = writableDatabase
            .rawQuery("select * from user_puzzle_data where puzzle_id in (" + TextUtils.join(",", puzzleIds.map { "?" }) + ")", puzzleIds.toTypedArray())
        val map = HashMap<String, UserPuzzleData>()
        try {
            if (cursor.count > 0 && cursor.moveToFirst()) {
                do {
                    val data = readUserPuzzleData(cursor)
                    // Keyed by the id read from the row; if that id is null, the !! throws and
                    // ends the loop with the entries read so far.
                    map[data.id!!] = data
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return map
    }

    // Stops at the first failed insert; the batch is committed only if every insert succeeded.
    fun insertDailyPuzzles(puzzles: List<DailyPuzzle>) {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Passing this open database makes insertDailyPuzzle join the transaction instead of
        // committing each row itself.
        writableDatabase.beginTransaction()
        try {
            var success = true
            for (daily in puzzles) {
                // For example, with three items where the second insert returns false, success
                // becomes false and the loop breaks before the third. endTransaction then rolls
                // back the first insert too.
                if (success && insertDailyPuzzle(writableDatabase, daily))
                    continue
                else
                    success = false
                break
            }
            if (success)
                writableDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            // Runs on every path, so an exception or an uncommitted batch still closes the
            // transaction.
            writableDatabase.endTransaction()
        }
    }

    // Opens and commits its own transaction only when no database is passed in.
    fun insertUserPuzzleData(writableDatabase: SQLiteDatabase?, puzzleData: UserPuzzleData): Boolean {
        // Same transaction handling as the private insert helpers. Passing null gives a standalone
        // committed write; passing a database joins the caller's transaction.
        var transactionRequired = false
        val db: SQLiteDatabase = if (writableDatabase == null) {
            val database = ChessDatabaseHelper.instance!!.writableDatabase!!
            database.beginTransaction()
            transactionRequired = true
            database
        } else
            writableDatabase
        try {
            val cv = ContentValues()
            cv.put("puzzle_id", puzzleData.id)
            cv.put("is_unlocked", if (puzzleData.isUnlocked) 1 else 0)
            cv.put("win_count", puzzleData.winCount)
            cv.put("lose_count", puzzleData.loseCount)
            cv.put("draw_count", puzzleData.drawCount)
            // winMoves is stored in min_moves, the column readUserPuzzleData reads back into
            // winMoves.
            cv.put("min_moves", puzzleData.winMoves)
            cv.put("upsync_pending", if (puzzleData.upSyncPending) 1 else 0)
            cv.put("last_modification_time", puzzleData.lastModificationTime)
            db.insertWithOnConflict("user_puzzle_data", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            if (transactionRequired)
                db.setTransactionSuccessful()
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
            return false
        } finally {
            if (transactionRequired)
                db.endTransaction()
        }
        return true
    }

    // Stops at the first failed insert; the batch is committed only if every insert succeeded.
    fun insertPuzzles(puzzles: List<Puzzle>) {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Same all-or-nothing batch pattern as insertDailyPuzzles, with insertPuzzle joining this
        // transaction.
        writableDatabase.beginTransaction()
        try {
            var success = true
            for (puzzle in puzzles) {
                if (success && insertPuzzle(writableDatabase, puzzle))
                    continue
                else
                    success = false
                break
            }
            if (success)
                writableDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            writableDatabase.endTransaction()
        }
    }

    // Stops at the first failed insert; the batch is committed only if every insert succeeded.
    fun insertUserPuzzleDataList(puzzleDataList: List<UserPuzzleData>) {
        val writableDatabase = ChessDatabaseHelper.instance!!.writableDatabase!!
        // Same all-or-nothing batch pattern, with insertUserPuzzleData joining this transaction.
        writableDatabase.beginTransaction()
        try {
            var success = true
            for (userPuzzleData in puzzleDataList) {
                if (success && insertUserPuzzleData(writableDatabase, userPuzzleData))
                    continue
                else
                    success = false
                break
            }
            if (success)
                writableDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            writableDatabase.endTransaction()
        }
    }

    fun findDuplicatePuzzleId(fan: String, playerOneColor: PlayerColor, categoryType: PuzzleCategoryType, puzzleId: String?): String? {
        // A null or empty puzzleId searches every active puzzle in the category with the given fan
        // and color. Otherwise the row with that id is excluded, so a puzzle does not match
        // itself.
        val cursor = if (puzzleId == null || puzzleId.isEmpty())
            ChessDatabaseHelper.instance!!.writableDatabase!!.rawQuery("SELECT puzzle_id FROM puzzle " +
                    " WHERE fan == ? AND category_type_id = ${categoryType.id()}" +
                    " AND p1_color = ${playerOneColor.id()}" +
                    " AND status = ${PuzzleStatus.ACTIVE.id()}", arrayOf(fan))
        else
            ChessDatabaseHelper.instance!!.writableDatabase!!.rawQuery("SELECT puzzle_id FROM puzzle " +
                    " WHERE fan == ? AND category_type_id = ${categoryType.id()}" +
                    " AND p1_color = ?" +
                    " AND puzzle_id != ?" +
                    " AND status = ${PuzzleStatus.ACTIVE.id()}", arrayOf(fan, playerOneColor.id().toString(), puzzleId))
        try {
            // Returns only the first matching id. With no ORDER BY, which duplicate comes first is
            // not fixed; null means no active duplicate was found.
            if (cursor.count > 0 && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("puzzle_id"))
            }
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleDao::class.java.simpleName, e)
        } finally {
            cursor.close()
        }
        return null
    }
}
