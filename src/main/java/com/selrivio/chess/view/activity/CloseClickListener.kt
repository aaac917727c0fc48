/*
 * Closes the current popup, logs a close click and passes pending action 2 to the activity; the
 * callback parameters are not used.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class CloseClickListener(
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
        activity.onPendingAction(
            2
        )
    }
}
