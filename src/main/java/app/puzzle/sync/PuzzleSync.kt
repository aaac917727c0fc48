/*
 * Keeps per-mode play statistics in PreferenceStorage, loads the bundled puzzle sets from assets,
 * and syncs puzzles both ways with the Firebase Realtime Database. Each game-end hook updates its
 * own counters and then calls updatePlayDays, which keeps one consecutive-play-day count shared by
 * all modes. Catalogue and daily puzzle downloads wait until the bundled sets are marked done and
 * until a remote-config interval has passed. They then page through the server by
 * lastModificationTime until a page comes back empty. User-progress and custom-puzzle uploads run
 * on the thread pool and need a non-null user from GameStoreManager; each performs a one-time
 * download before its first upload.
 */
package app.puzzle.sync

import android.content.Context
import android.content.Intent
import analytics.Analytics
import app.elo.GameStoreManager
import com.google.gson.Gson
import app.log.DateUtils2
import app.log.ErrorLogger
import app.log.FileCache
import app.log.PopupAnimator
import app.monetization.StoreFacade
import app.prefs.PreferenceStorage
import app.prefs.PuzzleDao
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.DailyPuzzle
import com.selrivio.chess.model.DefaultDailyPuzzleHolder
import com.selrivio.chess.model.DefaultPuzzleHolder
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.SettingStatus
import com.selrivio.chess.model.SettingType
import com.selrivio.chess.model.SyncCallback
import com.selrivio.chess.model.UserPuzzleData
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import app.log.AppExecutors
import com.selrivio.sdk.utils.SDKUiUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Calendar
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PuzzleSync {

    /**
     * Used when the bundled daily assets cannot be loaded. Marking all three sets done stops
     * loadDefaultDailyPuzzles from trying them again and opens the SET_THREE gate in
     * downloadDailyPuzzles. The forced download that follows then fetches daily puzzles from the
     * server instead, ignoring the down-sync interval.
     */
    private fun resetDefaultDailyPuzzles(context: Context) {
        PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_DONE", true)
        PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_TWO_DONE", true)
        PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_THREE_DONE", true)
        Analytics.logEvent("handleDailyPuzzlesDecryptFailure", "DailyPuzzle", "handleDailyPuzzlesDecryptFailure", "handleDailyPuzzlesDecryptFailure")
        downloadDailyPuzzles(true)
    }

    /**
     * Puzzle-catalogue counterpart of resetDefaultDailyPuzzles. Setting SET_TWO is what
     * downloadPuzzles checks, so the forced download below is not stopped by its own gate.
     */
    private fun resetDefaultPuzzles(context: Context) {
        PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_PUZZLES_SET_ONE_DONE", true)
        PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_PUZZLES_SET_TWO_DONE", true)
        Analytics.logEvent("handleDecryptFailure", "Puzzle", "handleDecryptFailure", "handleDecryptFailure")
        downloadPuzzles(true)
    }

    /**
     * The flag defaults to true, so only the first call on a fresh data directory records the
     * time; every later call does nothing.
     */
    fun recordFirstLaunch(context: Context) {
        if (PreferenceStorage.getBooleanOrDefault(context, "PREF_IS_FIRST_APP_LAUNCH", true)) {
            PreferenceStorage.putBoolean(context, "PREF_IS_FIRST_APP_LAUNCH", false)
            PreferenceStorage.putLong(context, "PREF_FIRST_APP_OPEN_TIME", Calendar.getInstance().timeInMillis)
        }
    }

    /**
     * Keeps a streak of play days in PREF_USER_PLAY_DAYS_COUNT. A stored date of 0 means no play
     * yet, so the count starts at 1. Otherwise the day gap from DateUtils2.daysBetween decides: 1
     * adds one, 2 or more resets to 1, and 0 leaves the count alone. Example: count 4 and gap 1
     * gives 5; count 4 and gap 3 gives 1.
     */
    fun updateDailyPlayStreak(context: Context) {
        val lastMatchPlayedDate = PreferenceStorage.getLong(context, "PREF_USER_LAST_PLAY_DATE")
        if (lastMatchPlayedDate == 0L) {
            PreferenceStorage.putLong(context, "PREF_USER_LAST_PLAY_DATE", Calendar.getInstance().timeInMillis)
            PreferenceStorage.putInt(context, "PREF_USER_PLAY_DAYS_COUNT", 1)
        } else {
            val lastDate = Calendar.getInstance().apply { timeInMillis = lastMatchPlayedDate }
            val today = Calendar.getInstance()
            var playDaysCount = PreferenceStorage.getInt(context, "PREF_USER_PLAY_DAYS_COUNT", 0)
            var days = DateUtils2.daysBetween(lastDate, today)
            if (days >= 1) {
                if (days == 1L) {
                    playDaysCount += 1
                } else {
                    playDaysCount = 1
                }
                PreferenceStorage.putInt(context, "PREF_USER_PLAY_DAYS_COUNT", playDaysCount)
            }
            // Rewritten on every call, even on the same day, so the next gap is measured from the
            // latest play.
            PreferenceStorage.putLong(context, "PREF_USER_LAST_PLAY_DATE", Calendar.getInstance().timeInMillis)
        }
    }

    /**
     * Moves the file deletion onto the thread pool; clearAppDataAndRestart then posts the restart
     * back to the main executor.
     */
    fun clearAppDataAsync(context: Context) {
        AppExecutors.threadPoolExecutor.execute {
            clearAppDataAndRestart(context)
        }
    }

    /**
     * The restart is posted even when deletion or PreferenceStorage.clearAll throws, because the
     * catch only logs.
     */
    private fun clearAppDataAndRestart(context: Context) {
        try {
            clearAppData(context)
            PreferenceStorage.clearAll()
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
        }
        AppExecutors.mainThreadExecutor.execute { restartApp(context) }
    }

    // Deletes everything in the app's data directory except the native libraries
    private fun clearAppData(context: Context) {
        val cacheDirectory = context.cacheDir
        // The parent of cacheDir is the app's private data directory, so siblings such as files,
        // databases and shared_prefs are all removed.
        val applicationDirectory = File(cacheDirectory.parent)
        if (applicationDirectory.exists()) {
            val fileNames = applicationDirectory.list()
            // list() returns null when the directory cannot be read; the !! then throws, and
            // clearAppDataAndRestart catches it.
            for (fileName in fileNames!!) {
                if (fileName != "lib") {
                    deleteDir(File(applicationDirectory, fileName))
                }
            }
        }
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. A plain file skips the loop, and a null file is ignored.
     */
    private fun deleteDir(file: File?) {
        if (file != null && file.isDirectory) {
            val children = file.list()
            for (child in children!!) {
                deleteDir(File(file, child))
            }
        }
        file?.delete()
    }

    /**
     * Starts the launch activity in a new task and then ends the process with exit(0), so the
     * activity comes up in a fresh process.
     */
    private fun restartApp(context: Context) {
        val mStartActivity = context.packageManager.getLaunchIntentForPackage(context.packageName)
        context.startActivity(Intent.makeRestartActivityTask(mStartActivity!!.component))
        Runtime.getRuntime().exit(0)
    }

    fun getFirstAppOpenTime(context: Context): Long {
        return PreferenceStorage.getLong(context, "PREF_FIRST_APP_OPEN_TIME")
    }

    /**
     * The AM counter is kept by updatePlayDays; the OM counters are kept by onOnlineGameFinished.
     */
    fun getAmConsecutivePlayDays(context: Context): Int {
        return PreferenceStorage.getInt(context, "PREF_AM_CONS_PLAY_DAYS", 0)
    }

    fun getLocalMpPlayCount(context: Context): Int {
        return PreferenceStorage.getInt(context, "PREF_LOCAL_MP_PLAY_COUNT", 0)
    }

    fun getOmConsecutivePlayDays(context: Context): Int {
        return PreferenceStorage.getInt(context, "PREF_OM_CONS_PLAY_DAYS", 0)
    }

    fun getOmConsecutivePlayCount(context: Context): Int {
        return PreferenceStorage.getInt(context, "PREF_OM_CONS_PLAY_COUNT", 0)
    }

    fun getUserLastPlayDate(context: Context): Long {
        return PreferenceStorage.getLong(context, "PREF_USER_LAST_PLAY_DATE")
    }

    /**
     * Play days are updated first, whatever the result. A player-one win extends the puzzle win
     * streak; any other result, draws included, resets it to 0.
     */
    fun onPuzzleFinished(context: Context, gameResult: GameResult) {
        updatePlayDays(context)
        if (gameResult.playerOneWon()) {
            val count = getPuzzleWinStreak(context)
            PreferenceStorage.putInt(context, "PREF_PUZZLE_CONS_WIN_COUNT", count + 1)
        } else {
            PreferenceStorage.putInt(context, "PREF_PUZZLE_CONS_WIN_COUNT", 0)
        }
    }

    fun getPuzzleWinStreak(context: Context): Int {
        return PreferenceStorage.getInt(context, "PREF_PUZZLE_CONS_WIN_COUNT", 0)
    }

    /**
     * PREF_OM_CONS_PLAY_COUNT holds consecutive online wins: a player-one win adds one, and any
     * other result resets it to 0.
     */
    fun onOnlineGameFinished(gameResult: GameResult, context: Context) {
        if (gameResult.playerOneWon()) {
            val count = getOmConsecutivePlayCount(context)
            PreferenceStorage.putInt(context, "PREF_OM_CONS_PLAY_COUNT", count + 1)
        } else {
            PreferenceStorage.putInt(context, "PREF_OM_CONS_PLAY_COUNT", 0)
        }

        // Online play days follow the same day-gap rule as updatePlayDays: a gap of 1 adds one, a
        // gap over 1 resets to 1, and the same day leaves the count unchanged.
        val lastPlayModeMatchPlayedDate = PreferenceStorage.getLong(context, "PREF_OM_PLAY_TIME")
        val lastDate = DateUtils2.calendarOf(lastPlayModeMatchPlayedDate)
        val today = DateUtils2.startOfDay
        val days = DateUtils2.daysBetween(lastDate, today)
        if (days > 1) {
            PreferenceStorage.putInt(context, "PREF_OM_CONS_PLAY_DAYS", 1)
        } else if (days == 1L) {
            val playDays = getOmConsecutivePlayDays(context)
            PreferenceStorage.putInt(context, "PREF_OM_CONS_PLAY_DAYS", playDays + 1)
        }

        // Stored after the comparison, so the next online game measures its gap from this one. The
        // all-mode counter is then updated the same way.
        PreferenceStorage.putLong(context, "PREF_OM_PLAY_TIME", DateUtils2.nowMillis)
        updatePlayDays(context)
    }

    /**
     * Counts every local multiplayer game with no win or streak logic, then updates the all-mode
     * play days.
     */
    fun onLocalMultiplayerPlayed(context: Context) {
        val playCount = getLocalMpPlayCount(context)
        PreferenceStorage.putInt(context, "PREF_LOCAL_MP_PLAY_COUNT", (playCount + 1))
        updatePlayDays(context)
    }

    /**
     * A draw is tested before a win, so a drawn game never counts as a player-one win.
     * Per-difficulty totals go to the given Level. The single-player win streak is one global
     * value, written through the application instance rather than the passed context.
     */
    fun onSinglePlayerGameFinished(
        context: Context,
        gameResult: GameResult,
        difficultyLevel: Level
    ) {

        if (gameResult.isDraw()) {
            difficultyLevel.increaseSinglePlayerDrawCount()
            PreferenceStorage.putInt(SelriVioApplication.getInstance(), "PREF_SP_CONS_WIN_COUNT", 0)
        } else if (gameResult.playerOneWon()) {
            difficultyLevel.increaseSinglePlayerWinCount()
            PreferenceStorage.putInt(SelriVioApplication.getInstance(), "PREF_SP_CONS_WIN_COUNT", getSinglePlayerWinStreak() + 1)
        } else {
            difficultyLevel.increaseSinglePlayerLoseCount()
            PreferenceStorage.putInt(SelriVioApplication.getInstance(), "PREF_SP_CONS_WIN_COUNT", 0)
        }
        updatePlayDays(context)
    }

    /**
     * All-mode play-day tracker called by every game-end hook. Example: a stamp from yesterday
     * with count 3 gives a gap of 1 and count 4; a stamp from three days ago gives 1; a stamp from
     * today leaves 3. The stamp is rewritten on every call.
     */
    private fun updatePlayDays(context: Context) {
        val amConsecutivePlayDays = getAmConsecutivePlayDays(context)
        val lastPlayModeMatchPlayedDate = PreferenceStorage.getLong(context, "PREF_AM_PLAY_TIME")
        val lastDate = DateUtils2.calendarOf(lastPlayModeMatchPlayedDate)
        val today = DateUtils2.startOfDay
        val days = DateUtils2.daysBetween(lastDate, today)
        if (days > 1) {
            PreferenceStorage.putInt(context, "PREF_AM_CONS_PLAY_DAYS", 1)
        } else if (days == 1L) {
            PreferenceStorage.putInt(context, "PREF_AM_CONS_PLAY_DAYS", amConsecutivePlayDays + 1)
        }
        PreferenceStorage.putLong(context, "PREF_AM_PLAY_TIME", DateUtils2.nowMillis)
    }

    /**
     * Starts from online_mode_min_points. A draw halves it with integer division, so 75 becomes
     * 37, and the opponent is ignored. Otherwise, with a positive rating and a positive
     * percentage, a share of the rating replaces the minimum only if it is at least the minimum,
     * and it is capped at online_mode_max_points. Example: rating 1450 at 10 percent gives 145,
     * rounded to 200; with min 100 and max 500 the reward is 200.
     */
    fun calculateRewardPoints(gameResult: GameResult, opponentRating: Long): Int {
        var rewardPoints = RemoteConfigHelper.getInt("online_mode_min_points")
        if (gameResult.isDraw()) {
            rewardPoints /= 2
        } else {
            if (opponentRating > 0) {
                val onlineModeMaxPoints = RemoteConfigHelper.getInt("online_mode_max_points")
                val percent = RemoteConfigHelper.getDouble("online_mode_percentage_opponent")
                if (percent > 0) {
                    // Share of the opponent's rating, rounded up to the next hundred
                    val points = ((opponentRating * percent) / 100).toInt()
                    // Integer ceiling division: 145 gives 2, 200 gives 2, and 0 gives 0.
                    val mod = (points + 99) / 100
                    val roundedUpPoints = mod * 100
                    // The cap is checked before the minimum, so a value above the max returns the
                    // max. A value below the minimum leaves the minimum in place.
                    if (roundedUpPoints > onlineModeMaxPoints) {
                        rewardPoints = onlineModeMaxPoints
                    } else if (roundedUpPoints >= rewardPoints) {
                        rewardPoints = roundedUpPoints
                    }
                }
            }
        }
        return rewardPoints
    }

    fun savePlayerColor(context: Context, playerColor: PlayerColor) {
        PreferenceStorage.putString(context, "PREF_SELECTED_PLAYER_COLOR", playerColor.name)
    }

    /**
     * Stored as the enum name and read back with valueOf. WHITE is the fallback when nothing is
     * stored; a stored name that matches no constant makes valueOf throw.
     */
    fun getPlayerColor(context: Context): PlayerColor {
        val playerColor = PreferenceStorage.getStringOrDefault(context, "PREF_SELECTED_PLAYER_COLOR", "WHITE")
        return PlayerColor.valueOf(playerColor)
    }

    fun saveSetting(context: Context, settingType: SettingType, settingStatus: SettingStatus) {
        PreferenceStorage.putString(context, settingType.name, settingStatus.name)
    }

    /**
     * Each SettingType name is its own preference key. An absent or empty value reads as ON, so
     * every setting is on until some other status is saved.
     */
    fun getSetting(context: Context, settingType: SettingType): SettingStatus {
        val value = PreferenceStorage.getString(context, settingType.name)
        return if (SDKUiUtils.isEmpty(value)) {
            SettingStatus.ON
        } else SettingStatus.valueOf(value!!)
    }

    /**
     * Reads through the application instance, so it works without a caller-supplied Context.
     */
    fun getSinglePlayerWinStreak(): Int {
        return PreferenceStorage.getInt(SelriVioApplication.getInstance(), "PREF_SP_CONS_WIN_COUNT", 0)
    }

    /**
     * Sums the win counts of every level from Level.levels(); draws and losses are not included.
     */
    fun getTotalSinglePlayerWins(): Int {
        var totalWins = 0
        for (level in Level.levels()) {
            totalWins += Level.singlePlayerWinCount(level)
        }
        return totalWins
    }

    /**
     * Pages daily puzzles from daily_puzzles_ref in lastModificationTime order, up to 365 per
     * request. Each non-empty page is inserted and the method calls itself. That call leaves
     * lastModificationTime at its default, so the value is re-read from PuzzleDao and the next
     * request starts after whatever the DAO now reports. Example: stored time 1000 queries from
     * 1001.
     */
    fun downloadDailyPuzzles(
        forced: Boolean = false,
        callback: SyncCallback? = null,
        lastModificationTime: Long = PuzzleDao.getDailyPuzzleLastModificationTime()
    ) {
        try {
            val application = SelriVioApplication.getInstance()
            val isDailyPuzzleInitialSetDone =
                PreferenceStorage.getBoolean(application, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_THREE_DONE")
            // Nothing is fetched until the last bundled daily set is marked done, either by
            // loadDefaultDailyPuzzles or by resetDefaultDailyPuzzles.
            if (!isDailyPuzzleInitialSetDone) {
                return
            }

            val lastDailyPuzzlesDownSyncTime =
                PreferenceStorage.getLong(application, "PREF_LAST_DAILY_PUZZLES_DOWN_SYNC_TIME")
            // When not forced, returns early if the last completed sync is newer than now minus
            // daily_puzzle_down_sync_time milliseconds. Example: an interval of 3600000 with the
            // last sync 30 minutes ago returns. The time is written only when paging ends, so
            // later pages in the same run still pass this check.
            if (!forced && lastDailyPuzzlesDownSyncTime > Calendar.getInstance().timeInMillis - RemoteConfigHelper.getInt(
                    "daily_puzzle_down_sync_time"
                )
            ) {
                return
            }
            val databaseReference =
                FirebaseDatabase.getInstance().getReference("daily_puzzles_ref")
            databaseReference.orderByChild("lastModificationTime")
                .startAt((lastModificationTime + 1).toDouble()).limitToFirst(365)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val puzzles: MutableList<DailyPuzzle> = ArrayList()
                        for (userSnapShot in dataSnapshot.children) {
                            try {
                                val puzzle = userSnapShot.getValue(DailyPuzzle::class.java)
                                // Rows that fail to map, or that map without a mappingId, are
                                // skipped. A mapping error is logged and does not stop the rest of
                                // the page.
                                if (puzzle?.mappingId != null) {
                                    puzzles.add(puzzle)
                                }
                            } catch (e: DatabaseException) {
                                ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
                            }
                        }
                        val puzzleDao = PuzzleDao
                        puzzleDao.insertDailyPuzzles(puzzles)
                        // Only an empty list ends the loop. A page whose rows were all filtered
                        // out also counts as empty, so paging stops there too.
                        if (puzzles.size == 0) {
                            //save scheduled update puzzles sync time
                            PreferenceStorage.putLong(
                                application,
                                "PREF_LAST_DAILY_PUZZLES_DOWN_SYNC_TIME",
                                Calendar.getInstance().timeInMillis
                            )
                            callback?.success()
                        } else {
                            downloadDailyPuzzles(forced, callback);
                        }
                    }

                    // The sync time is not written here, so the next call is not held back by the
                    // interval.
                    override fun onCancelled(databaseError: DatabaseError) {
                        callback?.failure()
                    }
                })
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
        }
    }

    /**
     * Runs the same paging loop as downloadDailyPuzzles for the puzzle catalogue in puzzles_ref.
     * Pages hold up to 150 puzzles, the gate is the second bundled set plus puzzle_down_sync_time,
     * and a row is kept only if its categoryType is non-null.
     */
    fun downloadPuzzles(
        forced: Boolean = false,
        callback: SyncCallback? = null,
        lastModificationTime: Long = PuzzleDao.getPuzzleLastModificationTime()
    ) {
        try {
            val application = SelriVioApplication.getInstance()
            val isPuzzleSetInitialSetDone =
                PreferenceStorage.getBoolean(application, "PREF_IS_DEFAULT_PUZZLES_SET_TWO_DONE")
            if (!isPuzzleSetInitialSetDone) {
                return
            }

            val lastPuzzlesDownSyncTime =
                PreferenceStorage.getLong(application, "PREF_LAST_PUZZLES_DOWN_SYNC_TIME")
            if (!forced && lastPuzzlesDownSyncTime > Calendar.getInstance().timeInMillis - RemoteConfigHelper.getInt(
                    "puzzle_down_sync_time"
                )
            ) {
                return
            }
            val databaseReference = FirebaseDatabase.getInstance().getReference("puzzles_ref")
            databaseReference.orderByChild("lastModificationTime")
                .startAt((lastModificationTime + 1).toDouble()).limitToFirst(150)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val puzzles: MutableList<Puzzle> = ArrayList()
                        for (userSnapShot in dataSnapshot.children) {
                            try {
                                val puzzle = userSnapShot.getValue(Puzzle::class.java)
                                if (puzzle?.categoryType != null) {
                                    puzzles.add(puzzle)
                                }
                            } catch (e: DatabaseException) {
                                ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
                            }
                        }
                        val puzzleDao = PuzzleDao
                        puzzleDao.insertPuzzles(puzzles)
                        if (puzzles.size == 0) {
                            PreferenceStorage.putLong(
                                application,
                                "PREF_LAST_PUZZLES_DOWN_SYNC_TIME",
                                Calendar.getInstance().timeInMillis
                            )
                            callback?.success()
                        } else {
                            // forced and callback carry over to the next page, so success is
                            // reported once, after the final empty page.
                            downloadPuzzles(forced, callback)
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        callback?.failure()
                    }
                })
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
        }
    }

    /**
     * Starts all four syncs without waiting. The downloads attach Firebase listeners and return,
     * the uploads are queued on the thread pool, and each one applies its own interval check.
     */
    fun syncAll() {
        downloadPuzzles()
        downloadDailyPuzzles()
        uploadUserPuzzlesAsync()
        uploadCustomPuzzlesAsync()
    }

    @Synchronized
    fun uploadCustomPuzzlesAsync() {
        AppExecutors.threadPoolExecutor.execute { uploadCustomPuzzles() }
    }

    @Synchronized
    fun uploadUserPuzzlesAsync() {
        AppExecutors.threadPoolExecutor.execute { uploadUserPuzzles() }
    }

    /**
     * Pushes changed user puzzle progress to user_puzzle_ref/<uid>. The steps run in order:
     * interval check, user checks, then a one-time full download. Until
     * PREF_IS_USER_PUZZLE_DOWN_SYNC_DONE is set, the method downloads and returns without
     * uploading or writing the sync time. The download then queues this method again.
     */
    private fun uploadUserPuzzles() {
        try {
            val application = SelriVioApplication.getInstance()
            val lastUserPuzzlesUpSyncTime =
                PreferenceStorage.getLong(application, "PREF_LAST_USER_PUZZLE_UP_SYNC_TIME")
            if (lastUserPuzzlesUpSyncTime > Calendar.getInstance().timeInMillis - RemoteConfigHelper.getInt(
                    "user_puzzle_upsync_time"
                )
            ) {
                return
            }
            val user = GameStoreManager.requireInstance().getUser() ?: return
            if (GameStoreManager.requireInstance().isSpecialPlayer()) {
                return
            }
            val databaseReference = FirebaseDatabase.getInstance()
                .getReference("user_puzzle_ref")
                .child(user.uid)
            val isPuzzleDownSyncDone =
                PreferenceStorage.getBoolean(application, "PREF_IS_USER_PUZZLE_DOWN_SYNC_DONE")
            if (!isPuzzleDownSyncDone) {
                downloadUserPuzzles(databaseReference)
                return
            }
            val puzzleDao = PuzzleDao
            val puzzles = puzzleDao.getUserPuzzleDataPendingUpSync()
            if (puzzles.size > 0) {
                // Every entry in the batch gets the same device time, and upSyncPending is cleared
                // before setValue. The copy sent to the server and the copy saved back locally
                // therefore carry the same values.
                val currentTime = Calendar.getInstance().timeInMillis
                for (puzzle in puzzles) {
                    puzzle.lastModificationTime = currentTime
                    puzzle.upSyncPending = false
                    databaseReference.child(puzzle.id!!).setValue(puzzle)
                }
                puzzleDao.insertUserPuzzleDataList(puzzles)
            }

            //save scheduled update puzzles sync time
            PreferenceStorage.putLong(
                application,
                "PREF_LAST_USER_PUZZLE_UP_SYNC_TIME",
                Calendar.getInstance().timeInMillis
            )
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
        }
    }

    /**
     * Reads every child under the user's node once. A downloaded entry whose id also exists
     * locally is handed the local entry through consume, and then the whole list is saved.
     */
    private fun downloadUserPuzzles(databaseReference: DatabaseReference) {
        databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    val puzzles: MutableList<UserPuzzleData> = ArrayList()
                    val puzzleIds: MutableList<String> = ArrayList()
                    for (userSnapShot in dataSnapshot.children) {
                        val puzzle = userSnapShot.getValue(UserPuzzleData::class.java)
                        if (puzzle != null) {
                            puzzles.add(puzzle)
                            // id!! throws for an entry without an id. The catch below then logs
                            // it, the done flag stays unset, and the download runs again on the
                            // next upload attempt.
                            puzzleIds.add(puzzle.id!!)
                        }
                    }
                    val application = SelriVioApplication.getInstance()
                    if (puzzles.size > 0) {
                        val puzzleDao = PuzzleDao
                        // Looks up local entries for the downloaded ids only; the result is keyed
                        // by id.
                        val idMapping = puzzleDao.getUserPuzzleDataByIds(ArrayList(puzzleIds))
                        // Merge the locally stored progress into the downloaded entries
                        for (puzzle in puzzles) {
                            if (idMapping.containsKey(puzzle.id)) {
                                puzzle.consume(idMapping[puzzle.id]!!)
                            }
                        }
                        puzzleDao.insertUserPuzzleDataList(puzzles)

                        // Runs only when the server returned at least one entry. The preference
                        // write and the product sync run on an IO coroutine that is not awaited.
                        CoroutineScope(Dispatchers.IO).launch {
                            IAMPrefDao.saveBooleanValue(
                                SelriVioApplication.getInstance(),
                                "badges_forcefully_mark_default_revealed",
                                true
                            )
                            StoreFacade.syncProducts(true)
                        }
                    }
                    // Set even when the server had no entries, so the download happens once. The
                    // queued upload still passes the interval check, because the download path
                    // never wrote the sync time.
                    PreferenceStorage.putBoolean(application, "PREF_IS_USER_PUZZLE_DOWN_SYNC_DONE", true)
                    uploadUserPuzzlesAsync()
                } catch (e: Exception) {
                    ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
                }
            }

            // A cancelled read leaves the done flag unset, so the next upload run tries the
            // download again.
            override fun onCancelled(databaseError: DatabaseError) {
                ErrorLogger.logException(PuzzleSync::class.java.simpleName,
                    Exception(databaseError.message))
            }
        })
    }

    /**
     * Mirrors uploadUserPuzzles for custom puzzles under custom_puzzle_ref/<uid>. Uploading also
     * needs canUpsyncCustomPuzzles, and timestamps come from the server time that PuzzleUploader
     * reads, not from the device clock.
     */
    private fun uploadCustomPuzzles() {
        try {
            val application = SelriVioApplication.getInstance()
            val lastCustomPuzzlesUpSyncTime =
                PreferenceStorage.getLong(application, "PREF_CUSTOM_PUZZLE_UP_SYNC_TIME")
            if (lastCustomPuzzlesUpSyncTime > Calendar.getInstance().timeInMillis - RemoteConfigHelper.getInt(
                    "custom_puzzle_upsync_time"
                )
            ) {
                return
            }
            val user = GameStoreManager.requireInstance().getUser() ?: return
            if (GameStoreManager.requireInstance().isSpecialPlayer()) {
                return
            }
            val databaseReference = FirebaseDatabase.getInstance()
                .getReference("custom_puzzle_ref")
                .child(user.uid)
            val isPuzzleDownSyncDone =
                PreferenceStorage.getBoolean(application, "PREF_IS_CUSTOM_PUZZLE_DOWN_SYNC_DONE")
            if (!isPuzzleDownSyncDone) {
                downloadCustomPuzzles(databaseReference)
                return
            }
            // Checked after the download step, so the one-time download still runs when remote
            // config turns uploads off. In that case the sync time is not written.
            if (!RemoteConfigHelper.canUpsyncCustomPuzzles()) {
                return
            }
            val puzzleDao = PuzzleDao
            val puzzles = puzzleDao.getPuzzlesPendingUpSync()
            if (puzzles.size > 0) {
                // This only requests the server time; the upload itself happens later in
                // PuzzleUploader. The sync time below is written straight away, before any puzzle
                // has been sent.
                SDKRemoteDatabaseHelper.serverTimeTable()
                    .addListenerForSingleValueEvent(PuzzleUploader(puzzles, databaseReference))
            }

            //save scheduled update puzzles sync time
            PreferenceStorage.putLong(
                application,
                "PREF_CUSTOM_PUZZLE_UP_SYNC_TIME",
                Calendar.getInstance().timeInMillis
            )
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
        }
    }

    /**
     * Inserts every custom puzzle under the user's node with no merge against local copies. It
     * then marks the download done and queues the upload again.
     */
    private fun downloadCustomPuzzles(databaseReference: DatabaseReference) {
        databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    val puzzles: MutableList<Puzzle> = ArrayList()
                    for (userSnapShot in dataSnapshot.children) {
                        val puzzle = userSnapShot.getValue(Puzzle::class.java)
                        if (puzzle != null) {
                            puzzles.add(puzzle)
                        }
                    }
                    if (puzzles.size > 0) {
                        PuzzleDao.insertPuzzles(puzzles)
                    }
                    PreferenceStorage.putBoolean(
                        SelriVioApplication.getInstance(),
                        "PREF_IS_CUSTOM_PUZZLE_DOWN_SYNC_DONE",
                        true
                    )
                    uploadCustomPuzzlesAsync()
                } catch (e: Exception) {
                    ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                ErrorLogger.logException(PuzzleSync::class.java.simpleName,
                    Exception(databaseError.message))
            }
        })
    }

    /**
     * Listener for one read of the server time. It holds the pending puzzles and the target node
     * until the time arrives.
     */
    private class PuzzleUploader(
        private val puzzles: ArrayList<Puzzle>,
        private val databaseReference: DatabaseReference
    ) :
        ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // The snapshot value is cast directly to Long; a value of any other type makes this
            // callback throw.
            val currentTime = dataSnapshot.value as Long
            // Firebase delivers listener callbacks on the main thread, so the writes and the
            // PuzzleDao insert are moved to the thread pool.
            AppExecutors.threadPoolExecutor
                .execute { uploadPuzzles(puzzles, currentTime, databaseReference) }
        }

        /**
         * On cancellation the puzzles are neither uploaded nor saved again locally.
         */
        override fun onCancelled(databaseError: DatabaseError) {}

        companion object {
            // Stamps each puzzle with the server time, 10 ms apart, and uploads it
            private fun uploadPuzzles(
                puzzles: ArrayList<Puzzle>,
                currentTime: Long,
                databaseReference: DatabaseReference
            ) {
                // The 10 ms steps give each puzzle in a batch its own ascending time, and
                // creationTime is overwritten with the same value. Example: server time 5000 and
                // three puzzles give 5000, 5010 and 5020.
                var cTime = currentTime
                for (puzzle in puzzles) {
                    puzzle.lastModificationTime = cTime
                    puzzle.creationTime = cTime
                    puzzle.isUpSyncPending = false
                    databaseReference.child(puzzle.id!!).setValue(puzzle)
                    cTime += 10
                }
                // Saves the stamped copies locally with isUpSyncPending false.
                PuzzleDao.insertPuzzles(puzzles)
            }
        }
    }

    /**
     * Loads each of the two bundled puzzle sets once. Each asset holds one JSON string;
     * PopupAnimator.decrypt turns it into DefaultPuzzleHolder JSON, and the built puzzles are
     * inserted before the set's done flag is written. Because the flag follows the insert, a
     * failure in set two leaves set one done, and a retry loads only set two.
     */
    fun loadDefaultPuzzles(context: Context, retryNum: Int = 0) {
        try {
            if (!PreferenceStorage.getBoolean(context, "PREF_IS_DEFAULT_PUZZLES_SET_ONE_DONE")) {
                val stream = context.assets.open("default_puzzles_1.txt")
                val reader = BufferedReader(InputStreamReader(stream, Charset.forName("UTF-8")))
                // reader.use closes the asset stream after Gson has read the whole file as one
                // string.
                val jsonPuzzles =
                    PopupAnimator.decrypt(reader.use { Gson().fromJson(it, String::class.java) })
                val defaultPuzzleHolder: DefaultPuzzleHolder =
                    Gson().fromJson(jsonPuzzles, DefaultPuzzleHolder::class.java)
                val puzzles = defaultPuzzleHolder.buildPuzzles()
                PuzzleDao.insertPuzzles(puzzles)
                PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_PUZZLES_SET_ONE_DONE", true)
            }
            if (!PreferenceStorage.getBoolean(context, "PREF_IS_DEFAULT_PUZZLES_SET_TWO_DONE")) {
                val stream = context.assets.open("default_puzzles_2.txt")
                val reader = BufferedReader(InputStreamReader(stream, Charset.forName("UTF-8")))
                val jsonPuzzles =
                    PopupAnimator.decrypt(reader.use { Gson().fromJson(it, String::class.java) })
                val defaultPuzzleHolder: DefaultPuzzleHolder =
                    Gson().fromJson(jsonPuzzles, DefaultPuzzleHolder::class.java)
                val puzzles = defaultPuzzleHolder.buildPuzzles()
                PuzzleDao.insertPuzzles(puzzles)
                PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_PUZZLES_SET_TWO_DONE", true)
            }
        } catch (e: IllegalBlockSizeException) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultPuzzles(context)
        } catch (e: IllegalArgumentException) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultPuzzles(context)
        } catch (e: BadPaddingException) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultPuzzles(context)
        } catch (e: InvalidKeyException) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultPuzzles(context)
        } catch (e: NoSuchAlgorithmException) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultPuzzles(context)
        } catch (e: NoSuchPaddingException) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultPuzzles(context)
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            if (retryNum <= 2) {
                loadDefaultPuzzles(context, retryNum + 1)
            } else {
                resetDefaultPuzzles(context)
            }
        } catch (e: OutOfMemoryError) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, Exception(e.message))
            if (retryNum <= 2) {
                loadDefaultPuzzles(context, retryNum + 1)
            } else {
                resetDefaultPuzzles(context)
            }
        }
        // Runs on every call, including each retry and calls where both sets were already loaded.
        // A failure here is only logged.
        try {
            FileCache.copyAssetsToFiles(context, "puzzle_images")
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
        }
    }

    /**
     * Uses the same once-per-set scheme for three bundled daily sets and adds analytics events for
     * each failure type and each retry. Set three's flag is the one downloadDailyPuzzles waits
     * for.
     */
    fun loadDefaultDailyPuzzles(context: Context, retryNum: Int = 0) {
        try {
            if (!PreferenceStorage.getBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_DONE")) {
                val stream1 = context.assets.open("default_daily_puzzles.txt")
                val reader1 = BufferedReader(InputStreamReader(stream1, Charset.forName("UTF-8")))
                val jsonPuzzles1 = PopupAnimator.decrypt(
                    reader1.use { Gson().fromJson(it, String::class.java) }
                )
                val defaultDailyPuzzleHolder1: DefaultDailyPuzzleHolder =
                    Gson().fromJson(jsonPuzzles1,
                        DefaultDailyPuzzleHolder::class.java)
                val puzzles1 = defaultDailyPuzzleHolder1.buildPuzzles()
                PuzzleDao.insertDailyPuzzles(puzzles1)
                PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_DONE", true)
            }
            if (!PreferenceStorage.getBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_TWO_DONE")) {
                val stream2 = context.assets.open("default_daily_puzzles_2.txt")
                val reader2 = BufferedReader(InputStreamReader(stream2, Charset.forName("UTF-8")))
                val jsonPuzzles2 = PopupAnimator.decrypt(
                    reader2.use { Gson().fromJson(it, String::class.java) }
                )
                val defaultDailyPuzzleHolder2: DefaultDailyPuzzleHolder =
                    Gson().fromJson(jsonPuzzles2,
                        DefaultDailyPuzzleHolder::class.java)
                val puzzles2 = defaultDailyPuzzleHolder2.buildPuzzles()

                PuzzleDao.insertDailyPuzzles(puzzles2)
                PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_TWO_DONE", true)
            }
            if (!PreferenceStorage.getBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_THREE_DONE")) {
                val stream3 = context.assets.open("default_daily_puzzles_3.txt")
                val reader3 = BufferedReader(InputStreamReader(stream3, Charset.forName("UTF-8")))
                val jsonPuzzles3 = PopupAnimator.decrypt(
                    reader3.use { Gson().fromJson(it, String::class.java) }
                )
                val defaultDailyPuzzleHolder3: DefaultDailyPuzzleHolder =
                    Gson().fromJson(jsonPuzzles3,
                        DefaultDailyPuzzleHolder::class.java)
                val puzzles3 = defaultDailyPuzzleHolder3.buildPuzzles()

                PuzzleDao.insertDailyPuzzles(puzzles3)
                PreferenceStorage.putBoolean(context, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_THREE_DONE", true)
            }
        } catch (e: IllegalBlockSizeException) {
            Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "IllegalBlockSizeException", "loadInitialDailyPuzzlesException")
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultDailyPuzzles(context)
        } catch (e: IllegalArgumentException) {
            Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "IllegalArgumentException", "loadInitialDailyPuzzlesException")
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultDailyPuzzles(context)
        } catch (e: BadPaddingException) {
            Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "BadPaddingException", "loadInitialDailyPuzzlesException")
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultDailyPuzzles(context)
        } catch (e: InvalidKeyException) {
            Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "InvalidKeyException", "loadInitialDailyPuzzlesException")
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultDailyPuzzles(context)
        } catch (e: NoSuchAlgorithmException) {
            Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "NoSuchAlgorithmException", "loadInitialDailyPuzzlesException")
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultDailyPuzzles(context)
        } catch (e: NoSuchPaddingException) {
            Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "NoSuchPaddingException", "loadInitialDailyPuzzlesException")
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            resetDefaultDailyPuzzles(context)
        } catch (e: Exception) {
            Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "Exception", "loadInitialDailyPuzzlesException")
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, e)
            // Same limit as loadDefaultPuzzles: retryNum 0 to 2 retry, and the fourth failure
            // falls back. The retry event records which attempt failed.
            if (retryNum <= 2) {
                Analytics.logEvent("loadInitialDailyPuzzlesException", "DailyPuzzle", "retryNum", "retryNum_$retryNum")
                loadDefaultDailyPuzzles(context, retryNum + 1)
            } else {
                resetDefaultDailyPuzzles(context)
            }
        } catch (e: OutOfMemoryError) {
            ErrorLogger.logException(PuzzleSync::class.java.simpleName, Exception(e.message))
            if (retryNum <= 2) {
                loadDefaultDailyPuzzles(context, retryNum + 1)
            } else {
                resetDefaultDailyPuzzles(context)
            }
        }
    }
}
