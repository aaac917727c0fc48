package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback
import com.selrivio.chess.view.SettingsView
import analytics.Analytics

/**
 * Opens the settings view after the 3D selection was accepted.
 */
class Show3DSelectionCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        // The popup flag is cleared without dismissing, since settings open inside the same popup
        // view.
        activity.isPopupVisible = false
        // Closing the settings dismisses the popup.
        SettingsView.create(activity, activity.binding.popupView, object : SettingsView.CloseListener {
            override fun onClose() = activity.setPopupVisible()
        }, 1)
        Analytics.logEvent("show3DSelectionYes", "show3DSelection", "show3DSelectionYes", "show3DSelectionYes")
    }
}
