package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

/**
 * Closes the single player result and sets up the board for review.
 */
class ReviewGameCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        if (!activity.isGameResultShown) {
            // The result binding must exist here; the board is set up again only after the result
            // is dismissed.
            activity.dismissGameResult(SinglePlayerGamePlayActivity.getResultBinding(activity)!!)
            Analytics.logEvent("SinglePlayerReviewClicked", "SinglePlayerReviewClicked", "SinglePlayerReviewClicked", "SinglePlayerReviewClicked")
            activity.setupBoard()
        }
    }
}
