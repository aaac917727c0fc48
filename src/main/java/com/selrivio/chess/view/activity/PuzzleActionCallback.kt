/*
 * Forwards any call, ignoring its params, to the daily puzzle activity's requestUndo.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

internal class PuzzleActionCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.requestUndo()
    }
}
