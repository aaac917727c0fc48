package com.selrivio.chess.view.activity

import android.view.MotionEvent
import android.view.View

/**
 * The base of the screens that show a board. Touches on the board view go to the board handler,
 * in the board view's own pixels; the screens name that handler in several ways, and each
 * overrides the name it knows.
 */
abstract class BaseGameBoardActivity : BaseActivity() {

    fun attachBoardTouch(boardView: View) {
        boardView.setOnTouchListener { _, event -> onBoardTouch(event) }
    }

    open fun onBoardTouch(event: MotionEvent): Boolean = handleBoardTouch(event)

    open fun handleBoardTouch(event: MotionEvent): Boolean = onGameTouch(event)

    open fun onGameTouch(event: MotionEvent): Boolean = onBoardTouched(event)

    open fun onBoardTouched(event: MotionEvent): Boolean = false

    /** Runs once a popup shown over the board has been closed. */
    open fun onPopupDismissed() {}
}
