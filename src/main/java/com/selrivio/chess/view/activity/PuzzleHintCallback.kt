/*
 * Forwards any call, ignoring its params, to the daily puzzle activity's requestHint.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

internal class PuzzleHintCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.requestHint()
    }
}
