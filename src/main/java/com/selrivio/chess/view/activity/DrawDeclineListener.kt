/*
 * Declines a draw request: closes the popup, sends a decline chat message when a game play manager
 * exists, and logs the decline.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class DrawDeclineListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        activity.gamePlayManager?.sendChatMessage("Declined Draw  Request!!")
        Analytics.logEvent(
            "DrawDeclineYou",
            "Draw",
            "DrawDeclineYou",
            "DrawDeclineYou"
        )
    }
}
