/*
 * Moves play on once a piece removal animation ends in the single player game. The square is
 * unhighlighted and the animated view removed, then either player one's panels and turn come back
 * or, on the computer's side, a pending capture is animated or the computer move is requested.
 * Unlike the move listener, it has no castling branch.
 */
package com.selrivio.chess.view.activity

import android.animation.Animator
import android.view.View
import board.SinglePlayerGameBoard
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square

/**
 * Listener for the piece animation of the single player game.
 */
class PieceRemovalAnimationListener(private val activity: SinglePlayerGamePlayActivity, private val square: Square, private val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.gameController!!.highlightSquare(false, square)
        activity.binding.animationLayer.removeView(view)
        if (activity.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            SinglePlayerGamePlayActivity.showPanelsAfterMoveStatic(activity)
            SinglePlayerGamePlayActivity.setUndoPending(activity, false)
            activity.showPlayerTurn()
        } else {
            // The cast needs the controller to be a SinglePlayerGameBoard, and any pending capture
            // is animated before the computer move is requested.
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
