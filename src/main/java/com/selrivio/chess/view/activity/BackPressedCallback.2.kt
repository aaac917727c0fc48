package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Triggers the back navigation of the single player game.
 */
class BackPressedCallback(private val activity: SinglePlayerGamePlayActivity) : Callback {
    /**
     * Goes through the activity's own back handling, as a back press would.
     */
    override fun call(vararg params: Any?) {
        activity.onBackPressed()
    }
}
