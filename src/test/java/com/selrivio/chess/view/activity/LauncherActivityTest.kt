/*
 * Starts the app's launch intent under Robolectric. The first test lets the launcher hand over to
 * the dashboard and finish. It then waits for the bundled puzzles, daily puzzles and store
 * products to be stored and checks samples of each, and finally builds the dashboard from the
 * intent that the launcher started. The second test checks that consent gathering is logged to the
 * FirebaseAnalytics tag during start.
 */
package com.selrivio.chess.view.activity

import app.log.DateUtils2
import app.monetization.StoreFacade
import app.prefs.PreferenceStorage
import app.prefs.PuzzleDao
import com.selrivio.chess.Device
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.inappmarket.data.local.IAMProductDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    @Test
    fun startStoresTheBundledDataAndOpensTheDashboard() {
        val app = RuntimeEnvironment.getApplication()
        Device.startManifestProviders()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()

        // 4500 ms of clock pass before the launcher's next started activity is read.
        Device.runClock(4500)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.get().isFinishing)
        // Waits until both preference flags are set and the products are stored, which lets the
        // counts below be read after loading.
        Device.waitFor {
            PreferenceStorage.getBoolean(app, "PREF_IS_DEFAULT_PUZZLES_SET_TWO_DONE")
                    && PreferenceStorage.getBoolean(app, "PREF_IS_DEFAULT_DAILY_PUZZLES_SET_THREE_DONE")
                    && StoreFacade.isDefaultProductsInserted(app)
        }

        val counts = PuzzleDao.getActivePuzzleCountByCategory()
        // Each of the enum's first five categories must have at least 3 active puzzles; a category
        // missing from the map counts as 0.
        for (category in PuzzleCategoryType.entries.take(5)) {
            assertTrue(category.name, (counts[category] ?: 0) >= 3)
        }
        // Today's daily entry must exist and have its puzzle resolved.
        assertNotNull(PuzzleDao.getDailyPuzzleByDate(DateUtils2.nowMillis)?.puzzle)
        assertNotNull(IAMProductDao.getProductById("gems_pack_1"))
        assertNotNull(IAMProductDao.getProductById("product_board_2"))

        // The dashboard is built from the very intent the launcher started.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        assertTrue(dashboard.binding.btnPuzzle.isShown)
    }

    @Test
    fun consentIsGatheredAtStart() {
        val app = RuntimeEnvironment.getApplication()
        Device.startManifestProviders()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // ShadowLog records the app's Log calls; any FirebaseAnalytics message containing
        // ConsentGFlow_Called passes.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "ConsentGFlow_Called" in it.msg })
    }
}
