package com.selrivio.chess.view.activity

import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.SettingsView

/**
 * Activate this callback when player closes the settings view.
 */
class SettingsCloseListener(private val activity: SinglePlayerGamePlayActivity) : SettingsView.CloseListener {
    override fun onClose() {
        activity.dismissPopup()
        activity.gameController?.showHints()
        // The theme is reapplied only when the selection differs from the activity's current one.
        if (activity.selectedTheme != AppTheme.getThemesById()) {
            activity.applyTheme()
        }
    }
}
