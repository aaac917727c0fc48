/*
 * Dismisses the puzzle activity's popup when called; any params are ignored.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class HideDialogAltCallback(private val activity: PuzzleGamePlayActivity) : Callback {

    override fun call(vararg params: Any) {
        activity.dismissPopup()
    }
}
