/*
 * Closes the popup, logs a new-game click and asks the activity to run pending action 8;
 * onPendingAction decides what each number does.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class NewGameClickListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        Analytics.logEvent(
            "OnlineGameNewGameClicked",
            "OnlineGameNewGameClicked",
            "OnlineGameNewGameClicked",
            "OnlineGameNewGameClicked"
        )
        activity.onPendingAction(8)
    }
}
