/*
 * Ends one step of the daily puzzle's animated undo when a move animation finishes. It clears the
 * highlight and removes the animated view, then takes one of three branches. For castling it
 * animates the move again. Otherwise it either returns the turn to player one, or takes the next
 * undo result from the game and animates it. When no result comes back, it hands the turn to the
 * computer.
 */
package com.selrivio.chess.view.activity

import android.animation.Animator
import android.view.View
import app.chess.online.DailyPuzzleGame
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square
import app.chess.board.MoveTarget
import app.chess.board.UndoPair
import app.chess.board.Move

internal class MoveAnimationEndListener(
    private val activity: DailyPuzzleGamePlayActivity,
    private val square: Square,
    private val view: View,
    private val captured: UndoPair<Move, MoveTarget>
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        val gameController = activity.gameController!!
        gameController.highlightSquare(false, square)
        activity.binding.animationLayer.removeView(view)
        // The cast accepts a null left, and move!! below then throws.
        val move = captured.left as Move?
        val computedScore = activity.gameController!!.getSquareState(false, move!!.from)
        if (move.isCastling(computedScore)) {
            // For castling, the same move is handed back to animateMove instead of the step
            // ending.
            activity.animateMove(move)
        } else if (activity.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            activity.refreshHintAndUndo()
            activity.undoing = false
            activity.showPlayerTurn()
        } else {
            val daily = activity.gameController as DailyPuzzleGame
            val earlier = daily.undoMove()
            if (earlier != null) {
                activity.animateUndoMove(earlier)
            } else {
                activity.undoing = false
                activity.showOpponentTurn()
                activity.triggerComputerMove()
            }
        }
    }
}
