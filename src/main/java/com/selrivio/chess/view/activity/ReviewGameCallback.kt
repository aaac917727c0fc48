package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback

class ReviewGameCallback constructor(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        // Ignored while isGameResultHidden is true; otherwise the result is dismissed before
        // onGameOver runs.
        if (activity.isGameResultHidden) return
        activity.dismissGameResult(activity.resultBinding!!)
        Analytics.logEvent("PuzzleReviewClicked", "PuzzleReviewClicked", "PuzzleReviewClicked", "PuzzleReviewClicked")
        activity.onGameOver()
    }
}
