/*
 * Confirms a surrender. It hides the popup, quits the game on the controller (which must be an
 * OnlineGame or the cast throws), marks the game finished and logs it. It then reports a
 * resignation with no move and ends the game.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.GameResult
import analytics.Analytics
import app.chess.online.OnlineGame

class SurrenderYesListener(
    private val activity: OnlineGamePlayActivity
) : Callback {


    override fun call(vararg params: Any?) {
        activity.setPopupVisible(false)

        (activity.gameController!! as OnlineGame).quitGame()

        activity.gamePlayManager?.setGameFinished(true)
        Analytics.logEvent(
            "SurrenderYes",
            "Surrender",
            "SurrenderYes",
            "SurrenderYes"
        )
        // The result is fixed to PLAYER_ONE_RESIGN whatever the controller holds.
        activity.sendOnlineMoveCallback(
            null,
            GameResult.PLAYER_ONE_RESIGN
        )
        activity.endGame()
    }
}
