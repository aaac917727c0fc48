/*
 * Logs a play-again click and passes pending action 8 to the activity without calling
 * dismissPopup, so the popup is left to that action.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class PlayAgainClickListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        Analytics.logEvent(
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked"
        )
        activity.onPendingAction(
            8
        )
    }
}
