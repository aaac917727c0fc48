package app.chess.board

import com.selrivio.chess.model.Square

/**
 * The board geometry every game mode lays out: an 8x8 grid of squares inside a square view.
 */
interface BaseGameMode {
    val rowCount: Int
    val columnCount: Int
    var boardSizePx: Float
    var squareLength: Float
    var margin: Float
    fun getSquare(row: Int, col: Int): Square
}
