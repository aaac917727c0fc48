/*
 * Finishes one step of an animated undo when a capture animation ends, on either the daily puzzle
 * screen or the puzzle screen. Which screen is handled depends on the public constructor used. At
 * the end of an animation it clears the square highlight and removes the animated view. It then
 * either gives the turn back to player one, or takes the next undo result from the game and passes
 * it to the activity's undo animation. When no move comes back, it clears the undo flag, shows the
 * opponent's turn and starts the board's move.
 */
package com.selrivio.chess.view.activity

import android.animation.Animator
import android.view.View
import app.chess.online.DailyPuzzleGame
import app.chess.online.PuzzleGame
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Square

/**
 * The constructor is private so that only the two public constructors can build the listener,
 * which leaves exactly one of daily and puzzle non-null.
 */
internal class CaptureAnimationEndListener private constructor(
    private val daily: DailyPuzzleGamePlayActivity?,
    private val puzzle: PuzzleGamePlayActivity?,
    private val square: Square,
    private val view: View
) : Animator.AnimatorListener {

    constructor(activity: DailyPuzzleGamePlayActivity, square: Square, view: View) : this(activity, null, square, view)

    constructor(activity: PuzzleGamePlayActivity, square: Square, view: View) : this(null, activity, square, view)

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // A non-null puzzle means the puzzle-screen constructor was used, so the daily path below
        // is skipped.
        if (puzzle != null) {
            endPuzzleCapture(puzzle)
            return
        }
        // This cannot throw, because puzzle is null only when the daily constructor set daily.
        val activity = daily!!
        val gameController = activity.gameController!!
        gameController.highlightSquare(false, square)
        activity.binding.animationLayer.removeView(view)
        // On player one's turn the undo chain stops: hint and undo controls are refreshed before
        // undoing is cleared and the turn is shown.
        if (activity.gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            activity.refreshHintAndUndo()
            activity.undoing = false
            activity.showPlayerTurn()
        } else {
            val daily = activity.gameController as DailyPuzzleGame
            // A non-null result is animated as the next undo step. Null ends the chain, with the
            // opponent shown to move and triggerComputerMove called.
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

    /**
     * The puzzle screen's ending: the same stop rules as PieceMoveEndListener, but without the
     * replay check on a captured move.
     */
    private fun endPuzzleCapture(activity: PuzzleGamePlayActivity) {
        activity.gameController!!.highlightSquare(false, square)
        activity.binding.animationContainer.removeView(view)
        if (activity.gameController!!.getCurrentPlayer(false) === PlayerPosition.PLAYER_ONE) {
            // available players moves have been undone
            activity.refreshHintViews()
            activity.undoInProgress = false
            activity.showPlayerOneTurn()
        } else {
            // This branch matches the daily path, using PuzzleGame, animateUndo and startBoardTurn
            // in place of their daily counterparts.
            val nextCaptured = (activity.gameController as PuzzleGame).undoMove()
            if (nextCaptured != null) {
                activity.animateUndo(nextCaptured)
            } else {
                activity.undoInProgress = false
                activity.showOpponentTurn()
                activity.startBoardTurn()
            }
        }
    }
}
