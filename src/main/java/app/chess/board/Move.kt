package app.chess.board

import kotlin.math.abs
import kotlin.math.max

/**
 * One move between squares 0..63 (a1 = 0). promotion is the piece code a pawn becomes (2..5
 * white, 8..11 black), 0 for none. Equal moves have the same squares and promotion.
 */
data class Move(val from: Int, val to: Int, var promotion: Int = 0) {
    /** Score the search gave the move, in centipawns for the side that plays it. */
    var score: Int = 0

    /** King steps between from and to. */
    fun distance(): Int = max(abs(from / 8 - to / 8), abs(from % 8 - to % 8))

    /** True when piece, the code on from, is a king moving two files. */
    fun isCastling(piece: Int): Boolean = (piece == 1 || piece == 7) && abs(to - from) == 2

    /** Where the rook of a castling move starts and ends: h to f, or a to d. */
    fun rookFrom(): Int = if (to > from) from + 3 else from - 4

    fun rookTo(): Int = if (to > from) from + 1 else from - 1

    /**
     * The square of victimPawn (6 white, 12 black) that a diagonal pawn step onto the en-passant
     * square takes: behind to. -1 when the move is no diagonal step.
     */
    fun enPassantCaptureSquare(victimPawn: Int): Int {
        if (abs(from % 8 - to % 8) != 1 || abs(from / 8 - to / 8) != 1) return -1
        return when (victimPawn) {
            12 -> to - 8
            6 -> to + 8
            else -> -1
        }
    }
}
