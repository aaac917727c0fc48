/*
 * Closes the draw popup on a "no" answer and logs it; no message is sent and the draw counter
 * stays unchanged.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class DrawPopupNoListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        Analytics.logEvent(
            "askDrawPopupNo",
            "Draw",
            "askDrawPopupNo",
            "askDrawPopupNo"
        )
    }
}
