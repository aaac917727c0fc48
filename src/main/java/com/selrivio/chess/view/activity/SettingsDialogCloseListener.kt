package com.selrivio.chess.view.activity

import com.selrivio.chess.view.SettingsView

class SettingsDialogCloseListener(
    private val activity: DashboardActivity
) : SettingsView.CloseListener {
    /**
     * Removes the settings dialog, reapplies the theme and clears the ad-shown flag.
     */
    override fun onClose() {
        activity.dismissPopup()
        activity.refreshTheme()
        activity.setAdShown(false)
    }
}
