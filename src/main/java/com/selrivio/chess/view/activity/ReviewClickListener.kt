/*
 * Moves from the result popup to reviewing the game. It dismisses the result through its binding,
 * logs the review click and sets up the board again.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class ReviewClickListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        // Ignored while isGameResultHidden is true.
        if (!activity.isGameResultHidden) {
            // resultPopupBinding must be non-null on this path or !! throws.
            activity.dismissGameResult(activity.resultPopupBinding!!)
            Analytics.logEvent(
                "OnlineGameReviewClicked",
                "OnlineGameReviewClicked",
                "OnlineGameReviewClicked",
                "OnlineGameReviewClicked"
            )
            activity.setupBoard()
        }
    }
}
