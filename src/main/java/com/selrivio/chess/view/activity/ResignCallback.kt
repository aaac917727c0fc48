package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Opens the action popup of the single player game.
 */
class ResignCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    /**
     * Only opens the action popup; the game is not ended here.
     */
    override fun call(vararg params: Any?) {
        SinglePlayerGamePlayActivity.showActionPopup(activity)
    }
}
