/*
 * Closes the popup, logs play-again with the constructor's level appended, and passes pending
 * action 3. For example, level 2 logs "OnlineGamePlayAgainClicked_2".
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class PlayAgainLevelListener(
    private val activity: OnlineGamePlayActivity,
    private val level: Int
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        Analytics.logEvent(
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked",
            "OnlineGamePlayAgainClicked_" + level,
            "OnlineGamePlayAgainClicked_" + level
        )
        activity.onPendingAction(3)
    }
}
