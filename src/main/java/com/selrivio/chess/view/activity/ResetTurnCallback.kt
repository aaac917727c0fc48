package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Dismisses the toss popup and starts the game if the popup is still shown.
 */
class ResetTurnCallback(private val activity: SinglePlayerGamePlayActivity): Callback {
    override fun call(vararg params: Any?) {
        // The toss flag keeps the game from starting twice; it is cleared before the popup closes
        // and the game starts.
        if (SinglePlayerGamePlayActivity.isTossPopupShown(activity)) {
            SinglePlayerGamePlayActivity.setTossPopupShown(activity, false)
            activity.dismissPopup()
            SinglePlayerGamePlayActivity.startGame(activity)
        }
    }
}
