package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

/**
 * Dismisses the draw popup and logs that the draw was declined.
 */
class DrawDeclinedCallback(private val activity: SinglePlayerGamePlayActivity): Callback {
    /**
     * Only closes the popup and logs; the game itself is left untouched.
     */
    override fun call(vararg params: Any?) {
        activity.dismissPopup()
        Analytics.logEvent("askDrawPopupNo", "Draw", "askDrawPopupNo", "askDrawPopupNo")
    }
}
