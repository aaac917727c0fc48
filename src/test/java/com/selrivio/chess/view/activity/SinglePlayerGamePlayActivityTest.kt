package com.selrivio.chess.view.activity

import android.content.Intent
import android.view.View
import app.prefs.GameStorage
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.R
import com.selrivio.chess.model.GameData
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

// A phone-sized screen: the default 320x470 dp leaves the board no height.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class SinglePlayerGamePlayActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun chooseLevelAndColour() {
        Level.setDifficultyLevel(Level.LEVEL_1)
        PuzzleSync.savePlayerColor(app, PlayerColor.WHITE)
    }

    private fun start(resume: Boolean): SinglePlayerGamePlayActivity {
        val intent = Intent(app, SinglePlayerGamePlayActivity::class.java).putExtra("extra_resume", resume)
        val activity = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, intent).setup().get()
        settleUntil("the player's turn") {
            activity.gameController?.let { it.isGameOver() && it.getOpponentPosition(false) == PlayerPosition.PLAYER_ONE } == true
        }
        return activity
    }

    private fun play(activity: SinglePlayerGamePlayActivity, from: Int, to: Int) {
        activity.onBoardTouch(tapEvent(activity, from))
        activity.onBoardTouch(tapEvent(activity, to))
    }

    private fun blackPiecesAtHome(activity: SinglePlayerGamePlayActivity) =
        (48..63).count { activity.gameController!!.computeScore(false, it) != 0 }

    @Test
    fun computerAnswersThePlayersMove() {
        val activity = start(resume = false)
        play(activity, 12, 28) // e2-e4
        settleUntil("the computer's reply") {
            blackPiecesAtHome(activity) == 15 && activity.gameController!!.isGameOver()
        }
        assertEquals(6, activity.gameController!!.computeScore(false, 28))
        assertEquals(PlayerPosition.PLAYER_ONE, activity.gameController!!.getOpponentPosition(false))
    }

    @Test
    fun mateEndsInTheResultPopup() {
        val moves = listOf(START_FEN, " e4 e5 Bc4 Nc6 Qh5 Nf6", "0")
        GameStorage.insertPausedGame(null, PausedGame(PausedGame.gameId(1, Level.LEVEL_1), 1,
            GameData(null, moves, PlayerColor.WHITE, GameResult.IN_PROCESS, Level.LEVEL_1, 0L)))
        val activity = start(resume = true)
        play(activity, 39, 53) // Qh5xf7#
        settleUntil("the result popup") {
            activity.binding.popupView.findViewById<View>(R.id.clResultPopupRoot)?.visibility == View.VISIBLE
        }
        assertTrue(activity.gameController!!.computeResult().playerOneWon())
    }

    @Test
    fun pausedGameResumes() {
        val first = start(resume = false)
        play(first, 12, 28)
        settleUntil("the computer's reply") { blackPiecesAtHome(first) == 15 && first.gameController!!.isGameOver() }
        // Leave -> pause, as the player does it.
        first.binding.ivLeaveGame.performClick()
        settleUntil("the leave popup") { first.adBinding?.tvPauseCTA?.isShown == true }
        first.adBinding!!.tvPauseCTA.performClick()
        settleUntil("the screen closes") { first.isFinishing }
        assertNotNull(GameStorage.getPausedGame(PausedGame.gameId(1, Level.LEVEL_1)))

        // The dashboard's resume popup starts the screen with extra_resume (ResumeGameCallback, mode 1).
        val resumed = start(resume = true)
        assertEquals(6, resumed.gameController!!.computeScore(false, 28))
        assertEquals(15, blackPiecesAtHome(resumed))
    }
}
