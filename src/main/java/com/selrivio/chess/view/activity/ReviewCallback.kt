/*
 * Closes the daily puzzle's result sheet, logs a review click and rebuilds the board through
 * setupBoard.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback

internal class ReviewCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        // Does nothing while isGameResultHidden is true, and resultBinding must be non-null.
        if (activity.isGameResultHidden) return
        val sheet = activity.resultBinding
        // The !! throws on a null sheet before the event is logged or the board is set up.
        activity.dismissGameResult(sheet!!)
        Analytics.logEvent(
            "DailyPuzzleReviewClicked", "DailyPuzzleReviewClicked",
            "DailyPuzzleReviewClicked", "DailyPuzzleReviewClicked"
        )
        // Unlike the view-board path, this path calls setupBoard rather than setOnGameEvent.
        activity.setupBoard()
    }
}
