package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Hides the popup, turns off board input and undoes the last move.
 */
class ContinueGameCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.setPopupVisible(false)
        // Input is switched off before undoing and is not turned back on here.
        activity.gameController!!.setInputEnabled(false)
        activity.gameController!!.undoLastMove()
    }
}
