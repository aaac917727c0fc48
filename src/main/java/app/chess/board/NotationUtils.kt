/*
 * Converts between positions and FEN text, and between moves and algebraic text. parseFen fills a
 * cleared Board2 rank by rank and then rejects positions that cannot occur, and toFen writes the
 * same fields back out. toNotation and parseMove both build on plain, which writes a move against
 * the position before it is made and uses the full legal move list for capture and disambiguation.
 * toNotation then makes and undoes the move to add the check suffix. parseMove matches text by
 * writing every legal move in both forms.
 */
package app.chess.board

/** FEN and move text (short algebraic, e.g. "Nf3", "exd6", "O-O", "e8=Q+"). */
object NotationUtils {
    /**
     * The index in this string is the piece type 0..5, and a piece code is that type + 1, plus 6
     * for Black.
     */
    private const val LETTERS = "KQRBNP"

    /** Reads a FEN; throws ChessParseError when it is malformed or the position is impossible. */
    fun parseFen(fen: String): Board2 {
        // Only the board field is required; any missing later field falls back to White to move,
        // no castling, no en passant, clock 0 and move 1.
        val fields = fen.trim().split(Regex("\\s+"))
        val rows = fields[0].split("/")
        if (rows.size != 8) throw ChessParseError("FEN needs 8 rows: $fen")
        val b = Board2()
        b.squares.fill(0)
        for ((i, row) in rows.withIndex()) {
            var col = 0
            for (ch in row) {
                if (ch in '1'..'8') {
                    col += ch - '0'
                } else {
                    val t = LETTERS.indexOf(ch.uppercaseChar())
                    if (t < 0 || col > 7) throw ChessParseError("Bad FEN row: $row")
                    // FEN rows run from rank 8 down, so row i is rank 7 - i; e.g. 'n' is type 4,
                    // code 4 + 1 + 6 = 11. col is checked before the write, so a piece never lands
                    // past the h file.
                    b.squares[(7 - i) * 8 + col++] = t + 1 + if (ch.isUpperCase()) 0 else 6
                }
            }
            // Digits can overshoot, e.g. "7P1" adds up to 9 files; any row that does not total
            // exactly 8 fails here.
            if (col != 8) throw ChessParseError("Bad FEN row: $row")
        }
        // Any second field other than "b", including a missing one, means White to move.
        b.whiteToMove = fields.getOrNull(1) != "b"
        val castling = fields.getOrElse(2) { "-" }
        // Bits 1, 2, 4 and 8 stand for K, Q, k and q; other characters are ignored, so "-" gives
        // 0.
        b.castleMask = "KQkq".indices.sumOf { if (castling.contains("KQkq"[it])) 1 shl it else 0 }
        b.epSquare = fields.getOrNull(3)?.let { if (it == "-") -1 else square(it) } ?: -1
        b.halfMoveClock = fields.getOrNull(4)?.toIntOrNull() ?: 0
        b.fullMoveNumber = fields.getOrNull(5)?.toIntOrNull() ?: 1
        if (b.squares.count { it == 1 } != 1 || b.squares.count { it == 7 } != 1) throw ChessParseError("Each side needs one king: $fen")
        // Codes 6 and 12 are the pawns; squares 0..7 are rank 1 and 56..63 are rank 8.
        if ((0..7).any { b.squares[it] == 6 || b.squares[it] == 12 || b.squares[56 + it] == 6 || b.squares[56 + it] == 12 }) {
            throw ChessParseError("Pawn on a back rank: $fen")
        }
        // This runs after whiteToMove is set because it tests the side that just moved.
        if (MoveGenerator.kingAttacked(b, !b.whiteToMove)) throw ChessParseError("Side not to move is in check: $fen")
        return b
    }

    /**
     * Writes ranks 8 down to 1 and turns each run of empty squares into a digit, written before
     * the next piece and at the end of the rank.
     */
    fun toFen(b: Board2): String {
        val sb = StringBuilder()
        for (r in 7 downTo 0) {
            var empty = 0
            for (c in 0..7) {
                val p = b.squares[r * 8 + c]
                if (p == 0) {
                    empty++
                    continue
                }
                if (empty > 0) sb.append(empty)
                empty = 0
                val ch = LETTERS[(p - 1) % 6]
                sb.append(if (p <= 6) ch else ch.lowercaseChar())
            }
            if (empty > 0) sb.append(empty)
            if (r > 0) sb.append('/')
        }
        // This reverses the mask from parseFen, e.g. mask 5 gives "Kk".
        val castling = "KQkq".filterIndexed { i, _ -> b.castleMask and (1 shl i) != 0 }.ifEmpty { "-" }
        val ep = if (b.epSquare < 0) "-" else squareName(b.epSquare)
        return "$sb ${if (b.whiteToMove) "w" else "b"} $castling $ep ${b.halfMoveClock} ${b.fullMoveNumber}"
    }

