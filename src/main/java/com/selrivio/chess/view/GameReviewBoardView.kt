package com.selrivio.chess.view

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import app.chess.board.GameMode
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.view.activity.BaseGamePlayActivity

/**
 * The board under the pieces: the selected board's image as the frame and its light and dark
 * squares, drawn at the squares the game mode laid out. invalidate() redraws it after the board
 * setting changes.
 */
@SuppressLint("ViewConstructor")
class GameReviewBoardView(activity: BaseGamePlayActivity, private val gameMode: GameMode) : View(activity) {
    private val paint = Paint()

    init {
        // The screens add this view to the board container after the piece and hint layers; a
        // lower z keeps it drawn under them.
        translationZ = -1f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val board = Board.selectedBoardType()
        val half = gameMode.boardSizePx / 2
        val frame = Rect((width / 2 - half).toInt(), (height / 2 - half).toInt(),
            (width / 2 + half).toInt(), (height / 2 + half).toInt())
        context.resources.getDrawable(board.boardImage(), null)?.let {
            it.bounds = frame
            it.draw(canvas)
        }
        val light = context.resources.getColor(board.lightSquareColor(), null)
        val dark = context.resources.getColor(board.darkSquareColor(), null)
        val side = gameMode.squareLength / 2
        for (row in 0 until gameMode.rowCount) {
            for (col in 0 until gameMode.columnCount) {
                val center = gameMode.getSquare(row, col).centerPoint
                // a1 (row 0, column 0) is a dark square.
                paint.color = if ((row + col) % 2 == 0) dark else light
                canvas.drawRect(center.x - side, center.y - side, center.x + side, center.y + side, paint)
            }
        }
    }

    companion object {
        /**
         * The frame around the squares, on each side: 1/40 of the board, e.g. 27 px of 1080.
         */
        fun boardMargin(boardSizePx: Float): Float = boardSizePx / 40
    }
}
