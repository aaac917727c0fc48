/*
 * Robolectric tests of badges driven through the app's own entry points. A finished single-player
 * game records badge progress, the store's initial popup reveals newly unlocked badges, and the
 * badge list screen filters by category and draws each locked badge's progress bar. Between steps
 * the tests read badge state through BadgeRepository and StoreFacade.
 */
package app.badges

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.monetization.StoreFacade
import app.puzzle.sync.PuzzleSync
import com.selrivio.badges.view.BadgeListActivity
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.badges.BadgeCategoryImpl
import com.selrivio.chess.model.badges.BadgeImpl
import com.selrivio.inappmarket.AppResources
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BadgesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun winningAGameUnlocksItsBadgeAndTheRevealShowsItOnce() {
        // Before any game there is nothing to reveal, so no popup is shown.
        assertFalse(StoreFacade.showInitialPopup(app, FrameLayout(app)) {})

        PuzzleSync.onSinglePlayerGameFinished(app, GameResult.PLAYER_ONE_MATE, Level.LEVEL_1)
        // The refresh runs to completion before the reveal loop starts.
        runBlocking { StoreFacade.refreshStoreState() }

        val revealed = mutableListOf<Int>()
        // Each shown popup must consume the latest badge; otherwise getLatestUnlockedBadge would
        // return it again and the loop would never end.
        while (true) {
            val latest = BadgeRepository.getLatestUnlockedBadge() ?: break
            assertTrue(StoreFacade.showInitialPopup(app, FrameLayout(app)) {})
            revealed.add(latest.badge.id())
        }
        assertTrue(revealed.contains(BadgeImpl.BADGE_1.id()))
        // The list equals its distinct copy only if no badge was revealed twice.
        assertEquals(revealed.distinct(), revealed)
        assertFalse(StoreFacade.showInitialPopup(app, FrameLayout(app)) {})
    }

    @Test
    fun theListFiltersByCategory() {
        val activity = Robolectric.buildActivity(BadgeListActivity::class.java).setup().get()
        val categories = activity.findViewById<RecyclerView>(AppResources.id.rvBadgeCategories)!!
        val badges = activity.findViewById<RecyclerView>(AppResources.id.rvBadges)!!
        assertEquals(BadgeImpl.entries.size, badges.adapter!!.itemCount)

        val first = BadgeCategoryImpl.entries.first()
        // Child 0 is taken to be the first category. Idling the main looper lets the click's
        // queued work run before the counts are read.
        categories.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BadgeImpl.entries.count { it.badgeCategory() == first }, badges.adapter!!.itemCount)
        assertTrue(categories.getChildAt(0).findViewById<View>(AppResources.id.iv_selected_category)!!.isShown)
    }

    @Test
    fun aLockedBadgesBarFillsAsFarAsItsProgress() {
        // one of the four modes played: a quarter of the way to the badge that asks for all four
        PuzzleSync.onSinglePlayerGameFinished(app, GameResult.PLAYER_ONE_MATE, Level.LEVEL_1)
        val activity = Robolectric.buildActivity(BadgeListActivity::class.java).setup().get()
        val badges = activity.findViewById<RecyclerView>(AppResources.id.rvBadges)!!
        // Rows are bound only when on screen, so each position is scrolled to and laid out before
        // its view holder is read; firstNotNullOf throws if no row shows BADGE_6's title.
        val row = (0 until badges.adapter!!.itemCount).firstNotNullOf { position ->
            badges.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            badges.findViewHolderForAdapterPosition(position)!!.itemView
                .takeIf { it.findViewById<TextView>(AppResources.id.tv_badge_title)!!.text == BadgeImpl.BADGE_6.title() }
        }
        val bar = row.findViewById<View>(AppResources.id.badge_progress)!!
        // Integer division: a 400-pixel track expects a 100-pixel bar.
        assertEquals(row.findViewById<View>(AppResources.id.cl_badge_progress)!!.width / 4, bar.width)
    }
}