    /**
     * Text of a legal move on b. Short algebraic, or with longForm the piece, both squares and
     * "-" or "x" ("Ng1-f3"). Check and mate add "+" and "#".
     */
    fun toNotation(b: Board2, move: Move, longForm: Boolean): String {
        // The text is built before the move is made, since capture and disambiguation read the
        // board as it stands.
        val text = plain(b, move, longForm, legalMoves(b))
        val u = MoveTarget()
        b.makeMove(move, u)
        val check = MoveGenerator.isInCheck(b)
        // Mate is check with no legal reply; the same MoveTarget undoes the move, so b is left as
        // it was given.
        val mate = check && legalMoves(b).count == 0
        b.undoMove(move, u)
        return text + if (mate) "#" else if (check) "+" else ""
    }

    /** The legal move on b that text names in either form of toNotation; null if none. */
    fun parseMove(b: Board2, text: String): Move? {
        // Check and mate marks are dropped because plain never writes them.
        val t = text.trim().trimEnd('+', '#')
        if (t.isEmpty()) return null
        val list = legalMoves(b)
        // Each legal move is written in short and long form, and the first move that matches wins.
        return list.moves.take(list.count).firstOrNull { plain(b, it, false, list) == t || plain(b, it, true, list) == t }
    }

    private fun plain(b: Board2, m: Move, longForm: Boolean, list: MoveGenerator.MoveList): String {
        val p = b.squares[m.from]
        val type = (p - 1) % 6
        if (m.isCastling(p)) return if (m.to > m.from) "O-O" else "O-O-O"
        // An en-passant capture lands on an empty square, so a pawn reaching epSquare counts as a
        // capture.
        val capture = b.squares[m.to] != 0 || type == 5 && m.to == b.epSquare
        val sb = StringBuilder()
        if (type != 5) sb.append(LETTERS[type])
        if (longForm) {
            sb.append(squareName(m.from)).append(if (capture) 'x' else '-')
        } else if (type == 5) {
            // A pawn shows only its from file, and only when capturing, as in "exd6".
            if (capture) sb.append(squareName(m.from)[0]).append('x')
        } else {
            // These are other pieces with the same code that can also reach the target square.
            val others = list.moves.take(list.count).filter { it.to == m.to && it.from != m.from && b.squares[it.from] == p }
            if (others.isNotEmpty()) {
                val name = squareName(m.from)
                when {
                    // The file is tried first, then the rank, then the whole square; rooks on a1
                    // and a5 that can both reach a3 share a file, so the rank is used: "R1a3".
                    others.none { it.from % 8 == m.from % 8 } -> sb.append(name[0])
                    others.none { it.from / 8 == m.from / 8 } -> sb.append(name[1])
                    else -> sb.append(name)
                }
            }
            if (capture) sb.append('x')
        }
        sb.append(squareName(m.to))
        // The same type lookup applies to either colour's code, so a promotion code of 2 or 8
        // gives "=Q".
        if (m.promotion != 0) sb.append('=').append(LETTERS[(m.promotion - 1) % 6])
        return sb.toString()
    }

    private fun legalMoves(b: Board2): MoveGenerator.MoveList {
        val list = MoveGenerator().generateLegalMoves(b)
        // removeIllegal filters the list in place before it is returned.
        MoveGenerator.removeIllegal(b, list)
        return list
    }

    private fun squareName(sq: Int): String = "${'a' + sq % 8}${sq / 8 + 1}"

    private fun square(name: String): Int {
        if (name.length != 2 || name[0] !in 'a'..'h' || name[1] !in '1'..'8') throw ChessParseError("Bad square: $name")
        // For example, "e3" gives (3 - 1) * 8 + 4 = 20, and squareName reverses it.
        return (name[1] - '1') * 8 + (name[0] - 'a')
    }
}
