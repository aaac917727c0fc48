/*
 * Handles leaving the daily puzzle part way. It closes the popup and quits the game, then logs a
 * left-in-middle event keyed by puzzle id. It also logs a first-result event once per flag, and
 * then calls onPendingAction(2).
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import app.chess.online.DailyPuzzleGame
import com.selrivio.chess.model.Callback
import app.log.ErrorLogger

internal class LeaveInMiddleCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.hidePopup()
        activity.gameController!!.quitGame()
        // The cast throws if the controller is another game type; it runs after quitGame, so the
        // game is already quit by then.
        val puzzle = activity.gameController!! as DailyPuzzleGame
        val id = puzzle.puzzleId
        Analytics.logEvent(
            "DailyPuzzleResult", "DailyPuzzleResult", "LeftInMiddle",
            "LIM_$id"
        )

        // The restart path checks the same flag, so whichever result comes first logs
        // FirstPuzzleResult.
        if (!Analytics.hasFlag(activity, "PREF_FIRSTTIME_PUZZLE_RESULT")) {
            Analytics.logEvent(
                "FirstPuzzleResult", "FirstPuzzleResult",
                "LeftInMiddle", "LIM_$id"
            )
            Analytics.setFlag(activity, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
        }
        // Only a failure in onPendingAction is caught and logged; failures in the earlier steps
        // reach the caller.
        try {
            activity.onPendingAction(2)
        } catch (e: Exception) {
            ErrorLogger.logException(OnlineGamePlayActivity::class.java.simpleName, e)
        }

    }
}
