package com.selrivio.chess.view.activity

import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrivio.chess.Device
import com.selrivio.chess.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun dashboard(): DashboardActivity {
        Device.startManifestProviders()
        return Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    }

    @Test
    fun anEntryOffersTheAppUpdateItsSectionNeedsBeforeOpeningItsScreen() {
        val dashboard = dashboard()
        dashboard.binding.btnPuzzle.performClick()
        assertEquals(PuzzleCategoryListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // section 9 (puzzles) needs a version above this one (68)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("min_supported_app_version_map" to """{"9":70}"""))
        dashboard.binding.btnPuzzle.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertNotNull(dashboard.binding.popupView.findViewById<View>(R.id.appUpdateRoot))
    }

    @Test
    fun backOffersToLeaveTheApp() {
        val dashboard = dashboard()
        dashboard.onBackPressed()
        dashboard.binding.popupView.findViewById<View>(R.id.tvPopupSecondaryCTA)!!.performClick()
        assertTrue(dashboard.isFinishing)
    }
}
