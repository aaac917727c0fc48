/*
 * Gives popup actions a callback that closes the game's popup; the call parameters are not read.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Dismisses the popup.
 */
class DismissCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.dismissPopup()
    }
}
