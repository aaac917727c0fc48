/*
 * Forwards any call, ignoring its params, to the daily puzzle activity's showActionPopup.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

internal class BoardRefreshCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.showActionPopup()
    }
}
