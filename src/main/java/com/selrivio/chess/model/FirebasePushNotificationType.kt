/*
 * Maps numeric push notification type ids to the rules that decide whether a notification is shown
 * and which activity stack it opens. Callers look up a type with valueOf(id), then check
 * isValidationDataAvailable on the extras before calling isValidNotification, which casts extras
 * without checks. intent always starts the stack with the dashboard, and for the daily puzzle it
 * may push the puzzle screen on top. Each type keeps its own last shown time in preferences, keyed
 * by its description.
 */
package com.selrivio.chess.model

import android.content.Intent

import androidx.core.app.TaskStackBuilder

import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.view.activity.DailyPuzzleGamePlayActivity
import com.selrivio.chess.view.activity.DashboardActivity

import app.prefs.PreferenceStorage
import app.prefs.PuzzleDao

import app.puzzle.sync.PuzzleSync

import app.log.DateUtils2

enum class FirebasePushNotificationType private constructor(val id: Int, val description: String) {
    CHASE_BACK(1, "CB") {
        override fun isValidNotification(extras: Map<String, Any>): Boolean {
            val cutOffTimeInSeconds = (extras["cutOffTime"] as Number).toLong()
            val lastPlayDate = PuzzleSync.getUserLastPlayDate(SelriVioApplication.instance)
            // cutOffTime is in seconds, counted back from the start of today (nowMillis). Example:
            // 86400 shows the notification only if the last play was before yesterday, or if no
            // play was recorded (0).
            return lastPlayDate == 0L || lastPlayDate < DateUtils2.nowMillis - cutOffTimeInSeconds * 1000
        }

        override fun isValidationDataAvailable(extras: Map<String, Any>?): Boolean {
            return extras != null && extras.containsKey("cutOffTime") && extras["cutOffTime"] is Number
        }

        override fun intent(extras: Map<String, Any>): TaskStackBuilder {
            val taskStackBuilder = TaskStackBuilder.create(SelriVioApplication.instance)
            val intent1 = Intent(SelriVioApplication.instance, DashboardActivity::class.java)
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent1.putExtra("notification_id", id)
            taskStackBuilder.addNextIntent(intent1)
            return taskStackBuilder
        }
    },
    DAILY_PUZZLE(2, "DP") {
        override fun isValidNotification(extras: Map<String, Any>): Boolean {
            // Limits this type to one notification per calendar day. The limit only works if
            // saveLastNotificationTime runs after each notification is shown, since that is what
            // writes the stored time.
            val lastNotificationTime = lastNotificationTime()
            return !DateUtils2.isSameDay(lastNotificationTime, DateUtils2.nowMillis)
        }

        override fun isValidationDataAvailable(extras: Map<String, Any>?): Boolean {
            // No extras are needed, so this type always passes the data check.
            return true
        }

        override fun intent(extras: Map<String, Any>): TaskStackBuilder {
            val taskStackBuilder = TaskStackBuilder.create(SelriVioApplication.instance)
            val intent1 = Intent(SelriVioApplication.instance, DashboardActivity::class.java)
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent1.putExtra("notification_id", id)
            taskStackBuilder.addNextIntent(intent1)
            // The puzzle screen goes above the dashboard only when a daily puzzle exists for the
            // current time, so Back leads to the dashboard. Without a puzzle, the stack holds only
            // the dashboard.
            val puzzle = PuzzleDao.getDailyPuzzleByDate(DateUtils2.nowMillis)
            if (puzzle != null) {
                val intent2 = Intent(SelriVioApplication.instance, DailyPuzzleGamePlayActivity::class.java)
                intent2.putExtra("EXTRA_PUZZLE_ID", puzzle.id)
                taskStackBuilder.addNextIntent(intent2)
            }
            return taskStackBuilder
        }
    };

    abstract fun isValidNotification(extras: Map<String, Any>): Boolean

    abstract fun isValidationDataAvailable(extras: Map<String, Any>?): Boolean

    abstract fun intent(extras: Map<String, Any>): TaskStackBuilder

    fun lastNotificationTime(): Long {
        // The key is the prefix plus the description, for example last_notification_time_DP for
        // DAILY_PUZZLE, which gives each type a separate stored time.
        return PreferenceStorage.getLong(SelriVioApplication.instance,
            "last_notification_time_" + description)
    }

    fun saveLastNotificationTime() {
        PreferenceStorage.putLong(SelriVioApplication.instance,
            "last_notification_time_" + description, DateUtils2.nowMillis)
    }

    companion object {
        /**
         * Built once from values(), so valueOf(id) is a hash lookup. An unknown id returns null
         * rather than throwing, unlike the enum's built-in valueOf(String).
         */
        private val types = HashMap<Int, FirebasePushNotificationType>().apply {
            for (type in values()) {
                this[type.id] = type
            }
        }

        fun valueOf(id: Int): FirebasePushNotificationType? {
            return types[id]
        }
    }
}
