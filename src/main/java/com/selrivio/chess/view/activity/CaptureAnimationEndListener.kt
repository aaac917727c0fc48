package com.selrivio.chess.view.activity

import android.animation.Animator
import android.view.View
import app.chess.online.DailyPuzzleGame
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square

/**
 * Runs after an undo-capture animation. It either steps back one further move or ends the undo
 * sequence.
 */
internal class CaptureAnimationEndListener(
    private val activity: DailyPuzzleGamePlayActivity,
    private val square: Square,
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    /**
     * The view is always removed and the square unhighlighted before the turn is decided.
     */
    override fun onAnimationEnd(animation: Animator) {
        val gameController = activity.gameController!!
        gameController.highlightSquare(false, square)
        activity.binding.animationLayer.removeView(view)
        // With PLAYER_ONE as opponent, undoing stops here and the player moves next.
        if (activity.gameController!!.getOpponentPosition(false) == PlayerPosition.PLAYER_ONE) {
            activity.refreshHintAndUndoStatic()
            activity.setUndoing(false)
            activity.showPlayerTurn()
        } else {
            val daily = activity.gameController as DailyPuzzleGame
            // A non-null result chains another capture animation. Null ends undoing and starts the
            // computer's turn.
            val earlier = daily.undoMove()
            if (earlier != null) {
                activity.applyCapture(earlier)
            } else {
                activity.setUndoing(false)
                activity.showOpponentTurn()
                activity.triggerComputerMoveFromAnimation()
            }
        }
    }
}
