/*
 * Runs when the animation of an undone piece move ends and decides how the undo continues. It
 * clears the square highlight and removes the animated view. It then animates the castling rook,
 * stops once player one is to move, or undoes and animates the next move from the PuzzleGame.
 * undoInProgress stays set until that chain ends.
 */
package com.selrivio.chess.view.activity

import android.animation.Animator
import android.view.View
import app.chess.online.PuzzleGame
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square
import app.chess.board.Move
import app.chess.board.MoveTarget
import app.chess.board.UndoPair

class PieceMoveEndListener(
    private val activity: PuzzleGamePlayActivity,
    private val square: Square,
    private val view: View,
    private val captured: UndoPair<Move, MoveTarget>
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        activity.gameController!!.highlightSquare(false, square)
        activity.binding.animationContainer.removeView(view)
        val undoMove = captured.left
        // The castling test reads the square state at the undone move's from square.
        if (undoMove.isCastling(activity.gameController!!.getSquareState(false, undoMove.from))) {
            // required next move hence process
            activity.animateCastleRook(
                captured.left
            )
        } else if (activity.gameController!!.getCurrentPlayer(false) === PlayerPosition.PLAYER_ONE) {
            // available players moves have been undone
            activity.refreshHintViews()
            activity.undoInProgress = false
            activity.showPlayerOneTurn()
        } else {
            // A null result means no move is left to undo, so the board's turn starts.
            val nextCaptured = (activity.gameController as PuzzleGame).undoMove()
            if (nextCaptured != null) {
                // continue undo move
                activity.animateUndo(nextCaptured)
            } else {
                activity.undoInProgress = false
                activity.showOpponentTurn()
                activity.startBoardTurn()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
