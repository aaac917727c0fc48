package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Dismisses the popup of a game screen (puzzle or single player game).
 */
class HideDialogCallback(private val activity: BaseGamePlayActivity) : Callback {

    /**
     * Only hides the current dialog; params are ignored, and no game or analytics state changes.
     */
    override fun call(vararg params: Any) {
        activity.dismissPopup()
    }
}
