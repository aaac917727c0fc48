package com.selrivio.chess.view.activity

import analytics.Analytics
import app.chess.online.DailyPuzzleGame
import com.selrivio.chess.model.Callback
import logging.ErrorLogger

/**
 * Restarts the current puzzle. Any exception is logged and swallowed, so the popup may already be
 * hidden.
 */
internal class RestartPuzzleCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        try {
            val puzzle = activity.gameController as DailyPuzzleGame
            val id = puzzle.puzzleId
            activity.hidePopup()
            activity.gameController?.quitGame()
            Analytics.logEvent(
                "DailyPuzzleResult", "DailyPuzzleResult",
                "Restarted", "RP_$id"
            )
            // FirstPuzzleResult is logged only while the flag is unset, and setting it here
            // suppresses later logs.
            if (!Analytics.hasFlag(
                    activity,
                    "PREF_FIRSTTIME_PUZZLE_RESULT"
                )
            ) {
                Analytics.logEvent(
                    "FirstPuzzleResult", "FirstPuzzleResult",
                    "Restarted", "RP_$id"
                )
                Analytics.setFlag(
                    activity,
                    "PREF_FIRSTTIME_PUZZLE_RESULT", true
                )
            }
            // Pending action 3 is used when maxMoves exceeds 2, otherwise 4.
            if ((activity.gameController!! as DailyPuzzleGame).maxMoves > 2) activity.onPendingAction(3) else activity.onPendingAction(
                4
            )
        } catch (e: Exception) {
            ErrorLogger.logException(
                DailyPuzzleGamePlayActivity::class.java.simpleName, e
            )
        }

    }
}
