package com.selrivio.chess.view.activity

import android.view.View
import android.widget.Toast
import app.resources.StringRes
import com.selrivio.chess.model.Callback

/**
 * Runs the board action, shows a toast and hides the hint layout of the result view.
 */
class ShowToastCallback(private val activity: SinglePlayerGamePlayActivity):Callback {
    override fun call(vararg params: Any?) {
        activity.gameController!!.savedGame
        Toast.makeText(activity, activity.resources.getString(StringRes.toastMessage), Toast.LENGTH_LONG).show()
        // INVISIBLE rather than GONE, so the hint layout keeps its space in the result view.
        SinglePlayerGamePlayActivity.getResultBinding(activity)!!.hintLayout.visibility = View.INVISIBLE
    }
}
