/*
 * Resumes a paused game from the dashboard popup: after hiding it, the game screen is opened with
 * extra_resume true and the click is logged. Unlike NewGameCallback, no paused game is deleted,
 * and any mode other than 1 or 2 only hides the popup.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import analytics.Analytics
import com.selrivio.chess.model.Callback

class ResumeGameCallback(private val activity: DashboardActivity, private val mode: Int) : Callback {
    override fun call(vararg params: Any?) {
        activity.hidePopup()
        // mode 2 resumes a multiplayer game, mode 1 a single player game
        if (mode == 2) {
            activity.startActivity(Intent(activity, MultiPlayerActivity::class.java).also {
                it.putExtra("extra_resume", true)
            })
            Analytics.logEvent(
                "MultiPlayerResumeClick",
                "MultiPlayerResumeClick",
                "MultiPlayerResumeClick",
                "MultiPlayerResumeClick"
            )
        } else if (mode == 1) {
            activity.startActivity(
                Intent(activity, SinglePlayerGamePlayActivity::class.java).also {
                    it.putExtra("extra_resume", true)
                })
            Analytics.logEvent(
                "SinglePlayerResumeClick",
                "SinglePlayerResumeClick",
                "SinglePlayerResumeClick",
                "SinglePlayerResumeClick"
            )
        }
    }
}
