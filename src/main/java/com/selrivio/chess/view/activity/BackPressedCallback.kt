package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Ignores its params and routes the call to the activity's back handling.
 */
internal class BackPressedCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        activity.onBackPressed()
    }
}
