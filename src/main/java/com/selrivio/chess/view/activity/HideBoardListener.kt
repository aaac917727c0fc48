/*
 * Saves the current game through the controller, shows a long "saved" toast and hides the result
 * popup's save button.
 */
package com.selrivio.chess.view.activity

import app.resources.StringRes
import android.view.View
import android.widget.Toast
import com.selrivio.chess.model.Callback

class HideBoardListener(
    private val activity: OnlineGamePlayActivity
) : Callback {

    override fun call(vararg params: Any?) {
        activity.gameController!!.saveGame()

        Toast.makeText(
            activity,
            activity.resources.getString(StringRes.gameSaved),
            Toast.LENGTH_LONG
        ).show()
        // INVISIBLE keeps the button's layout space, so the popup layout does not shift.
        activity.resultPopupBinding!!.saveButton.visibility = View.INVISIBLE
    }
}
