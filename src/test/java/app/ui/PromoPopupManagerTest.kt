package app.ui

import android.widget.FrameLayout
import app.prefs.PreferenceStorage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrivio.chess.model.Callback
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
        val day = 24 * 60 * 60 * 1000L
        PreferenceStorage.putLong(app, "PREF_FIRST_APP_OPEN_TIME", System.currentTimeMillis() - 4 * day)
        assertFalse(PromoPopupManager.showMoreGamesPopup(app, container, Callback { }))

        PreferenceStorage.putLong(app, "PREF_FIRST_APP_OPEN_TIME", System.currentTimeMillis() - 6 * day)
        assertTrue(PromoPopupManager.showMoreGamesPopup(app, container, Callback { }))
    }
}
