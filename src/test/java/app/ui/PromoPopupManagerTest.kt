/*
 * Tests PromoPopupManager's more-games popup and rate popup. The first test sets remote-config
 * defaults with one game and moves the first-open time back by days, expecting showMoreGamesPopup
 * to refuse at 4 days and show at 6. The second test shows the rate popup in a set-up activity and
 * checks that tapping the feedback CTA hides the rate pane and shows the feedback input with its
 * send CTA.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.prefs.PreferenceStorage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrivio.chess.Device
import com.selrivio.chess.R
import com.selrivio.chess.model.Callback
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PromoPopupManagerTest {
    @Test
    fun moreGamesPopupWaitsFiveDaysAfterTheFirstOpen() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf<String, Any>(
                "more_games" to """{"1":{"packageName":"com.selrivio.tictactoe","url":"tictactoe.png","title":"Tic Tac Toe","cta":"Play"}}""",
                "more_games_order" to "[1]"
            )
        )
        val container = FrameLayout(app)
        // One day is 86400000 ms.
        val day = 24 * 60 * 60 * 1000L
        PreferenceStorage.putLong(app, "PREF_FIRST_APP_OPEN_TIME", System.currentTimeMillis() - 4 * day)
        // At 4 days the popup is refused and the call returns false.
        assertFalse(PromoPopupManager.showMoreGamesPopup(app, container, Callback { }))

        PreferenceStorage.putLong(app, "PREF_FIRST_APP_OPEN_TIME", System.currentTimeMillis() - 6 * day)
        // At 6 days, past the five-day wait, the call returns true.
        assertTrue(PromoPopupManager.showMoreGamesPopup(app, container, Callback { }))
    }

    @Test
    fun askingForFeedbackSwapsTheRatePaneForTheFeedbackPane() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        PromoPopupManager.showRatePopup(activity, container, "default", Callback { })
        // A second of looper time lets the popup lay out before visibility is read.
        Device.runClock(1000)
        val rateUs = container.findViewById<View>(R.id.tvRateUsCTA)!!
        val feedback = container.findViewById<View>(R.id.feedbackInput)!!
        assertTrue(rateUs.isShown)
        assertFalse(feedback.isShown)

        container.findViewById<View>(R.id.tvFeedbackUsCTA)!!.performClick()
        // After the tap, the rate CTA is hidden and the input and its CTA are shown.
        Device.runClock(1000)
        assertFalse(rateUs.isShown)
        assertTrue(feedback.isShown)
        assertTrue(container.findViewById<View>(R.id.tvFeedbackCTA)!!.isShown)
    }
}
