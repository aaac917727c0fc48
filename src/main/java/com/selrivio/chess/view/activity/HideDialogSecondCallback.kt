/*
 * Another Callback that only dismisses the puzzle activity's popup, ignoring params.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class HideDialogSecondCallback(private val activity: PuzzleGamePlayActivity) : Callback {

    override fun call(vararg params: Any) {
        activity.dismissPopup()
    }
}
