package com.selrivio.chess.view.activity

import android.content.Intent
import android.view.View
import app.prefs.GameStorage
import com.selrivio.chess.R
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

// A phone-sized screen: the default 320x470 dp leaves the board no height.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class MultiPlayerActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun start(resume: Boolean): MultiPlayerActivity {
        val intent = Intent(app, MultiPlayerActivity::class.java).putExtra("extra_resume", resume)
        val activity = Robolectric.buildActivity(MultiPlayerActivity::class.java, intent).setup().get()
        settleUntil("the board") { activity.gameController?.isGameOver() == true }
        return activity
    }

    /** Each side moves in turn on the same device. */
    private fun play(activity: MultiPlayerActivity, vararg moves: Pair<Int, Int>) {
        for ((from, to) in moves) {
            val plies = activity.gameController!!.getTimerSeconds(false)
            activity.handleBoardTouch(tapEvent(activity, from))
            activity.handleBoardTouch(tapEvent(activity, to))
            settleUntil("move $from-$to") {
                activity.gameController!!.getTimerSeconds(false) == plies + 1 &&
                    (activity.gameController!!.isGameOver() || activity.gameController!!.computeResult().isFinished())
            }
        }
    }

    @Test
    fun twoPlayerGameToMate() {
        val activity = start(resume = false)
        play(activity, 13 to 21, 52 to 36, 14 to 30, 59 to 31) // f3 e5 g4 Qh4#
        settleUntil("the result popup") {
            activity.binding.popupView.findViewById<View>(R.id.clResultPopupRoot)?.visibility == View.VISIBLE
        }
        val result = activity.gameController!!.computeResult()
        assertTrue(result.isFinished())
        assertFalse(result.isDraw() || result.playerOneWon())
    }

    @Test
    fun pausedGameResumes() {
        val first = start(resume = false)
        play(first, 12 to 28, 52 to 36) // e4 e5
        first.binding.ivLeaveGame.performClick()
        settleUntil("the leave popup") { first.adBinding?.tvPauseCTA?.isShown == true }
        first.adBinding!!.tvPauseCTA.performClick()
        settleUntil("the screen closes") { first.isFinishing }
        assertNotNull(GameStorage.getPausedGame(PausedGame.gameId(2, Level.selectedDifficultyLevel())))

        val resumed = start(resume = true)
        assertEquals(6, resumed.gameController!!.computeScore(false, 28))
        assertEquals(12, resumed.gameController!!.computeScore(false, 36))
    }
}
