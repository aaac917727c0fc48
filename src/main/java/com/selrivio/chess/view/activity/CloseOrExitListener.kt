package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class CloseOrExitListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        // When the result has been hidden it is shown again instead of closing; otherwise dismiss
        // and pending action 2.
        if (!activity.isGameResultHidden) {
            activity.dismissPopup()
            activity.onPendingAction(2)
            Analytics.logEvent(
                "OnlineGameCloseClicked",
                "OnlineGameCloseClicked",
                "OnlineGameCloseClicked",
                "OnlineGameCloseClicked"
            )
        } else {
            activity.showGameResult(activity.resultPopupBinding!!)
        }
    }
}
