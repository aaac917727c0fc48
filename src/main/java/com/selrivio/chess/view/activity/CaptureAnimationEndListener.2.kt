package com.selrivio.chess.view.activity

import android.animation.Animator
import android.view.View
import com.selrivio.chess.game.board.PuzzlePlayerGameBoard
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square

/**
 * Same stop rules as PieceMoveEndListener, but without the replay check on a captured move.
 */
class CaptureAnimationEndListener constructor(
    private val activity: PuzzleGamePlayActivity,
    private val square: Square,
    private val view: View
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        activity.gameController!!.highlightSquare(false, square)
        activity.binding.animationContainer.removeView(view)
        if (activity.gameController!!.getOpponentPosition(false) === PlayerPosition.PLAYER_ONE) {
            // available players moves have been undone
            activity.requestHintRefresh()
            activity.setUndoInProgress(false)
            activity.showPlayerOneTurn()
        } else {
            // Animating the next undone move chains back here; the chain ends at PLAYER_ONE or
            // when undoMove returns null.
            val nextCaptured = (activity.gameController as PuzzlePlayerGameBoard).undoMove()
            if (nextCaptured != null) {
                activity.playCapturedMove(nextCaptured)
            } else {
                activity.setUndoInProgress(false)
                activity.showOpponentTurn()
                activity.notifyBoardTurnEnd()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
