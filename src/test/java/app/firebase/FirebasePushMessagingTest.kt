/*
 * Hands push bundles to the app's messaging service through Device.deliverPush, then checks which
 * notifications get posted and where their content intents lead. setUp loads the default puzzles
 * and daily puzzles so that today has a daily puzzle. It also grants POST_NOTIFICATIONS so the
 * posting can happen. Notifications come from the shadow of NotificationManager, and the target
 * activity and extras come from the intents saved in each notification's PendingIntent. A push
 * whose version keys exclude the app, or a chase-back push that arrives within its cut-off, posts
 * nothing.
 */
package app.firebase

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import app.log.DateUtils2
import app.prefs.PreferenceStorage
import app.prefs.PuzzleDao
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.Device
import com.selrivio.chess.view.activity.DailyPuzzleGamePlayActivity
import com.selrivio.chess.view.activity.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FirebasePushMessagingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read takes the current list of posted notifications.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun push(vararg data: Pair<String, String>) =
        Device.deliverPush(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } })

    /**
     * Only maxAppVersion varies: the tests show that 0 posts a notification and 60 drops the push.
     */
    private fun dailyPuzzlePush(maxAppVersion: Int) = push("from" to "/topics/topic_all_users",
        "title" to "Daily puzzle", "body" to "A new puzzle is waiting", "minAppVersion" to "1",
        "maxAppVersion" to "$maxAppVersion", "type" to "2", "priority" to "1", "primaryCTA" to "Play")

    private fun chaseBackPushAfterLastPlay(hoursAgo: Long) {
        // Sets the last play to hoursAgo hours before now: 72 h is 259200 s, which is past the
        // 86400 s cutOffTime in extras, while 1 h is 3600 s, which is within it.
        PreferenceStorage.putLong(app, "PREF_USER_LAST_PLAY_DATE", Calendar.getInstance().timeInMillis - hoursAgo * 3_600_000)
        push("from" to "/topics/topic_all_users", "title" to "We miss you", "body" to "Come back for a game",
            "minAppVersion" to "1", "maxAppVersion" to "0", "type" to "1", "primaryCTA" to "Play",
            "extras" to "{\"cutOffTime\":86400}")
    }

    @Before
    fun setUp() {
        PuzzleSync.loadDefaultPuzzles(app)
        PuzzleSync.loadDefaultDailyPuzzles(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun dailyPuzzlePushPostsANotificationThatOpensTodaysPuzzle() {
        dailyPuzzlePush(0)

        // single() fails the test if no notification or more than one was posted.
        val intents = shadowOf(notifications.single().contentIntent).savedIntents
        assertEquals(DailyPuzzleGamePlayActivity::class.java.name, intents.last().component!!.className)
        // The puzzle that the dao gives for the current time must be the one whose id the intent
        // carries.
        val today = PuzzleDao.getDailyPuzzleByDate(DateUtils2.nowMillis)!!
        assertEquals(today.id, intents.last().getStringExtra("EXTRA_PUZZLE_ID"))
    }

    @Test
    fun aPushForOlderAppVersionsIsDropped() {
        dailyPuzzlePush(60)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun sdkInvitationPushPostsANotificationThatOpensTheInvitationInbox() {
        // This push has no from or version keys; it uses channelId and path instead.
        push("channelId" to "2", "path" to "onlineinvite", "title" to "Invitation", "body" to "A friend invites you")

        val intent = shadowOf(notifications.single().contentIntent).savedIntents.last()
        assertEquals(DashboardActivity::class.java.name, intent.component!!.className)
        // The deeplink extra must be 1, and the test reads 0 when it is absent.
        assertEquals(1, intent.getIntExtra("deeplink", 0))
    }

    @Test
    fun chaseBackPushPostsANotificationThatOpensTheDashboardOnceTheCutOffHasPassed() {
        chaseBackPushAfterLastPlay(72)

        val intent = shadowOf(notifications.single().contentIntent).savedIntents.last()
        assertEquals(DashboardActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun chaseBackPushWithinTheCutOffIsDropped() {
        chaseBackPushAfterLastPlay(1)
        assertTrue(notifications.isEmpty())
    }
}
