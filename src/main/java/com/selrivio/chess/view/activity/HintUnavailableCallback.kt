/*
 * Saves the daily puzzle game, shows a long toast and hides the result sheet's action button; the
 * params are ignored.
 */
package com.selrivio.chess.view.activity

import android.view.View
import android.widget.Toast
import com.selrivio.chess.model.Callback
import app.resources.StringRes

internal class HintUnavailableCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        val puzzle = activity.gameController
        // Throws if gameController is null, before any toast is shown.
        puzzle!!.saveGame()
        Toast.makeText(
            activity,
            activity.resources.getString(StringRes.toast_message),
            Toast.LENGTH_LONG
        ).show()
        val resultBinding = activity.resultBinding
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        resultBinding!!.actionButton.visibility = View.INVISIBLE
    }
}
