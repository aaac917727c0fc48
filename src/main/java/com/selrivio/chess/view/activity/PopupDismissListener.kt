/*
 * Only dismisses the activity's popup; no logging and no game state is touched.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class PopupDismissListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
    }
}
