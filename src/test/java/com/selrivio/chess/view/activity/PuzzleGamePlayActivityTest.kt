/*
 * Loads the bundled puzzles and opens puzzle m1_1, a mate in one with a single move allowed, by
 * its id and number. It then waits until player one may move. `playToResult` taps a from square
 * and a to square and waits for the result popup. Each test reads the puzzle's stored win and loss
 * counts before its move, then checks that exactly one of them rose by one: a win for Ra1-a8,
 * which solves the puzzle, and a loss for Ra1-a2, which spends the one allowed move without mate.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.view.View
import app.prefs.PuzzleDao
import app.puzzle.sync.PuzzleSync
import com.selrivio.chess.R
import com.selrivio.chess.model.PlayerPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PuzzleGamePlayActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** m1_1 of the bundled puzzles: 6k1/5ppp/8/8/8/8/5PPP/R5K1 w, one move allowed, Ra1-a8 mates. */
    private fun startMateInOne(): PuzzleGamePlayActivity {
        // The bundled set is loaded first so that the id m1_1 is in storage when the screen is
        // built from it.
        PuzzleSync.loadDefaultPuzzles(app)
        val intent = Intent(app, PuzzleGamePlayActivity::class.java)
            .putExtra(PuzzleGamePlayActivity.extraPuzzleIdKey, "m1_1")
            .putExtra(PuzzleGamePlayActivity.extraPuzzleNumKey, 1)
        val activity = Robolectric.buildActivity(PuzzleGamePlayActivity::class.java, intent).setup().get()
        // Waiting for player one's turn as well as for input keeps the first tap from arriving
        // before the player is to move.
        settleUntil("the player's turn") {
            activity.gameController?.let { it.isInputEnabled() && it.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE } == true
        }
        return activity
    }

    private fun playToResult(activity: PuzzleGamePlayActivity, from: Int, to: Int) {
        // From the moves named in the comments, square 0 is a1, 8 is a2 and 56 is a8. The first
        // tap picks the piece and the second gives its target.
        activity.onBoardTouch(tapEvent(activity, from))
        activity.onBoardTouch(tapEvent(activity, to))
        settleUntil("the result popup") {
            activity.binding.popupView.findViewById<View>(R.id.clResultPopupRoot)?.visibility == View.VISIBLE
        }
    }

    @Test
    fun mateInOneIsSolvedAndRecorded() {
        val activity = startMateInOne()
        // Counts are compared with this snapshot, not with zero, so results recorded earlier in
        // the same store do not matter.
        val before = PuzzleDao.getUserPuzzleData("m1_1")
        playToResult(activity, 0, 56)
        assertTrue(activity.gameController!!.computeResult().playerOneWon())
        assertEquals(app.getString(R.string.puzzleSolved), activity.resultBinding!!.tvResultTitle.text.toString())
        // The count is written after the popup shows, so the test waits for it rather than reading
        // it once.
        settleUntil("the win recorded") { PuzzleDao.getUserPuzzleData("m1_1").winCount == before.winCount + 1 }
        assertEquals(before.loseCount, PuzzleDao.getUserPuzzleData("m1_1").loseCount)
    }

    @Test
    fun wrongLineIsLostAtTheMoveLimit() {
        val activity = startMateInOne()
        val before = PuzzleDao.getUserPuzzleData("m1_1")
        playToResult(activity, 0, 8) // Ra1-a2: the one move is spent without mate
        // The move limit ends the game without player one winning.
        assertFalse(activity.gameController!!.computeResult().playerOneWon())
        settleUntil("the loss recorded") { PuzzleDao.getUserPuzzleData("m1_1").loseCount == before.loseCount + 1 }
        assertEquals(before.winCount, PuzzleDao.getUserPuzzleData("m1_1").winCount)
    }
}
