package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

/**
 * Closes the single player result and shows the board.
 */
class ViewBoardCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        if (!activity.isGameResultShown) {
            Analytics.logEvent("SinglePlayerViewBoardClicked", "SinglePlayerViewBoardClicked", "SinglePlayerViewBoardClicked", "SinglePlayerViewBoardClicked")
            // The result binding must exist here, or this throws; the board's game events are then
            // set on the main binding.
            activity.dismissGameResult(SinglePlayerGamePlayActivity.getResultBinding(activity)!!)
            activity.gameController!!.setOnGameEvent(activity.binding)
        }
    }
}
