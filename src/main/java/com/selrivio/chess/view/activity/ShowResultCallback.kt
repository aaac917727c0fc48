/*
 * A Callback that ignores its params and shows the puzzle activity's action popup.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class ShowResultCallback(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        activity.showActionPopup()
    }
}
