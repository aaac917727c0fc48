/*
 * Handles the restart choice by closing the popup, recording a loss, logging the result and
 * passing action code 3 to the activity.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.Level
import analytics.Analytics
import app.log.ErrorLogger

/**
 * Restarts the single player game and counts it as a loss.
 */
class RestartGameCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        try {
            activity.dismissPopup()
            Level.selectedDifficultyLevel().increaseSinglePlayerLoseCount()
            Analytics.logEvent("SinglePlayerResult", "SinglePlayerResult", "Restarted", "RS" + SinglePlayerGamePlayActivity.getLevel(activity).key())
            // The first result is logged only once, guarded by a stored flag that saving also
            // uses.
            if (!Analytics.isFlagSet(activity, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
                Analytics.logEvent("FirstSinglePResult", "FirstSinglePResult", "Restarted", "RS" + SinglePlayerGamePlayActivity.getLevel(activity).key())
                Analytics.setFlag(activity, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
            }
            activity.onPendingAction(3)
        } catch (e: Exception) {
            // A failure skips the remaining steps, though the popup may already be closed.
            ErrorLogger.logException(SinglePlayerGamePlayActivity::class.java.simpleName, e)
        }
    }
}
