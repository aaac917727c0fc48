/*
 * Logs the plain play-again event and passes pending action 8 without dismissing the popup, the
 * same calls PlayAgainClickListener makes.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class PlayAgainTrackListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        Analytics.logEvent(
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked"
        )
        activity.onPendingAction(8)
    }
}
