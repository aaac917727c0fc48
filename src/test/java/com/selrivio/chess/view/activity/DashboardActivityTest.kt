/*
 * Exercises the dashboard's popups and entry buttons, with Remote Config defaults set in each test
 * deciding what the dashboard reads. The first test clicks the puzzle entry: it opens its list
 * screen, but once that section needs a newer version it shows an update popup and starts nothing.
 * The second test has a rating popup and then a more-games popup appear one after the other at
 * start. The third checks that Back asks before leaving the app. The fourth closes settings with
 * both the arrow and Back, and the changed setting is kept.
 */
package com.selrivio.chess.view.activity

import android.view.MotionEvent
import android.view.View
import app.prefs.PreferenceStorage
import app.puzzle.sync.PuzzleSync
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrivio.chess.Device
import com.selrivio.chess.R
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.SettingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    /**
     * Read when the instance is built; JUnit builds a new instance for each test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Device.startManifestProviders runs before the activity is built, as in the other launch
     * tests.
     */
    private fun dashboard(): DashboardActivity {
        Device.startManifestProviders()
        return Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    }

    @Test
    fun anEntryOffersTheAppUpdateItsSectionNeedsBeforeOpeningItsScreen() {
        val dashboard = dashboard()
        dashboard.binding.btnPuzzle.performClick()
        // Reading the started intent takes it off the queue, so the assertNull below sees only
        // what the second click started.
        assertEquals(PuzzleCategoryListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // section 9 (puzzles) needs a version above this one (68)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("min_supported_app_version_map" to """{"9":70}"""))
        // Key "9" now maps to 70, above this build's 68, so the same click must start nothing.
        dashboard.binding.btnPuzzle.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        // The update popup is added into popupView, where its root is found.
        assertNotNull(dashboard.binding.popupView.findViewById<View>(R.id.appUpdateRoot))
    }

    @Test
    fun startUpPopupsComeOneAfterAnother() {
        // One more-games entry, id 1, listed in the order array, gives the more-games popup
        // something to show.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>(
            "more_games" to """{"1":{"packageName":"com.selrivio.tictactoe","url":"tictactoe.png","title":"Tic Tac Toe","cta":"Play"}}""",
            "more_games_order" to "[1]"
        ))
        // First open is set six days back: 6 × 24 × 60 × 60 × 1000 = 518,400,000 ms.
        PreferenceStorage.putLong(app, "PREF_FIRST_APP_OPEN_TIME", System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000L)
        // Four level-1 wins are recorded before the dashboard is built; together with the six days
        // of use, these let the rating popup appear, which the click on ivRateClose below depends
        // on.
        repeat(4) { PuzzleSync.onSinglePlayerGameFinished(app, GameResult.PLAYER_ONE_MATE, Level.LEVEL_1) }
        val popup = dashboard().binding.popupView

        popup.findViewById<View>(R.id.ivRateClose)!!.performClick()
        Device.runClock(1000)
        // The more-games close button must exist once the rating popup has gone (!! throws
        // otherwise), which shows that the popups come in turn.
        popup.findViewById<View>(R.id.ivMoreGamesClose)!!.performClick()
        Device.runClock(1000)
        // No children left means no further popup was queued.
        assertEquals(0, popup.childCount)
    }

    @Test
    fun backOffersToLeaveTheApp() {
        val dashboard = dashboard()
        dashboard.onBackPressed()
        // Back shows a confirmation popup, and its secondary button leaves the app, which finishes
        // the activity.
        dashboard.binding.popupView.findViewById<View>(R.id.tvPopupSecondaryCTA)!!.performClick()
        assertTrue(dashboard.isFinishing)
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    fun settingsCloseByTheirArrowAndByBackAndKeepWhatWasChanged() {
        val dashboard = dashboard()
        val popup = dashboard.binding.popupView
        val sound = PuzzleSync.getSetting(app, SettingType.SOUND)
        val highlight = PuzzleSync.getSetting(app, SettingType.HIGHLIGHT_AVAILABLE_MOVES)
        dashboard.binding.btnSettings.performClick()
        Device.runClock(500)

        // a finger on "Vibration" lands where the window sends it: not on the sound row
        val label = popup.findViewById<View>(R.id.tvVibrationLabel)!!
        // Window coordinates of the label, so the touch sent to decorView is routed by the
        // window's own hit testing and does not go straight to the label.
        val at = IntArray(2).also { label.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // DOWN then UP at the label's centre makes one tap.
            dashboard.window.decorView.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, at[0] + label.width / 2f, at[1] + label.height / 2f, 0))
        }
        Device.runClock(500)
        assertEquals(sound, PuzzleSync.getSetting(app, SettingType.SOUND))

        // Toggles the highlight setting; the arrow then closes the popup.
        popup.findViewById<View>(R.id.highlightMovesRow)!!.performClick()
        popup.findViewById<View>(R.id.ivSettingsBack)!!.performClick()
        Device.runClock(1000)
        assertFalse(dashboard.isPopupVisible())

        dashboard.binding.btnSettings.performClick()
        Device.runClock(500)
        // Reopening settings and finding the value changed shows the toggle was kept after the
        // popup closed.
        assertNotEquals(highlight, PuzzleSync.getSetting(app, SettingType.HIGHLIGHT_AVAILABLE_MOVES))
        dashboard.onBackPressed()
        Device.runClock(1000)
        assertFalse(dashboard.isPopupVisible())
        // Back closed only the settings popup; the dashboard keeps running.
        assertFalse(dashboard.isFinishing)
    }
}
