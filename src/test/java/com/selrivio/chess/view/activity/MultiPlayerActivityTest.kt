/*
 * Drives the two-player screen, where both sides move on one device, through Robolectric. `start`
 * builds the screen with the resume extra and waits until its board accepts input. `play` then
 * taps each from/to pair and waits until the ply count has risen by one and input is back, or the
 * game is over. `topViewAt` hit-tests the board container's layers to find the view drawn last
 * over a square. The tests check that a moved piece is drawn on top, play a short game to mate and
 * its result popup, and pause a game through the leave popup so that a second screen, started with
 * resume set, rebuilds the same position from GameStorage.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.prefs.GameStorage
import com.selrivio.chess.R
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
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

    /**
     * The returned screen already has a controller and accepts input, so a test's first taps meet
     * a board that is set up.
     */
    private fun start(resume: Boolean): MultiPlayerActivity {
        val intent = Intent(app, MultiPlayerActivity::class.java).putExtra("extra_resume", resume)
        val activity = Robolectric.buildActivity(MultiPlayerActivity::class.java, intent).setup().get()
        // `?.` and `== true` treat a controller that is still null right after setup() as not
        // ready, rather than failing.
        settleUntil("the board") { activity.gameController?.isInputEnabled() == true }
        return activity
    }

    /** Each side moves in turn on the same device. */
    private fun play(activity: MultiPlayerActivity, vararg moves: Pair<Int, Int>) {
        for ((from, to) in moves) {
            // The ply count is read before the two taps, and the wait compares against it: 0
            // before e4 must become 1, then 1 before e5 must become 2.
            val plies = activity.gameController!!.getMoveNumber(false)
            activity.handleBoardTouch(tapEvent(activity, from))
            activity.handleBoardTouch(tapEvent(activity, to))
            settleUntil("move $from-$to") {
                // The second alternative lets the wait end on a finished game as well as on
                // restored input, as after the mating Qh4 in twoPlayerGameToMate.
                activity.gameController!!.getMoveNumber(false) == plies + 1 &&
                    (activity.gameController!!.isInputEnabled() || activity.gameController!!.computeResult().isFinished())
            }
        }
    }

    /** The view drawn last over the centre of square sq: the board's layers in drawing order, each one's views in order. */
    private fun topViewAt(activity: MultiPlayerActivity, sq: Int): View? {
        val centre = activity.gameController!!.getSquare(sq).centerPoint
        val container = activity.binding.boardContainer
        // Layers are sorted by z, and sortedBy keeps child order for equal z. Their children are
        // flattened in order, so the last hit is the view drawn on top. Only ViewGroup children
        // count as layers. The hit test is half-open, so a centre on a view's right or bottom edge
        // falls outside it.
        return (0 until container.childCount).map { container.getChildAt(it) }.sortedBy { it.z }
            .filterIsInstance<ViewGroup>().flatMap { layer -> (0 until layer.childCount).map { layer.getChildAt(it) } }
            .lastOrNull { it.isShown && centre.x >= it.x && centre.x < it.x + it.width && centre.y >= it.y && centre.y < it.y + it.height }
    }

    @Test
    fun movedPieceIsDrawnOnTopOfItsNewSquare() {
        val activity = start(resume = false)
        play(activity, 12 to 28, 52 to 36) // e4 e5
        // The piece that landed on square 36 by e5 must be the very view found on top there, not a
        // square or highlight view above it.
        val piece = activity.gameController!!.getSquare(36).piece
        assertNotNull(piece)
        assertSame(piece, topViewAt(activity, 36))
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
        // A finished game that is neither drawn nor won by player one leaves the other side as the
        // winner, which is the side that played Qh4.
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
        // The stored game's key is built from 2 and the difficulty level selected now, so the
        // check holds whatever level an earlier test left selected.
        assertNotNull(GameStorage.getPausedGame(PausedGame.gameId(2, Level.selectedDifficultyLevel())))

        val resumed = start(resume = true)
        // After resuming, squares 28 and 36 must hold the states that e4 and e5 left there before
        // the pause.
        assertEquals(6, resumed.gameController!!.getSquareState(false, 28))
        assertEquals(12, resumed.gameController!!.getSquareState(false, 36))
    }
}
