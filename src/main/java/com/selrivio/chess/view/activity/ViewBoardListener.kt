/*
 * Shows the board behind the result popup, acting only while isGameResultHidden is false. It logs
 * the click, dismisses the result through its binding, then registers the activity's binding with
 * the controller for game events.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class ViewBoardListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        // Runs only while isGameResultHidden is false; resultPopupBinding must then be non-null or
        // !! throws.
        if (!activity.isGameResultHidden) {
            Analytics.logEvent(
                "OnlineGameViewBoardClicked",
                "OnlineGameViewBoardClicked",
                "OnlineGameViewBoardClicked",
                "OnlineGameViewBoardClicked"
            )
            activity.dismissGameResult(activity.resultPopupBinding!!)
            // Runs after the dismissal, so game events go to the board binding once the popup is
            // gone.
            activity.gameController!!.setOnGameEvent(activity.binding)
        }
    }
}
