/*
 * Forwards any call, ignoring its params, to the daily puzzle activity's hidePopup.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

internal class HideMenuCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.hidePopup()
    }
}
