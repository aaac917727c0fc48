/*
 * Closes the popup the activity is showing, with no logging and no other state change.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class PopupCloseListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.dismissPopup()
    }
}
