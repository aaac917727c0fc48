package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Forwards to the hint handler of the single player game.
 */
class UndoCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    /**
     * Calls the hint handler only; no move is undone here.
     */
    override fun call(vararg params: Any?) {
        SinglePlayerGamePlayActivity.onHintClicked(activity)
    }
}
