/*
 * Cancels a surrender by closing the popup and logging the refusal; the game goes on and nothing
 * is sent.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

class SurrenderNoListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        Analytics.logEvent(
            "SurrenderNo",
            "Surrender",
            "SurrenderNo",
            "SurrenderNo"
        )
    }
}
