/*
 * Callback that only hides the dashboard's popup and ignores its parameters.
 */
package com.selrivio.chess.view.activity

import com.selrivio.chess.model.Callback

class HideBarCallback(private val activity: DashboardActivity) : Callback {
    override fun call(vararg params: Any?) {
        activity.hidePopup()
    }
}
