/*
 * Dismisses the popup and picks the puzzle to play next, logging a matching analytics event. After
 * a win it takes the id in text; after a loss it keeps the current id. It then runs pending action
 * 3 or 4, depending on the ad counter.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.Callback

class NextPuzzleCallback(
    private val activity: PuzzleGamePlayActivity,
    private val text: String?
) : Callback {

    override fun call(vararg params: Any) {
        activity.dismissPopup()
        val playerOneWon: Boolean = activity.gameController!!.computeResult().playerOneWon()
        // A win with no next id takes pending action 2 and returns, so the text!! below only runs
        // with a non-empty id.
        if (playerOneWon) {
            if (text.isNullOrEmpty()) {
                activity.onPendingAction(2)
                return
            }
        }
        activity.selectedPuzzleId =
            if (activity.gameController!!.computeResult().playerOneWon()) {
                val puzzle = activity.selectedPuzzle
                Analytics.logEvent(
                    "PuzzleNextPlayClicked",
                    "PuzzleNextPlayClicked",
                    "PuzzleNextPlayClicked",
                    "PN_" + puzzle.categoryType.puzzlePrefix() + activity.puzzleNumber
                )
                text!!
            } else {
                val puzzle = activity.selectedPuzzle
                Analytics.logEvent(
                    "PuzzlePlayAgainClicked",
                    "PuzzlePlayAgainClicked",
                    "PuzzlePlayAgainClicked",
                    "PA_" + puzzle.categoryType.puzzlePrefix() + activity.puzzleNumber
                )
                activity.selectedPuzzleId
            }
        val afterAdCount = activity.puzzlesAfterAd
        val puzzle = activity.selectedPuzzle
        // Example: with a configured count of 5, a counter of 5 is reset to 0 and takes action 3;
        // a counter of 4 takes action 4 and is not changed here.
        if (afterAdCount == RemoteConfigHelper.getPuzzleCountForAd(puzzle.categoryType)) {
            activity.puzzlesAfterAd = 0
            activity.onPendingAction(3)
        } else {
            activity.onPendingAction(4)
        }
    }
}
