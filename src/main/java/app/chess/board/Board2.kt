package app.chess.board

import kotlin.math.abs

/**
 * A chess position: squares 0..63 (a1 = 0, row = rank), piece codes as in SquareUtils, side to
 * move, castling rights (1 white O-O, 2 white O-O-O, 4 black O-O, 8 black O-O-O), en-passant
 * square and the clocks. Equal boards are the same position for the repetition rule.
 */
class Board2() {
    val squares = IntArray(64)
    var whiteToMove = true
    var castleMask = 15
    var epSquare = -1
    var halfMoveClock = 0
    var fullMoveNumber = 1

    init {
        for (c in 0..7) {
            squares[c] = BACK_RANK[c]
            squares[8 + c] = 6
            squares[48 + c] = 12
            squares[56 + c] = BACK_RANK[c] + 6
        }
    }

    constructor(other: Board2) : this() {
        other.squares.copyInto(squares)
        whiteToMove = other.whiteToMove
        castleMask = other.castleMask
        epSquare = other.epSquare
        halfMoveClock = other.halfMoveClock
        fullMoveNumber = other.fullMoveNumber
    }

    fun pieceAt(sq: Int): Int = squares[sq]

    /** Square of the white or black king, -1 if there is none. */
    fun kingSquare(white: Boolean): Int = squares.indexOf(if (white) 1 else 7)

    /** Plays a pseudo-legal move and fills undo so that undoMove can take it back. */
    fun makeMove(move: Move, undo: MoveTarget) {
        val piece = squares[move.from]
        val pawn = piece == 6 || piece == 12
        undo.pieceId = squares[move.to]
        undo.enPassantSquare = epSquare
        undo.castleMask = castleMask
        undo.halfMoveClock = halfMoveClock
        if (pawn && move.to == epSquare) {
            val victim = if (whiteToMove) move.to - 8 else move.to + 8
            undo.pieceId = squares[victim]
            squares[victim] = 0
        }
        if (move.isCastling(piece)) {
            squares[move.rookTo()] = squares[move.rookFrom()]
            squares[move.rookFrom()] = 0
        }
        squares[move.to] = if (move.promotion != 0) move.promotion else piece
        squares[move.from] = 0
        castleMask = castleMask and CASTLE_KEEP[move.from] and CASTLE_KEEP[move.to]
        epSquare = -1
        if (pawn && abs(move.to - move.from) == 16) {
            val enemyPawn = if (whiteToMove) 12 else 6
            val col = move.to % 8
            if (col > 0 && squares[move.to - 1] == enemyPawn || col < 7 && squares[move.to + 1] == enemyPawn) {
                epSquare = (move.from + move.to) / 2
            }
        }
        halfMoveClock = if (pawn || undo.pieceId != 0) 0 else halfMoveClock + 1
        if (!whiteToMove) fullMoveNumber++
        whiteToMove = !whiteToMove
    }

    /** Takes back move, the last one played, with the undo info makeMove filled. */
    fun undoMove(move: Move, undo: MoveTarget) {
        whiteToMove = !whiteToMove
        if (!whiteToMove) fullMoveNumber--
        val piece = if (move.promotion != 0) (if (whiteToMove) 6 else 12) else squares[move.to]
        squares[move.from] = piece
        squares[move.to] = undo.pieceId
        if ((piece == 6 || piece == 12) && move.to == undo.enPassantSquare) {
            squares[move.to] = 0
            squares[if (whiteToMove) move.to - 8 else move.to + 8] = undo.pieceId
        }
        if (move.isCastling(piece)) {
            squares[move.rookFrom()] = squares[move.rookTo()]
            squares[move.rookTo()] = 0
        }
        epSquare = undo.enPassantSquare
        castleMask = undo.castleMask
        halfMoveClock = undo.halfMoveClock
    }

    override fun equals(other: Any?): Boolean = other is Board2 && squares.contentEquals(other.squares) &&
        whiteToMove == other.whiteToMove && castleMask == other.castleMask && epSquare == other.epSquare

    override fun hashCode(): Int = (squares.contentHashCode() * 31 + castleMask) * 31 + epSquare + (if (whiteToMove) 1 else 0)

    companion object {
        private val BACK_RANK = intArrayOf(3, 5, 4, 2, 1, 4, 5, 3)

        /** Castling rights kept when a move leaves or reaches each square. */
        private val CASTLE_KEEP = IntArray(64) { 15 }.also {
            it[0] = 13; it[4] = 12; it[7] = 14; it[56] = 7; it[60] = 3; it[63] = 11
        }

        fun rowOf(sq: Int): Int = sq / 8
        fun colOf(sq: Int): Int = sq % 8
    }
}
