/*
 * Makes the same calls as CloseClickListener: dismiss the popup, log the close event, then hand
 * pending action 2 to the activity.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class CloseGameListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        Analytics.logEvent(
            "OnlineGameCloseClicked",
            "OnlineGameCloseClicked",
            "OnlineGameCloseClicked",
            "OnlineGameCloseClicked"
        )
        activity.onPendingAction(2)
    }
}
