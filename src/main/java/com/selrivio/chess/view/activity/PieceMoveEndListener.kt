package com.selrivio.chess.view.activity

import android.animation.Animator
import android.view.View
import com.selrivio.chess.game.board.PuzzlePlayerGameBoard
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square
import game.CapturedPieces

/**
 * Ends one animated undo step, then either replays the captured move, stops the undo, or starts
 * the next undo.
 */
class PieceMoveEndListener(
    private val activity: PuzzleGamePlayActivity,
    private val square: Square,
    private val view: View,
    private val captured: CapturedPieces
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        activity.gameController!!.highlightSquare(false, square)
        // The animated copy lives only in animationContainer, so it is dropped here once its move
        // has finished.
        activity.binding.animationContainer.removeView(view)
        val undoMove = captured.move
        // A captured move that matches the freshly computed score is replayed instead of being
        // undone further.
        if (undoMove.matches(activity.gameController!!.computeScore(false, undoMove.expectedScore))) {
            // required next move hence process
            activity.runMoveAnimation(
                captured.move
            )
        } else if (activity.gameController!!.getOpponentPosition(false) === PlayerPosition.PLAYER_ONE) {
            // available players moves have been undone
            activity.requestHintRefresh()
            activity.setUndoInProgress(false)
            activity.showPlayerOneTurn()
        } else {
            // Each undone move is animated with this listener again, so undoing repeats until
            // PLAYER_ONE is reached or nothing is left.
            val nextCaptured = (activity.gameController as PuzzlePlayerGameBoard).undoMove()
            if (nextCaptured != null) {
                // continue undo move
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
