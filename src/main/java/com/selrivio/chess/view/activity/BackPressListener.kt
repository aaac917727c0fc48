/*
 * Passes the callback to the activity's own back-press handling and ignores any parameters.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class BackPressListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.onBackPressed()
    }
}
