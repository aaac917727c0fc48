package app.firebase

import android.Manifest
import android.app.NotificationManager
import app.elo.GameStoreManager
import app.log.DateUtils2
import app.prefs.PuzzleDao
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.view.activity.DailyPuzzleGamePlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebasePushMessagingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun push(maxAppVersion: Int) = """{"title":"Daily puzzle","body":"A new puzzle is waiting","summary":"",
        "minAppVersion":1,"maxAppVersion":$maxAppVersion,"type":2,"priority":1,"primaryCTA":"Play","extras":{}}"""

    @Before
    fun setUp() {
        PuzzleSync.loadDefaultPuzzles(app)
        PuzzleSync.loadDefaultDailyPuzzles(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun dailyPuzzlePushPostsANotificationThatOpensTodaysPuzzle() {
        GameStoreManager.requireInstance().clientCallback.handleFirebasePushNotification("topic_all_users", push(0))

        val intents = shadowOf(notifications.single().contentIntent).savedIntents
        assertEquals(DailyPuzzleGamePlayActivity::class.java.name, intents.last().component!!.className)
        val today = PuzzleDao.getDailyPuzzleByDate(DateUtils2.nowMillis)!!
        assertEquals(today.id, intents.last().getStringExtra("EXTRA_PUZZLE_ID"))
    }

    @Test
    fun aPushForOlderAppVersionsIsDropped() {
        GameStoreManager.requireInstance().clientCallback.handleFirebasePushNotification("topic_all_users", push(60))
        assertTrue(notifications.isEmpty())
    }
}
