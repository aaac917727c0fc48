package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Hides the popup, turns off board input and claims the draw.
 */
class ContinueGameCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.setPopupVisible(false)
        // Input is switched off before the claim and is not turned back on here.
        activity.gameController!!.setInputEnabled(false)
        activity.gameController!!.claimDraw()
    }
}
