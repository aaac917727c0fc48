package com.selrivio.chess.view.activity

import analytics.Analytics
import com.selrivio.chess.model.Callback

class ViewBoardCallback constructor(private val activity: PuzzleGamePlayActivity) :
    Callback {

    override fun call(vararg params: Any) {
        // Does nothing while isGameResultShown is true.
        if (activity.isGameResultShown) return
        Analytics.logEvent(
            "PuzzleViewBoardClicked",
            "PuzzleViewBoardClicked",
            "PuzzleViewBoardClicked",
            "PuzzleViewBoardClicked"
        )
        // Asserts resultBinding; a null here throws.
        activity.dismissGameResult(activity.resultBinding!!)
        activity.gameController!!.setOnGameEvent(activity.binding)
    }
}
