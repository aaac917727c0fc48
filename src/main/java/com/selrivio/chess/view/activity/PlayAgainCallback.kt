/*
 * Closes the popup and logs a play-again event, tagged won or lost by the game's computed result,
 * with the puzzle id. It then picks the pending action: 2 after a win, otherwise 3 or 4.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import app.chess.online.DailyPuzzleGame
import com.selrivio.chess.model.Callback

internal class PlayAgainCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.hidePopup()
        // This cast throws for a non-daily controller, after the popup is already closed.
        val puzzle = activity.gameController as DailyPuzzleGame
        val id = puzzle.puzzleId
        val result = activity.gameController!!.computeResult()
        if (result.playerOneWon()) {
            // On a win, onPendingAction runs before logging, so a throw there skips the event.
            activity.onPendingAction(2)
            Analytics.logEvent(
                "DailyPuzzlePlayAgainClicked", "DailyPuzzlePlayAgainClicked",
                "PuzzleWon", "PN_$id"
            )

        } else {
            Analytics.logEvent(
                "DailyPuzzlePlayAgainClicked", "DailyPuzzlePlayAgainClicked",
                "PuzzleLost", "PN_$id"
            )
            // After a loss, maxMoves of 3 or more gives action 3. For example, maxMoves 2 gives
            // action 4.
            if ((activity.gameController!! as DailyPuzzleGame).maxMoves > 2) activity.onPendingAction(3) else activity.onPendingAction(
                4
            )
        }

    }
}
