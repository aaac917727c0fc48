package com.selrivio.chess.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chess.board.Move
import app.elo.GameStoreManager
import com.selrivio.chess.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.inappmarket.AppResources
import com.selrivio.sdk.client.matchresult.OnlineMatchResultActivity
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache
import com.selrivio.sdk.client.multiplayer.friends.room.join.JoinRoomActivity
import com.selrivio.sdk.client.multiplayer.quickmatch.QuickMatchActivity
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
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
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Online play end to end against the stand-in opponent of the in-memory Realtime Database: the
 * quick match and the shared room reach the game screen, moves tapped on the board cross both
 * ways, the chat sends a message, and a draw offer or a resignation ends the game with its stored
 * online result and the turn timer stopped.
 */
// A phone-sized screen: the default 320x470 dp leaves the board no height.
@Config(qualifiers = "w411dp-h891dp")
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

    /** The uid the online screens play as. */
    private val uid get() = GameStoreManager.getInstance().getUser()!!.uid

    /** Every value the path takes from now on, as text. */
    private fun watch(ref: DatabaseReference): StringBuilder {
        val seen = StringBuilder()
        ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { seen.append(snapshot.value) }
            override fun onCancelled(error: DatabaseError) {}
        })
        return seen
    }

    private fun waitForOwnTurn(game: OnlineGamePlayActivity) {
        settle { game.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE }
    }

    /** Taps the board as the player does: the piece, then its target. */
    private fun tapMove(game: OnlineGamePlayActivity, move: Move) {
        game.binding.boardView.dispatchTouchEvent(tapEvent(game, move.from))
        game.binding.boardView.dispatchTouchEvent(tapEvent(game, move.to))
    }

    /** Taps a view of the screen and lets its press animation run to its action. */
    private fun tap(view: View) {
        view.performClick()
        settle(1000) { false }
    }

    /** The turn line stays as it is: no turn timer counts on after the end. */
    private fun assertTimerStopped(game: OnlineGamePlayActivity) {
        settle(2000) { false }
        val shown = game.binding.tvTurn.text.toString()
        settle(3000) { false }
        assertEquals(shown, game.binding.tvTurn.text.toString())
    }

    private fun stored(result: SDKGameResult, method: SDKGameResultMethod) =
        PlayerDao.getOnlineMatchResults(1).any { it.gameResult == result && it.gameResultMethod == method }

    @Test
    fun quickMatchIsPlayedByBoardTapsWithTheOpponentAnswering() {
        val game = playOnline(quickMatch())
        val plies = { game.gameController!!.getMoveNumber(false) }
        repeat(3) {
            waitForOwnTurn(game)
            val before = plies()
            val ours = game.gameController!!.pieces!!
            tapMove(game, ours.first())
            settle { game.gameController!!.pieces !== ours }
            assertEquals(before + 1, plies())
            // On the opponent's turn a tap plays nothing; the opponent's own move follows.
            tapMove(game, game.gameController!!.pieces!!.first())
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(before + 1, plies())
            settle { plies() == before + 2 && game.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE }
            assertEquals("our tapped move and the opponent's reply", before + 2, plies())
        }
        assertFalse(game.gameController!!.computeResult().isFinished())
    }

    @Test
    fun chatSendsAMessageAndShowsTheAnswer() {
        val game = playOnline(quickMatch())
        game.binding.ivOptions.performClick()
        settle { game.binding.popupView.findViewById<TextView>(AppResources.id.emoji_text) != null }
        val message = game.binding.popupView.findViewById<TextView>(AppResources.id.emoji_text)!!
        val sent = message.text.toString()
        message.performClick()
        settle { game.binding.tvOpponentInfo.text.toString() == "Thank you" }
        assertEquals(sent, game.binding.tvPlayerInfo.text.toString())
        assertEquals("Thank you", game.binding.tvOpponentInfo.text.toString())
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
    fun backBeforeTheSharedRoomIsReadLeavesItUnjoined() {
        val seen = watch(SDKRemoteDatabaseHelper.getSharedMatchRoomRef("EF56GH78"))
        val intent = Intent(RuntimeEnvironment.getApplication(), JoinRoomActivity::class.java)
            .putExtra("request_code", 9013)
            .putExtra("room_id", "EF56GH78")
            .putExtra("game_variant", 1)
        // Not setup(): its visible() runs the main looper, which delivers the room's read.
        val controller = Robolectric.buildActivity(JoinRoomActivity::class.java, intent).create().start().resume()
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        settle(1000) { false }
        assertFalse(seen.contains(uid))
    }

    @Test
    fun backBeforeTheServerTimeOrTheRoomsArriveTakesNoQuickMatchRoom() {
        // Variant 2: the stand-in opponent plays none of its rooms, so an open room stays open. Its
        // room counter is seeded as the default variant's is.
        SDKRemoteDatabaseHelper.lastQuickMatchRoomTable(2).setValue(100L)
        val seen = watch(SDKRemoteDatabaseHelper.quickMatchRoomsTable(2))
        val intent = Intent(RuntimeEnvironment.getApplication(), QuickMatchActivity::class.java).putExtra("game_variant", 2)
        val otherRoom = SDKRemoteDatabaseHelper.quickMatchRoomRecord("1", 2)
        for (afterServerTime in listOf(true, false)) {
            // another player's open room, which a joiner would join
            otherRoom.setValue(MatchRoom(PlayerInfo().apply { uid = "other_player" }, "1", "game1", 2, null))
            val controller = Robolectric.buildActivity(QuickMatchActivity::class.java, intent).create().start().resume()
            val back = Runnable { controller.get().onBackPressed() }
            // Posted, back runs between the server time's reply and the reply of the rooms read it
            // starts.
            if (afterServerTime) Handler(Looper.getMainLooper()).post(back) else back.run()
            settle(1000) { false }
            controller.pause().stop().destroy()
        }
        otherRoom.setValue(null)
        assertFalse(seen.contains(uid))
    }

    @Test
    fun opponentRemovingTheRoomEndsTheGameAsOpponentLeft() {
        val game = playOnline(quickMatch())
        waitForOwnTurn(game)
        // What the opponent's app does when its screen is destroyed: it empties the game room.
        val gameId = MultiPlayerDataCache.getInstance().getCurrentMatchRoom(game)!!.gameId
        SDKRemoteDatabaseHelper.gameRoomRecord(gameId).setValue(null)
        settle(3000) { game.gameController!!.computeResult().isFinished() }
        assertEquals(GameResult.PLAYER_TWO_RESIGN, game.gameController!!.computeResult())
    }

    @Test
    fun drawOfferAndResignationEndTheGameWithTheirStoredResults() {
        val drawn = playOnline(quickMatch())
        waitForOwnTurn(drawn)
        tap(drawn.binding.ivClaimDraw)
        tap(drawn.findViewById<View>(R.id.tvDrawCTA)!!)
        settle { drawn.gameController!!.computeResult().isFinished() }
        assertEquals(GameResult.DRAW_AGREE, drawn.gameController!!.computeResult())
        settle { stored(SDKGameResult.DRAW, SDKGameResultMethod.DRAW_AGREE) }
        assertTrue(stored(SDKGameResult.DRAW, SDKGameResultMethod.DRAW_AGREE))
        assertTimerStopped(drawn)

        val resigned = playOnline(quickMatch())
        waitForOwnTurn(resigned)
        tap(resigned.binding.ivRestart)
        tap(resigned.findViewById<View>(R.id.tvDrawCTA)!!)
        assertEquals(GameResult.PLAYER_ONE_RESIGN, resigned.gameController!!.computeResult())
        settle { stored(SDKGameResult.LOSE, SDKGameResultMethod.PLAYER_LEFT) }
        assertTrue(stored(SDKGameResult.LOSE, SDKGameResultMethod.PLAYER_LEFT))
        assertNotNull(resigned.resultPopupBinding)
        assertTimerStopped(resigned)

        // Both games are listed among the online results.
        val results = Robolectric.buildActivity(OnlineMatchResultActivity::class.java).setup().get()
        val list = results.findViewById<RecyclerView>(AppResources.id.rv_matches)!!
        assertTrue(list.adapter!!.itemCount >= 2)
    }
}
