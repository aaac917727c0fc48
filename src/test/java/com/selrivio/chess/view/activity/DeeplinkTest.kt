/*
 * Feeds each link to the launcher and checks the screen it ends on and the extra that screen
 * needs. Daily puzzles, puzzles and store products are loaded first, and the test waits for the
 * products before any link is opened. Each link must resolve to LauncherActivity through the
 * manifest. When the launcher hands over to the dashboard with a deeplink extra, the dashboard is
 * built too, and the screen it starts is checked instead. Each assertion carries the path as its
 * message, so a failure names the link.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.net.Uri
import app.monetization.StoreFacade
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.Device
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationInboxActivity
import com.selrivio.sdk.client.multiplayer.friends.room.join.JoinRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {
    @Test
    fun eachPathOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        Device.startManifestProviders()
        PuzzleSync.loadDefaultDailyPuzzles(app)
        PuzzleSync.loadDefaultPuzzles(app)
        StoreFacade.loadDefaultProducts(app)
        // Blocks until StoreFacade reports the default products stored.
        Device.waitFor { StoreFacade.isDefaultProductsInserted(app) }
        // linkedMapOf keeps the order written, so links are opened one after another in this
        // order.
        val screens = linkedMapOf(
            "https://chess.selrivio.example/onlineinvite" to InvitationInboxActivity::class.java,
            "https://chess.selrivio.example/dashboard" to DashboardActivity::class.java,
            // the links the app shares: a room (Client.sharableRoomUrl) and puzzles
            "https://chess.boardgames.example/join?rid=room7" to JoinRoomActivity::class.java,
            "https://puzzles.example/puzzle?id=m2_1" to PuzzleGamePlayActivity::class.java,
            // a key without a value
            "https://puzzles.example/puzzle?id=m2_1&ref" to PuzzleGamePlayActivity::class.java,
            "https://puzzles.example/puzzle?did=d20240229" to DailyPuzzleGamePlayActivity::class.java,
            "https://puzzles.example/puzzle?fen=6k1/5ppp/8/8/8/8/5PPP/R5K1_w_-_-_0_1&p=2" to CreateCustomPuzzleActivity::class.java,
            "https://chess.selrivio.example/nowhere" to DashboardActivity::class.java,
        )
        for ((path, screen) in screens) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse(path))
            assertEquals(path, LauncherActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
            Robolectric.buildActivity(LauncherActivity::class.java, link).setup()
            // the last one started (the screen in front) comes first
            var front = generateSequence { shadowOf(app).nextStartedActivity }.toList().first()
            if (front.hasExtra("deeplink")) {
                // The dashboard is built with the intent it was given, so it can start the linked
                // screen itself.
                Robolectric.buildActivity(DashboardActivity::class.java, front).setup()
                front = shadowOf(app).nextStartedActivity
            }
            assertEquals(path, screen.name, front.component!!.className)
            // Query values reach extras under other names: rid gives room_id, id gives the puzzle
            // id even with a bare key after it, did gives EXTRA_PUZZLE_ID, and p=2 gives p1_color
            // 2; the dashboard paths have no extra to check.
            when (screen) {
                JoinRoomActivity::class.java -> assertEquals("room7", front.getStringExtra("room_id"))
                PuzzleGamePlayActivity::class.java -> assertEquals("m2_1", front.getStringExtra(PuzzleGamePlayActivity.extraPuzzleIdKey))
                DailyPuzzleGamePlayActivity::class.java -> assertEquals("d20240229", front.getStringExtra("EXTRA_PUZZLE_ID"))
                CreateCustomPuzzleActivity::class.java -> assertEquals(2, front.getIntExtra("p1_color", 0))
            }
        }
    }
}
