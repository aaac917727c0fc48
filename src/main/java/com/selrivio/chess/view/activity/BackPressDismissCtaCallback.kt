/*
 * Handles the call-to-action dismissal of the home back-press popup: hides it, logs under the CTA
 * label, then notifies the popup helper.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback

class BackPressDismissCtaCallback(private val activity: DashboardActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.hidePopup()
        Analytics.logEvent(
            "HomeBackPressPopup",
            "HomeBackPressPopup_Dismiss_CTA",
            "HomeBackPressPopup_Dismiss",
            "HomeBackPressPopup_Dismiss"
        )
        activity.popupHelper().onPopupDismissed()
    }
}
