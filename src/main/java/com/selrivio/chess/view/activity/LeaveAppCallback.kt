/*
 * Handles the leave choice of the home back-press popup: logs it, clears the application's current
 * activity, hides the dashboard content and finishes the dashboard.
 */
package com.selrivio.chess.view.activity

import android.view.View
import analytics.Analytics
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.model.Callback

class LeaveAppCallback(private val activity: DashboardActivity) : Callback {
    override fun call(vararg params: Any?) {
        Analytics.logEvent(
            "HomeBackPressPopup",
            "HomeBackPressPopup_Leave",
            "HomeBackPressPopup_Leave",
            "HomeBackPressPopup_Leave"
        )
        SelriVioApplication.getInstance().setActivity(null)
        activity.binding.contentLayout.visibility = View.INVISIBLE
        activity.finish()
    }
}
