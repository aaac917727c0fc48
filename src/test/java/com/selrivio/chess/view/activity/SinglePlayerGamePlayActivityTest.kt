/*
 * Plays single-player games against the computer under Robolectric, with level 1, the player as
 * white and the default hint and undo prices set before each test. `start` builds the screen and
 * waits for player one's turn with input enabled, and `play` taps a from square and a to square.
 * `blackPiecesAtHome` detects the computer's reply by counting occupied squares in black's two
 * home ranks. `grant` adds gems through the login reward, and `tapWithoutThenWithGems` first shows
 * that a paid button opens the gems store when gems are short, then pays with exactly the price.
 * The tests cover the computer's answer, a mate with Back handling, pause and resume through the
 * dashboard, undo and hint.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.view.View
import app.elo.GameStoreManager
import app.monetization.StoreFacade
import app.prefs.GameStorage
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.Device
import com.selrivio.chess.R
import com.selrivio.chess.model.GameData
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.ui.store.IAMStoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// A phone-sized screen: the default 320x470 dp leaves the board no height.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class SinglePlayerGamePlayActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = GameStoreManager.requireInstance()

    /**
     * Runs before each test, so every screen starts at LEVEL_1 with the player as white. The
     * paused-game key gameId(1, Level.LEVEL_1) used below depends on that level.
     */
    @Before
    fun chooseLevelAndColour() {
        Level.setDifficultyLevel(Level.LEVEL_1)
        PuzzleSync.savePlayerColor(app, PlayerColor.WHITE)
        StoreFacade.loadDefaultProducts(store.context) // the launcher's part: hint and undo prices
    }

    private fun start(resume: Boolean) =
        start(Intent(app, SinglePlayerGamePlayActivity::class.java).putExtra("extra_resume", resume))

    /**
     * This overload takes any intent, so a test can start the screen with the intent the dashboard
     * started.
     */
    private fun start(intent: Intent): SinglePlayerGamePlayActivity {
        val activity = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, intent).setup().get()
        settleUntil("the player's turn") {
            activity.gameController?.let { it.isInputEnabled() && it.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE } == true
        }
        return activity
    }

    private fun play(activity: SinglePlayerGamePlayActivity, from: Int, to: Int) {
        activity.onBoardTouch(tapEvent(activity, from))
        activity.onBoardTouch(tapEvent(activity, to))
    }

    /**
     * Counts squares 48 to 63 whose state is not 0, the state the tests use for an empty square.
     * All 16 are occupied at the start. After any first black move one has left, giving 15. After
     * undoing both moves it is 16 again.
     */
    private fun blackPiecesAtHome(activity: SinglePlayerGamePlayActivity) =
        (48..63).count { activity.gameController!!.getSquareState(false, it) != 0 }

    /** Gems as a login reward gives them (the program's own path, as in StoreFacadeTest). */
    private fun grant(gems: Long) {
        // The product's gem amount is the requested count, so the reward grants exactly that many
        // gems.
        IAMProductDao.insertAll(listOf(IAMProduct("login_reward", "login_reward", "", "login_reward", "", 8, gems, 0,
            "0", 0, IAMCurrency.REWARDS, 0, IAMProductType.GEMS, IAMRewardType.LOGIN_REWARD, IAMProductStatus.ACTIVE,
            false, 0, true, 1.0)))
        // Removing the claimed flag lets grantLoginReward grant again on a second call in the same
        // test run. commit() writes it synchronously, before the grant reads it.
        store.context.getSharedPreferences("IAM_SDK_DATA", 0).edit().remove("login_reward_claimed").commit()
        store.grantLoginReward(true)
    }

    /** Taps [button] with fewer gems than [price]: the gems store opens; then with just enough gems. */
    private fun tapWithoutThenWithGems(activity: SinglePlayerGamePlayActivity, button: View, price: Long) {
        // Precondition: the first tap must meet too few gems, or the gems store would not open.
        assertTrue(store.getAvailableGems() < price)
        button.performClick()
        settleUntil("the gems store") { activity.binding.popupView.getChildAt(0) is IAMStoreView }
        // The store is closed before the second tap, so that tap reaches the game's button and not
        // the store popup.
        activity.iamClose()
        // Tops the balance up to exactly the price. For example, a price of 10 with 3 gems held
        // grants 7, so paying leaves 0.
        grant(price - store.getAvailableGems())
        button.performClick()
    }

    @Test
    fun computerAnswersThePlayersMove() {
        val activity = start(resume = false)
        play(activity, 12, 28) // e2-e4
        settleUntil("the computer's reply") {
            blackPiecesAtHome(activity) == 15 && activity.gameController!!.isInputEnabled()
        }
        // Square 28 must hold the state the player's e2-e4 left there, and it is the player's turn
        // again.
        assertEquals(6, activity.gameController!!.getSquareState(false, 28))
        assertEquals(PlayerPosition.PLAYER_ONE, activity.gameController!!.getCurrentPlayer(false))
    }

    @Test
    fun mateEndsInTheResultPopup() {
        val moves = listOf(START_FEN, " e4 e5 Bc4 Nc6 Qh5 Nf6", "0")
        // The game is stored as paused under the level-1 key, so resume = true opens it after
        // 6...Nf6, with the queen on h5 able to take f7.
        GameStorage.insertPausedGame(null, PausedGame(PausedGame.gameId(1, Level.LEVEL_1), 1,
            GameData(null, moves, PlayerColor.WHITE, GameResult.IN_PROCESS, Level.LEVEL_1, 0L)))
        val activity = start(resume = true)
        play(activity, 39, 53) // Qh5xf7#
        settleUntil("the result popup") {
            activity.binding.popupView.findViewById<View>(R.id.clResultPopupRoot)?.visibility == View.VISIBLE
        }
        assertTrue(activity.gameController!!.computeResult().playerOneWon())
        // Back closes the result; with it closed, Back leaves the finished game.
        activity.onBackPressed()
        // The first Back only hides the popup; the screen must stay open.
        settleUntil("the result closed") { !activity.binding.popupView.isShown }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        settleUntil("the screen closes") { activity.isFinishing }
    }

    @Test
    fun pausedGameResumes() {
        val first = start(resume = false)
        play(first, 12, 28)
        settleUntil("the computer's reply") { blackPiecesAtHome(first) == 15 && first.gameController!!.isInputEnabled() }
        // Leave -> pause, as the player does it.
        first.binding.ivLeaveGame.performClick()
        settleUntil("the leave popup") { first.adBinding?.tvPauseCTA?.isShown == true }
        first.adBinding!!.tvPauseCTA.performClick()
        settleUntil("the screen closes") { first.isFinishing }
        // Leaving through Pause stores the game under the same key the dashboard and the resumed
        // screen read.
        assertNotNull(GameStorage.getPausedGame(PausedGame.gameId(1, Level.LEVEL_1)))

        // The dashboard's single-player entry offers the paused game; Resume starts the screen (mode 1).
        Device.startManifestProviders()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.binding.btnSinglePlayer.performClick()
        settleUntil("the resume popup") { dashboard.binding.popupView.findViewById<View>(R.id.tvPopupPrimaryCTA) != null }
        dashboard.binding.popupView.findViewById<View>(R.id.tvPopupPrimaryCTA)!!.performClick()
        // The intent comes from the dashboard's Resume button, so the resume flag is the one the
        // dashboard set.
        val resumed = start(shadowOf(app).nextStartedActivity)
        assertEquals(6, resumed.gameController!!.getSquareState(false, 28))
        // The resumed board keeps both e4 and the computer's reply.
        assertEquals(15, blackPiecesAtHome(resumed))
    }

    @Test
    fun undoTakesBackBothMovesForGems() {
        val activity = start(resume = false)
        play(activity, 12, 28)
        settleUntil("the computer's reply") { blackPiecesAtHome(activity) == 15 && activity.gameController!!.isInputEnabled() }
        tapWithoutThenWithGems(activity, activity.binding.clUndo, store.getUndoProduct()!!.price)
        settleUntil("both moves taken back") {
            // Undo is complete only when black is back to 16 home pieces, square 12 again holds
            // its starting state and input is restored.
            blackPiecesAtHome(activity) == 16 && activity.gameController!!.getSquareState(false, 12) == 6 &&
                activity.gameController!!.isInputEnabled()
        }
        assertEquals(0, activity.gameController!!.getSquareState(false, 28))
        // Exactly the price was granted and spent, so the balance is back to zero.
        assertEquals(0L, store.getAvailableGems())
    }

    @Test
    fun hintShowsAMoveForGems() {
        val activity = start(resume = false)
        tapWithoutThenWithGems(activity, activity.binding.clHint, store.getHintProduct()!!.price)
        // The hint is ready only once the hint move is set and its price is paid.
        settleUntil("the hint") { activity.gameController!!.hintMove != null && store.getAvailableGems() == 0L }
        // The hinted piece is picked: a tap on the hinted square plays it.
        val hint = activity.gameController!!.hintMove!!
        // Only the target is tapped, because the hint has already picked the piece. The move
        // counts as played once its from square is empty.
        activity.onBoardTouch(tapEvent(activity, hint.to))
        settleUntil("the hinted move") { activity.gameController!!.getSquareState(false, hint.from) == 0 }
    }
}
