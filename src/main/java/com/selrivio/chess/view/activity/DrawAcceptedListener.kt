/*
 * Ends an online game as a draw. It hides the popup, turns the given SDK result method into a game
 * result and finishes the game with it, marks the game finished, reports the result with no move,
 * and ends the game.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.sdk.entity.SDKGameResultMethod
import analytics.Analytics
import app.chess.online.OnlineGame

class DrawAcceptedListener(
    private val activity: OnlineGamePlayActivity,
    private val sdkMethod: SDKGameResultMethod
) : Callback {

    override fun call(vararg params: Any?) {
        activity.setPopupVisible(false)

        // gameController must be an OnlineGame or this cast throws.
        val result = (activity.gameController!! as OnlineGame).toGameResult(sdkMethod)
        (activity.gameController!! as OnlineGame).finishWith(result)

        activity.gamePlayManager?.setGameFinished(true)
        Analytics.logEvent(
            "DrawAccepted",
            "Draw",
            "DrawAccepted",
            "DrawAccepted"
        )
        activity.sendOnlineMoveCallback(null, result)
        activity.endGame()
    }
}
