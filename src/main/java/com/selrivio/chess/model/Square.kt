package com.selrivio.chess.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.resources.ViewIds
import com.selrivio.chess.model.product.PieceSet

/**
 * One square of the laid-out board: its centre and side in board-view pixels, the piece view
 * standing on it and the hint views drawn under (background) or over (foreground) the pieces.
 */
class Square(val centerPoint: Point, val length: Float, private var pieceSet: PieceSet) {
    var row: Int = 0
    var col: Int = 0
    var pieceSize: Int = pieceSet.pieceSize(length)
        private set
    var piece: View? = null
        private set
    private var hintView: View? = null
    private var nextHintView: View? = null

    /** The engine index of this square, 0..63 with a1 = 0. */
    fun position(): Int = row * 8 + col

    /** Puts view on this square in container, in place of the piece that stood here. */
    fun addPiece(view: View, container: ViewGroup) {
        removePiece(container)
        placePiece(view)
        container.addView(view)
        piece = view
    }

    fun removePiece(container: ViewGroup) {
        piece?.let { container.removeView(it) }
        piece = null
    }

    /** Redraws the piece in the new set, or drops it when pieceCode is 0 (empty). */
    fun onPieceTypeChanged(pieceSet: PieceSet, pieceCode: Int, activity: Activity) {
        this.pieceSet = pieceSet
        pieceSize = pieceSet.pieceSize(length)
        val view = piece ?: return
        if (pieceCode == 0) {
            (view.parent as? ViewGroup)?.removeView(view)
            piece = null
            return
        }
        view.findViewById<ImageView>(ViewIds.pieceImage)
            ?.setImageDrawable(activity.resources.getDrawable(pieceSet.piece(pieceCode)))
        placePiece(view)
    }

    /**
     * Adds a hint view the size of the square under the pieces. With tracked false the view is
     * not this square's hint: removeHintView leaves it (the last-move markers stay under later
     * hints until the container is cleared).
     */
    fun addHintView(view: View, container: ViewGroup, tracked: Boolean = true) {
        if (tracked) {
            hintView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            hintView = view
        }
        place(view, length.toInt())
        container.addView(view)
    }

    /** Adds a target marker over the pieces. */
    fun addNextHintView(view: View, container: ViewGroup) {
        nextHintView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        place(view, length.toInt())
        container.addView(view)
        nextHintView = view
    }

    fun removeHintView(foreground: ViewGroup, background: ViewGroup) {
        nextHintView?.let { foreground.removeView(it) }
        hintView?.let { background.removeView(it) }
        nextHintView = null
        hintView = null
    }

    fun isXPointInsideSquare(x: Float): Boolean =
        x >= centerPoint.x - length / 2 && x < centerPoint.x + length / 2

    fun isYPointInsideSquare(y: Float): Boolean =
        y >= centerPoint.y - length / 2 && y < centerPoint.y + length / 2

    /** A piece is sized by its set and shifted by the set's offsets (3D pieces stand higher). */
    private fun placePiece(view: View) {
        place(view, pieceSize)
        view.x = centerPoint.x - pieceSet.pieceTranslationX(pieceSize)
        view.y = centerPoint.y - pieceSet.pieceTranslationY(pieceSize)
    }

    private fun place(view: View, size: Int) {
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(size, size)).also {
            it.width = size
            it.height = size
        }
        view.x = centerPoint.x - size / 2f
        view.y = centerPoint.y - size / 2f
    }
}
