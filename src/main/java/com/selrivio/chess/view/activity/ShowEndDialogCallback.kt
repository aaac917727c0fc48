/*
 * A Callback that ignores its params and triggers the puzzle activity's undo-click handling.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class ShowEndDialogCallback(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        activity.handleUndoClick()
    }
}
