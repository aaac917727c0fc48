package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Dismisses the popup.
 */
class HideDialogCallback(private val activity: SinglePlayerGamePlayActivity): Callback {
    /**
     * Only dismisses the popup; no game or analytics state changes.
     */
    override fun call(vararg params: Any?) {
        activity.dismissPopup()
    }
}
