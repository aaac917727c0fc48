package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.Level
import analytics.Analytics

/**
 * Starts a new single player game, moving to the next level if player one won.
 */
class PlayAgainCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        Analytics.logEvent("SinglePlayerPlayAgainClicked", "SinglePlayerPlayAgainClicked", "SinglePlayerPlayAgainClicked", "SinglePlayerPlayAgainClicked")
        // Only a player one win moves to the next level; any other result replays the same level.
        if (activity.gameController!!.computeResult().playerOneWon()) {
            Level.setDifficultyLevel(Level.selectedDifficultyLevel().nextLevel())
        }
        activity.onPendingAction(3)
    }
}
