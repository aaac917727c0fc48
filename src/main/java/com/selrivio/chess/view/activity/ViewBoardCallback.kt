package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback

internal class ViewBoardCallback(private val activity: DailyPuzzleGamePlayActivity) :
    Callback {
    override fun call(vararg params: Any) {
        // Does nothing while isGameResultShown is true.
        if (activity.isGameResultShown) return
        Analytics.logEvent(
            "DailyPuzzleViewBoardClicked", "DailyPuzzleViewBoardClicked",
            "DailyPuzzleViewBoardClicked", "DailyPuzzleViewBoardClicked"
        )
        val sheet = activity.resultBinding
        // resultBinding must be non-null here.
        activity.dismissGameResult(sheet!!)
        // Game events go back to the board binding.
        activity.gameController!!.setOnGameEvent(activity.binding)
    }
}
