package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics
import logging.ErrorLogger

/**
 * Quits the single player game and logs it as left in the middle.
 */
class LeaveGameCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        // The game is quit before logging, and the result is recorded as left in the middle for
        // the current level.
        activity.gameController!!.quitGame()
        Analytics.logEvent("SinglePlayerResult", "SinglePlayerResult", "LeftInMiddle", "LIM" + SinglePlayerGamePlayActivity.getLevel(activity).key())
        if (!Analytics.isFlagSet(activity, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
            Analytics.logEvent("FirstSinglePResult", "FirstSinglePResult", "LeftInMiddle", "LIM" + SinglePlayerGamePlayActivity.getLevel(activity).key())
            Analytics.setFlag(activity, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
        }
        // Only the pending action is guarded; if it throws, the error is logged and the game stays
        // quit.
        try {
            activity.onPendingAction(2)
        } catch (e: Exception) {
            ErrorLogger.logException(OnlineGamePlayActivity::class.java.simpleName, e)
        }
    }
}
