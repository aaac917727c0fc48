package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Ignores its params and routes the call to the activity's back handling, as a back press would
 * (daily puzzle and single player game).
 */
internal class BackPressedCallback(private val activity: BaseGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.onBackPressed()
    }
}
