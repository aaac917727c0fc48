package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import analytics.Analytics

/**
 * Activate this callback when user wants to decline 3D.
 */
class Decline3DSelectionCallback(private val activity: SinglePlayerGamePlayActivity): Callback {
    override fun call(vararg params: Any?) {
        // Declining only closes the popup; settings are not opened, unlike the accept path.
        activity.dismissPopup()
        Analytics.logEvent("show3DSelectionNo", "show3DSelection", "show3DSelectionNo", "show3DSelectionNo")
    }
}
