package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Forwards to the undo handler of the single player game.
 */
class UndoMoveCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    /**
     * Delegates entirely to onUndo; no state is changed here first.
     */
    override fun call(vararg params: Any?) {
        SinglePlayerGamePlayActivity.onUndo(activity)
    }
}
