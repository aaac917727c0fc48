/*
 * Closes a shown game result and hands the board back to game events, on either the daily puzzle
 * screen or the puzzle screen. The screen depends on which public constructor built the callback.
 * Both paths return early while the result is hidden, then log a click event and dismiss the
 * result sheet. Last, they call setOnGameEvent with the activity's binding.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback

/**
 * Closes the result and shows the board: the daily puzzle's or the puzzle's.
 */
internal class ViewBoardCallback private constructor(
    private val daily: DailyPuzzleGamePlayActivity?,
    private val puzzle: PuzzleGamePlayActivity?
) : Callback {
    constructor(activity: DailyPuzzleGamePlayActivity) : this(activity, null)

    constructor(activity: PuzzleGamePlayActivity) : this(null, activity)

    override fun call(vararg params: Any) {
        if (puzzle != null) {
            viewPuzzleBoard(puzzle)
            return
        }
        val activity = daily!!
        // Does nothing while isGameResultHidden is true.
        if (activity.isGameResultHidden) return
        Analytics.logEvent(
            "DailyPuzzleViewBoardClicked", "DailyPuzzleViewBoardClicked",
            "DailyPuzzleViewBoardClicked", "DailyPuzzleViewBoardClicked"
        )
        // The event is logged before the !! below, so a null sheet throws after the event is
        // already logged.
        val sheet = activity.resultBinding
        activity.dismissGameResult(sheet!!)
        // setOnGameEvent runs only after the sheet has been dismissed.
        activity.gameController!!.setOnGameEvent(activity.binding)
    }

    private fun viewPuzzleBoard(activity: PuzzleGamePlayActivity) {
        // Does nothing while isGameResultHidden is true.
        if (activity.isGameResultHidden) return
        Analytics.logEvent(
            "PuzzleViewBoardClicked",
            "PuzzleViewBoardClicked",
            "PuzzleViewBoardClicked",
            "PuzzleViewBoardClicked"
        )
        // This follows the same order as the daily path, logging a PuzzleViewBoardClicked event
        // instead.
        activity.dismissGameResult(activity.resultBinding!!)
        activity.gameController!!.setOnGameEvent(activity.binding)
    }
}
