/*
 * Starts a new game from the dashboard popup. It hides the popup, deletes the paused game that
 * PausedGame.gameId builds for the mode and the selected difficulty, opens the matching screen and
 * logs the click.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import analytics.Analytics
import app.prefs.GameStorage
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame

class NewGameCallback(
    private val activity: DashboardActivity,
    private val mode: Int
) : Callback {
    override fun call(vararg params: Any?) {
        activity.hidePopup()
        // mode 2 is multiplayer; anything else starts a new single player game
        if (mode == 2) {
            GameStorage.deletePausedGame(
                PausedGame.gameId(
                    2,
                    Level.selectedDifficultyLevel()
                )
            )
            // extra_resume false tells the multiplayer screen not to resume, matching the paused
            // game just deleted.
            activity.startActivity(Intent(activity, MultiPlayerActivity::class.java).also {
                it.putExtra("extra_resume", false)
            })
            Analytics.logEvent(
                "MultiPlayerNewClick",
                "MultiPlayerNewClick",
                "MultiPlayerNewClick",
                "MultiPlayerNewClick"
            )
        } else {
            // Leaving the paused single player game for a new one is counted as a loss at the
            // selected level before that game is deleted.
            Level.selectedDifficultyLevel().increaseSinglePlayerLoseCount()
            GameStorage.deletePausedGame(
                PausedGame.gameId(
                    1,
                    Level.selectedDifficultyLevel()
                )
            )
            // Single player goes through difficulty selection rather than straight into a game.
            activity.startActivity(Intent(activity, DifficultySelectionActivity::class.java))
            Analytics.logEvent(
                "SinglePlayerNewClick",
                "SinglePlayerNewClick",
                "SinglePlayerNewClick",
                "SinglePlayerNewClick"
            )
        }
    }
}
