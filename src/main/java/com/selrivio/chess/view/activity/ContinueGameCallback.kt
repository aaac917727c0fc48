package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Hides the popup, turns off the board sound and undoes the last move.
 */
class ContinueGameCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.setPopupVisible(false)
        // Sound is switched off before undoing and is not turned back on here.
        activity.gameController!!.setSoundEnabled(false)
        activity.gameController!!.undoLastMove()
    }
}
