/*
 * A Callback that ignores its params and triggers the puzzle activity's hint-click handling.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class ShowFinishedCallback(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        activity.handleHintClick()
    }
}
