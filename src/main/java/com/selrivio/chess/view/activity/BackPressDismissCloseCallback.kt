/*
 * Handles the close control of the home back-press popup: hides the popup, logs a dismissal under
 * the close label, then notifies the popup helper.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback

class BackPressDismissCloseCallback(private val activity: DashboardActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.hidePopup()
        Analytics.logEvent(
            "HomeBackPressPopup",
            "HomeBackPressPopup_Dismiss_Close",
            "HomeBackPressPopup_Dismiss",
            "HomeBackPressPopup_Dismiss"
        )
        activity.popupHelper().onPopupDismissed()
    }
}
