/*
 * Handles leaving a puzzle partway through: it dismisses the popup, quits the game, and logs a
 * LeftInMiddle analytics event labelled LIM_ plus the category prefix and puzzle number. It then
 * runs pending action 2, logging any exception that action throws instead of rethrowing it.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback
import app.log.ErrorLogger

class LeaveGameCallback(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        activity.dismissPopup()
        activity.gameController!!.quitGame()
        val puzzle = activity.selectedPuzzle
        Analytics.logEvent("PuzzleResult", "PuzzleResult", "LeftInMiddle", "LIM_" + puzzle.categoryType.puzzlePrefix() + activity.puzzleNumber)
        // The first-result event is logged only once, because the preference is set right after
        // it.
        if (!Analytics.hasPref(activity, "PREF_FIRSTTIME_PUZZLE_RESULT")) {
            Analytics.logEvent("FirstPuzzleResult", "FirstPuzzleResult", "LeftInMiddle", "LIM_" + puzzle.categoryType.puzzlePrefix() + activity.puzzleNumber)
            Analytics.setPref(activity, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
        }

        try {
            activity.onPendingAction(2)
        } catch (e: Exception) {
            ErrorLogger.logException(OnlineGamePlayActivity::class.java.simpleName, e)
        }
    }
}
