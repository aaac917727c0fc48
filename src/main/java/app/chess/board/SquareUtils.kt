package app.chess.board

/** Piece codes: 0 empty, 1..6 white K Q R B N P, 7..12 black. */
object SquareUtils {
    fun isWhitePiece(code: Int): Boolean = code in 1..6

    /** Two letters naming a piece for view tags and state dumps, e.g. "WK", "BP"; "EE" when empty. */
    fun pieceTag(code: Int): String =
        if (code in 1..12) (if (code <= 6) "W" else "B") + "KQRBNP"[(code - 1) % 6] else "EE"
}
