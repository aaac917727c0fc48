/*
 * Confirms a draw request in an online game. It closes the popup, then sends a chat message, logs
 * the request, raises the activity's draw counter and shows a short toast, but only while the
 * counter is under three. From three on, it shows a long limit toast and logs the refusal instead.
 */
package com.selrivio.chess.view.activity

import app.resources.StringRes
import android.widget.Toast
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.GameResult
import analytics.Analytics

class AskDrawListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        // A draw may be requested at most three times per game
        if (activity.getDrawRequestCount() < 3) {
            // DRAW_50 and DRAW_REP each get their own wording; every other result sends the
            // generic message.
            if (activity.gameController!!.result == GameResult.DRAW_50) {
                activity.gamePlayManager?.sendChatMessage("Asking for without result moves Draw!?")
            } else if (activity.gameController!!.result == GameResult.DRAW_REP) {
                activity.gamePlayManager?.sendChatMessage("Asking for Threefold repetition Draw!?")
            } else {
                activity.gamePlayManager?.sendChatMessage("Asking for  Draw!?")
            }

            // Logged before the increment, so the first request reports "0 time".
            Analytics.logEvent("askDrawPopupNo", "Draw", "askDrawPopupNo", "${activity.getDrawRequestCount()} time"
            )

            // Raised even when gamePlayManager is null and no message went out.
            activity.setDrawRequestCount(activity.getDrawRequestCount() + 1)
            Toast.makeText(
                activity,
                activity.getString(StringRes.drawRequestSent),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                activity,
                activity.getString(StringRes.drawLimitReached),
                Toast.LENGTH_LONG
            ).show()

            Analytics.logEvent("askDrawLimitCrossed", "Draw", "askDrawLimitCrossed","${activity.getDrawRequestCount()} time"
            )

        }
    }
}
