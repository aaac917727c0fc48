/*
 * Handles the save choice by closing the popup, pausing the controller, logging the save and
 * passing action code 2 to the activity.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics
import app.log.ErrorLogger

/**
 * Pauses the currently running single player game and logs it as saved.
 */
class SaveGameCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        activity.gameController!!.pause()
        Analytics.logEvent("SinglePlayerResult", "SinglePlayerResult", "Save", "Save" + SinglePlayerGamePlayActivity.getLevel(activity).key())
        // The first-result flag is shared with restarting, so only one of them is logged as first.
        if (!Analytics.isFlagSet(activity, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
            Analytics.logEvent("FirstSinglePResult", "FirstSinglePResult", "Save", "Save" + SinglePlayerGamePlayActivity.getLevel(activity).key())
            Analytics.setFlag(activity, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
        }
        // Only the hand-off is guarded, so earlier failures reach the caller.
        try {
            activity.onPendingAction(2)
        } catch (e: Exception) {
            ErrorLogger.logException(OnlineGamePlayActivity::class.java.simpleName, e)
        }
    }
}
