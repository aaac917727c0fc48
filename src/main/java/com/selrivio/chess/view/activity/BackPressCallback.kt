/*
 * Forwards a call on the shared Callback interface to the puzzle activity's back-press handling,
 * ignoring params.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

/**
 * Callback called on back press
 *
 */

class BackPressCallback(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        activity.onBackPressed()
    }
}
