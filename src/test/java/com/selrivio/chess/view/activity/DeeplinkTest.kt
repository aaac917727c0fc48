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
        Device.waitFor { StoreFacade.isDefaultProductsInserted(app) }
        val screens = linkedMapOf(
            "onlineinvite" to InvitationInboxActivity::class.java,
            "dashboard" to DashboardActivity::class.java,
            "join?room_id=room7" to JoinRoomActivity::class.java,
            "puzzle?id=m2_1" to PuzzleGamePlayActivity::class.java,
            "puzzle?did=d20240229" to DailyPuzzleGamePlayActivity::class.java,
            "puzzle?fen=6k1/5ppp/8/8/8/8/5PPP/R5K1_w_-_-_0_1&p=2" to CreateCustomPuzzleActivity::class.java,
            "nowhere" to DashboardActivity::class.java,
        )
        for ((path, screen) in screens) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://chess.selrivio.example/$path"))
            Robolectric.buildActivity(LauncherActivity::class.java, link).setup()
            // the last one started (the screen in front) comes first
            var front = generateSequence { shadowOf(app).nextStartedActivity }.toList().first()
            if (front.hasExtra("deeplink")) {
                Robolectric.buildActivity(DashboardActivity::class.java, front).setup()
                front = shadowOf(app).nextStartedActivity
            }
            assertEquals(path, screen.name, front.component!!.className)
            when (screen) {
                JoinRoomActivity::class.java -> assertEquals("room7", front.getStringExtra("room_id"))
                PuzzleGamePlayActivity::class.java -> assertEquals("m2_1", front.getStringExtra(PuzzleGamePlayActivity.extraPuzzleIdKey))
                DailyPuzzleGamePlayActivity::class.java -> assertEquals("d20240229", front.getStringExtra("EXTRA_PUZZLE_ID"))
                CreateCustomPuzzleActivity::class.java -> assertEquals(2, front.getIntExtra("p1_color", 0))
            }
        }
    }
}
