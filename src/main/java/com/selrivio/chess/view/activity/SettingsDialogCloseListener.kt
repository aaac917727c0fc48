package com.selrivio.chess.view.activity

import com.selrivio.chess.view.SettingsView

class SettingsDialogCloseListener(
    private val activity: DashboardActivity
) : SettingsView.CloseListener {
    /**
     * Reapplies the theme after the settings dialog closes and clears the ad-shown flag.
     */
    override fun onClose() {
        activity.refreshTheme()
        activity.setAdShown(false)
    }
}
