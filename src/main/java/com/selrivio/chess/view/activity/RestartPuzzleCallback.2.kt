package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback
import logging.ErrorLogger

/**
 * Callback called on restart puzzle clicked
 *
 */

class RestartPuzzleCallback(private val activity: PuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        // Any failure is logged and skips onPendingAction(3), so the restart does not go ahead.
        try {
            activity.hideDialog()
            // A null controller is tolerated here, unlike LeaveGameCallback, which asserts it.
            activity.gameController?.quitGame()
            val puzzle = activity.selectedPuzzle
            Analytics.logEvent("PuzzleResult", "PuzzleResult", "Restarted", "RP_" + puzzle.categoryType.puzzlePrefix() + activity.puzzleNumber)
            // Logged only while the pref is absent; the key is shared with LeaveGameCallback.
            if (!Analytics.hasPref(activity, "PREF_FIRSTTIME_PUZZLE_RESULT")) {
                val puzzle1 = activity.selectedPuzzle
                Analytics.logEvent("FirstPuzzleResult", "FirstPuzzleResult", "Restarted", "RP_" + puzzle1.categoryType.puzzlePrefix() + activity.puzzleNumber)
                Analytics.setPref(activity, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
            }

            activity.onPendingAction(3)
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleGamePlayActivity::class.java.simpleName, e)
        }
    }
}
