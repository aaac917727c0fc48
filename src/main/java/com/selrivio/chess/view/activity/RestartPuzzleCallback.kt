/*
 * Restarts a puzzle from either the daily puzzle screen or the puzzle screen. The private
 * constructor sits behind two public ones, which leaves exactly one activity set. Both paths close
 * the popup and quit the current game. They then log a Restarted event, plus a FirstPuzzleResult
 * event once per flag, and ask the activity for a pending action. Each path wraps all of its steps
 * in one try, so any exception is logged and the remaining steps, including the pending action,
 * are skipped.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import app.chess.online.DailyPuzzleGame
import com.selrivio.chess.model.Callback
import app.log.ErrorLogger

internal class RestartPuzzleCallback private constructor(
    private val daily: DailyPuzzleGamePlayActivity?,
    private val puzzle: PuzzleGamePlayActivity?
) : Callback {
    constructor(activity: DailyPuzzleGamePlayActivity) : this(activity, null)

    constructor(activity: PuzzleGamePlayActivity) : this(null, activity)

    override fun call(vararg params: Any) {
        if (puzzle != null) {
            restartPuzzle(puzzle)
            return
        }
        val activity = daily!!
        try {
            // The cast comes first, so a non-daily controller fails before the popup is closed or
            // the game quit.
            val puzzle = activity.gameController as DailyPuzzleGame
            val id = puzzle.puzzleId
            activity.hidePopup()
            // The safe call skips quitGame on a null controller. In that case, though, the cast
            // above has already thrown, since null cannot be cast to the non-null DailyPuzzleGame.
            activity.gameController?.quitGame()
            Analytics.logEvent(
                "DailyPuzzleResult", "DailyPuzzleResult",
                "Restarted", "RP_$id"
            )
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
            // This is the same choice as after a loss in play again: maxMoves above 2 gives action
            // 3, otherwise action 4.
            if ((activity.gameController!! as DailyPuzzleGame).maxMoves > 2) activity.onPendingAction(3) else activity.onPendingAction(
                4
            )
        } catch (e: Exception) {
            ErrorLogger.logException(
                DailyPuzzleGamePlayActivity::class.java.simpleName, e
            )
        }

    }

    /**
     * The puzzle screen's restart. Any failure is logged and skips onPendingAction(3), so the
     * restart does not go ahead.
     */
    private fun restartPuzzle(activity: PuzzleGamePlayActivity) {
        try {
            activity.dismissPopup()
            activity.gameController?.quitGame()
            val puzzle = activity.selectedPuzzle
            // The event label joins RP_, the category's puzzlePrefix and puzzleNumber.
            Analytics.logEvent("PuzzleResult", "PuzzleResult", "Restarted", "RP_" + puzzle.categoryType.puzzlePrefix() + activity.puzzleNumber)
            // This path checks the flag with hasPref and setPref, while the daily path uses
            // hasFlag and setFlag on the same key name.
            if (!Analytics.hasPref(activity, "PREF_FIRSTTIME_PUZZLE_RESULT")) {
                Analytics.logEvent("FirstPuzzleResult", "FirstPuzzleResult", "Restarted", "RP_" + puzzle.categoryType.puzzlePrefix() + activity.puzzleNumber)
                Analytics.setPref(activity, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
            }
            // The puzzle screen asks for action 3 with no maxMoves check.
            activity.onPendingAction(3)
        } catch (e: Exception) {
            ErrorLogger.logException(PuzzleGamePlayActivity::class.java.simpleName, e)
        }
    }
}
