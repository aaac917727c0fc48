package com.selrivio.chess.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.inappmarket.AppResources
import com.selrivio.sdk.client.matchresult.OnlineMatchResultActivity
import com.selrivio.sdk.client.multiplayer.friends.room.join.JoinRoomActivity
import com.selrivio.sdk.client.multiplayer.quickmatch.QuickMatchActivity
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.entity.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Online play end to end against the stand-in opponent of the in-memory Realtime Database: the
 * quick match and the shared room reach the game screen, moves cross both ways, and a draw offer
 * or a resignation ends the game with its stored online result.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineGamePlayActivityTest {
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun signInAsGuest() {
        // A guest of the old kind (type 1) needs no Firebase account.
        FirebaseAuth.getInstance().signOut()
        val user = User()
        user.uid = "player_" + System.nanoTime()
        user.playerName = "Tester"
        user.playerType = 1
        user.sdkVersion = 78
        SignInHelper.saveUser(RuntimeEnvironment.getApplication(), user)
    }

    /** Leaves the games, so no room of this test stays watched in the next. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
    }

    /** Runs the main looper and lets the background timers and executors work, until done() holds. */
    private fun settle(maxMs: Long = 10000, done: () -> Boolean) {
        var waited = 0L
        while (!done() && waited < maxMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            waited += 100
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun playOnline(roomResult: Intent): OnlineGamePlayActivity {
        val controller = Robolectric.buildActivity(
            OnlineGamePlayActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OnlineGamePlayActivity::class.java).putExtras(roomResult.extras!!)
        ).setup()
        screens.add(controller)
        val game = controller.get()
        settle { game.gameController != null && !game.isWaitingForStart }
        assertFalse("the stand-in opponent joins the game", game.isWaitingForStart)
        return game
    }

    private fun quickMatch(): Intent {
        val controller = Robolectric.buildActivity(QuickMatchActivity::class.java).setup()
        settle { controller.get().isFinishing }
        val result = shadowOf(controller.get())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(1, result.resultIntent.getIntExtra("match_type", 0))
        return result.resultIntent
    }

    private fun waitForOwnTurn(game: OnlineGamePlayActivity) {
        settle { game.gameController!!.getOpponentPosition(false) == PlayerPosition.PLAYER_ONE }
    }

    private fun stored(result: SDKGameResult, method: SDKGameResultMethod) =
        PlayerDao.getOnlineMatchResults(1).any { it.gameResult == result && it.gameResultMethod == method }

    @Test
    fun quickMatchFindsTheStandInOpponentAndMovesCrossBothWays() {
        val game = playOnline(quickMatch())
        waitForOwnTurn(game)
        val board = { (0..63).map { game.gameController!!.computeScore(false, it) } }
        val start = board()
        game.onLocalMove(game.gameController!!.pieces!!.first())
        // The opponent answers only once our move reached it; its move is then played on our board.
        val moved = { board().zip(start).count { (now, before) -> now != before } }
        settle { moved() >= 4 && game.gameController!!.getOpponentPosition(false) == PlayerPosition.PLAYER_ONE }
        assertTrue("our move and the opponent's reply are both on the board", moved() >= 4)
        assertEquals(PlayerPosition.PLAYER_ONE, game.gameController!!.getOpponentPosition(false))
        assertFalse(game.gameController!!.computeResult().isFinished())
    }

    @Test
    fun sharedRoomIsJoinedByItsId() {
        val intent = Intent(RuntimeEnvironment.getApplication(), JoinRoomActivity::class.java)
            .putExtra("request_code", 9013)
            .putExtra("room_id", "AB12CD34")
            .putExtra("game_variant", 1)
        val controller = Robolectric.buildActivity(JoinRoomActivity::class.java, intent).setup()
        settle { controller.get().isFinishing }
        val result = shadowOf(controller.get())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("AB12CD34", result.resultIntent.getStringExtra("match_room_id"))
        assertEquals(2, result.resultIntent.getIntExtra("match_type", 0))
        val game = playOnline(result.resultIntent)
        assertNotNull(game.gamePlayManager)
    }

    @Test
    fun drawOfferAndResignationEndTheGameWithTheirStoredResults() {
        val drawn = playOnline(quickMatch())
        waitForOwnTurn(drawn)
        AskDrawListener(drawn).call()
        settle { drawn.gameController!!.computeResult().isFinished() }
        assertEquals(GameResult.DRAW_AGREE, drawn.gameController!!.computeResult())
        settle { stored(SDKGameResult.DRAW, SDKGameResultMethod.DRAW_AGREE) }
        assertTrue(stored(SDKGameResult.DRAW, SDKGameResultMethod.DRAW_AGREE))

        val resigned = playOnline(quickMatch())
        SurrenderYesListener(resigned).call()
        assertEquals(GameResult.PLAYER_ONE_RESIGN, resigned.gameController!!.computeResult())
        settle { stored(SDKGameResult.LOSE, SDKGameResultMethod.PLAYER_LEFT) }
        assertTrue(stored(SDKGameResult.LOSE, SDKGameResultMethod.PLAYER_LEFT))
        assertNotNull(resigned.resultPopupBinding)

        // Both games are listed among the online results.
        val results = Robolectric.buildActivity(OnlineMatchResultActivity::class.java).setup().get()
        val list = results.findViewById<RecyclerView>(AppResources.id.rv_matches)!!
        assertTrue(list.adapter!!.itemCount >= 2)
    }
}
