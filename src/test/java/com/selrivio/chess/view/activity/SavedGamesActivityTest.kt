package com.selrivio.chess.view.activity

import androidx.recyclerview.widget.RecyclerView
import app.prefs.GameStorage
import com.selrivio.chess.R
import com.selrivio.chess.model.GameData
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.SavedGame
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

// A phone-sized screen: the default 320x470 dp leaves the board no height.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class SavedGamesActivityTest {

    @Test
    fun savedGameIsListedAndReplayedMoveByMove() {
        val moves = listOf(START_FEN, " f3 e5 g4 Qh4", "0")
        GameStorage.insertSavedGame(null, SavedGame(0, "LM_test", 2,
            GameData(null, moves, PlayerColor.WHITE, GameResult.PLAYER_TWO_MATE, Level.LEVEL_1, 0L), System.currentTimeMillis()))

        val list = Robolectric.buildActivity(SavedGamesActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvSavedGames)!!
        settleUntil("the list") { rows.findViewHolderForAdapterPosition(1) != null }
        // Row 0 is the day's header, row 1 the game.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(SavedGameReviewActivity::class.java.name, opened.component!!.className)

        val review = Robolectric.buildActivity(SavedGameReviewActivity::class.java, opened).setup().get()
        settleUntil("the review board") { review.gameController?.getMoveNumber(false) == 4 }
        val game = review.gameController!!
        // Back to the start, then forward one move at a time to the mate.
        while (game.getMoveNumber(true) > 0) step(review, review.binding.ivPrevMove, -1)
        repeat(4) { step(review, review.binding.ivNextMove, 1) }
        assertEquals(8, game.getSquareState(true, 31)) // the black queen on h4
        // The move buttons showing left the board its size: its squares stay centred where the frame is drawn.
        assertEquals(review.binding.boardView.height / 2f, (game.getSquare(0).centerPoint.y + game.getSquare(63).centerPoint.y) / 2, 1f)
    }

    private fun step(review: SavedGameReviewActivity, button: android.view.View, by: Int) {
        val at = review.gameController!!.getMoveNumber(true)
        button.performClick()
        settleUntil("step to ${at + by}") {
            review.gameController!!.getMoveNumber(true) == at + by && !review.prevMoveUsed
        }
    }
}
