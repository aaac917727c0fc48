/*
 * Saves the game through the activity's controller, shows a long saved-game toast, then hides the
 * result screen's save button; gameController and resultBinding must be non-null, or the !!
 * operator throws.
 */
package com.selrivio.chess.view.activity

import android.view.View
import android.widget.Toast
import com.selrivio.chess.model.Callback
import app.resources.StringRes

class InvalidMoveToastCallback(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        activity.gameController!!.saveGame()
        Toast.makeText(
            activity,
            activity.resources.getString(StringRes.gameSavedMessage),
            Toast.LENGTH_LONG
        ).show()
        activity.resultBinding!!.saveButton.visibility = View.INVISIBLE
    }
}
