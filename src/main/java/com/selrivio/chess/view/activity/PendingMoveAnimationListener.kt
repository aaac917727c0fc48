/*
 * Chains the next step of the single player game once a move animation ends. The square is
 * unhighlighted and the animated view removed, then play goes to a castling follow-up animation,
 * player one's turn, a pending capture animation or the computer's move request.
 */
package com.selrivio.chess.view.activity

import app.chess.board.Move
import app.chess.board.MoveTarget
import app.chess.board.UndoPair
import android.animation.Animator
import android.view.View
import board.SinglePlayerGameBoard
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square

/**
 * Listener for the move animation of the single player game that may continue with the pending left move.
 */
class PendingMoveAnimationListener(private val activity: SinglePlayerGamePlayActivity, private val square: Square, private val view: View, private val captured: UndoPair<Move, MoveTarget>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.gameController!!.highlightSquare(false, square)
        activity.binding.animationLayer.removeView(view)
        // A castling left move, checked against the piece on its from square, gets a further
        // animation instead of ending the turn.
        if (captured.left.isCastling(activity.gameController!!.getSquareState(false, captured.left.from))) {
            SinglePlayerGamePlayActivity.animateRemoteMove(activity, captured.left)
        } else if (activity.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            SinglePlayerGamePlayActivity.showPanelsAfterMoveStatic(activity)
            SinglePlayerGamePlayActivity.setUndoPending(activity, false)
            activity.showPlayerTurn()
        } else {
            // The cast needs the controller to be a SinglePlayerGameBoard, and a pending capture
            // is animated before any computer move is requested.
            val pendingCapture = (activity.gameController as SinglePlayerGameBoard).pendingCapture
            if (pendingCapture != null) {
                SinglePlayerGamePlayActivity.animateCapturedPiece(activity, pendingCapture)
            } else {
                SinglePlayerGamePlayActivity.setUndoPending(activity, false)
                activity.showOpponentTurn()
                SinglePlayerGamePlayActivity.requestComputerMoveStatic(activity)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {


    }
}
