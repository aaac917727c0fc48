/*
 * Handles a draw request tap and does nothing once the computed result is finished. Otherwise it
 * shows the draw offer while fewer than three requests were counted, or a long limit toast and a
 * log event.
 */
package com.selrivio.chess.view.activity

import app.resources.StringRes
import android.widget.Toast
import com.selrivio.chess.model.Callback
import analytics.Analytics

class DrawRequestListener(
    private val activity: OnlineGamePlayActivity
) : Callback {
    override fun call(vararg params: Any?) {
        if (!activity.gameController!!.computeResult().isFinished()) {
            // AskDrawListener raises this counter after each confirmed request, so a value of 3
            // means three requests were sent.
            if (activity.getDrawRequestCount() < 3) {
                activity.showDrawOffer()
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
}
