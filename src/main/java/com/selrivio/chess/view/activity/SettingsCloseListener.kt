/*
 * When settings close, the dashboard's theme is reapplied and its ad-shown flag cleared.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.view.SettingsView

class SettingsCloseListener(
    private val activity: DashboardActivity
) : SettingsView.CloseListener {
    override fun onClose() {
        activity.refreshTheme()
        activity.setAdShown(false)
    }
}
