package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class HideDialogCallback(private val activity: PuzzleGamePlayActivity) : Callback {

    /**
     * Only hides the current dialog; params are ignored.
     */
    override fun call(vararg params: Any) {
        activity.hideDialog()
    }
}
