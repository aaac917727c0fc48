/*
 * Leaves an online game. While the computed result is IN_PROCESS, it tells the game play manager
 * to leave and quits the controller's game. In every case it then passes pending action 2 and logs
 * the result as left in the middle.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.GameResult
import analytics.Analytics

class LeaveGameListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        if (activity.gameController!!.computeResult() == GameResult.IN_PROCESS) {
            activity.gamePlayManager?.leaveGame()
            activity.gameController!!.quitGame()

        }

        activity.onPendingAction(2)
        Analytics.logEvent("OnlineResult", "OnlineResult", "OnlineResult_LeftInMiddle","LeftInMiddle");

        // Reported only for the first online result of this install
        if (!Analytics.getBooleanPref(
                activity, "FIRSTTIME_ONLINEPLAYER_RESULT"
            )
        ) {
            Analytics.logEvent("FirstOnlineResult", "FirstOnlineResult", "FirstOnlineResult_LeftInMiddle", "LeftInMiddle");
            // Set right after the first-result event, so later calls skip that event.
            Analytics.setBooleanPref(
                activity, "FIRSTTIME_ONLINEPLAYER_RESULT",
                true
            )
        }
    }
}
