/*
 * Builds the candidate moves of the side to move straight from a Board2's squares, walking
 * direction tables for sliding and stepping pieces and handling pawns and castling apart.
 * removeIllegal then filters a MoveList in place by playing each move on the same board, testing
 * the mover's king with isAttacked, and taking the move back. isAttacked works outward from the
 * target square, looking for an attacker that could reach it.
 */
package app.chess.board

/**
 * Generates the moves of the side to move. generateLegalMoves gives pseudo-legal moves (castling
 * out of or through check already left out); removeIllegal drops those that leave the own king
 * in check.
 */
class MoveGenerator {
    /** The first count entries of moves are the list. */
    class MoveList(var moves: Array<Move>, var count: Int)

    fun generateLegalMoves(b: Board2): MoveList {
        val out = ArrayList<Move>(48)
        val white = b.whiteToMove
        for (sq in 0 until 64) {
            val p = b.squares[sq]
            if (p == 0 || SquareUtils.isWhitePiece(p) != white) continue
            // Codes 1..6 and 7..12 both map to 0..5 (king, queen, rook, bishop, knight, pawn);
            // e.g. black knight 11 gives 4.
            when ((p - 1) % 6) {
                0 -> {
                    addSteps(b, sq, ALL_DIRS, false, out)
                    addCastling(b, sq, out)
                }
                1 -> addSteps(b, sq, ALL_DIRS, true, out)
                2 -> addSteps(b, sq, ROOK_DIRS, true, out)
                3 -> addSteps(b, sq, BISHOP_DIRS, true, out)
                4 -> addSteps(b, sq, KNIGHT_DIRS, false, out)
                else -> addPawnMoves(b, sq, out)
            }
        }
        return MoveList(out.toTypedArray(), out.size)
    }

    /**
     * Walks each (row, column) delta from sq: an empty or enemy square becomes a move, any piece
     * ends the ray, and slide false stops after one step, which is how king and knight moves are
     * made.
     */
    private fun addSteps(b: Board2, sq: Int, dirs: Array<IntArray>, slide: Boolean, out: MutableList<Move>) {
        val white = b.whiteToMove
        for (d in dirs) {
            var r = sq / 8 + d[0]
            var c = sq % 8 + d[1]
            while (r in 0..7 && c in 0..7) {
                val q = b.squares[r * 8 + c]
                if (q == 0 || SquareUtils.isWhitePiece(q) != white) out.add(Move(sq, r * 8 + c))
                if (q != 0 || !slide) break
                r += d[0]
                c += d[1]
            }
        }
    }

    private fun addCastling(b: Board2, sq: Int, out: MutableList<Move>) {
        val white = b.whiteToMove
        if (sq != (if (white) 4 else 60) || isInCheck(b)) return
        val rook = if (white) 3 else 9
        val s = b.squares
        // King side needs f and g empty, the rook on h, right bit 1 or 4 set, and f unattacked;
        // whether the king lands on an attacked g is left to removeIllegal.
        if (b.castleMask and (if (white) 1 else 4) != 0 && s[sq + 1] == 0 && s[sq + 2] == 0 && s[sq + 3] == rook &&
            !isAttacked(b, sq + 1, !white)
        ) out.add(Move(sq, sq + 2))
        // Queen side needs b, c and d empty and d unattacked; b may be attacked, and c is checked
        // by removeIllegal once the king stands there.
        if (b.castleMask and (if (white) 2 else 8) != 0 && s[sq - 1] == 0 && s[sq - 2] == 0 && s[sq - 3] == 0 &&
            s[sq - 4] == rook && !isAttacked(b, sq - 1, !white)
        ) out.add(Move(sq, sq - 2))
    }

    private fun addPawnMoves(b: Board2, sq: Int, out: MutableList<Move>) {
        val white = b.whiteToMove
        val one = sq + if (white) 8 else -8
        if (one !in 0..63) return
        if (b.squares[one] == 0) {
            addPawnMove(sq, one, white, out)
            val two = one + (one - sq)
            // Double step only from the start row with both squares ahead empty, e.g. 12 to 28; it
            // never promotes, so it skips addPawnMove.
            if (sq / 8 == (if (white) 1 else 6) && b.squares[two] == 0) out.add(Move(sq, two))
        }
        for (dc in intArrayOf(-1, 1)) {
            val c = sq % 8 + dc
            if (c !in 0..7) continue
            val t = one + dc
            val q = b.squares[t]
            // The column check stops a diagonal from wrapping to the other edge; t never equals an
            // unset epSquare of -1.
            if (q != 0 && SquareUtils.isWhitePiece(q) != white || t == b.epSquare) addPawnMove(sq, t, white, out)
        }
    }

    private fun addPawnMove(from: Int, to: Int, white: Boolean, out: MutableList<Move>) {
        if (to / 8 == 0 || to / 8 == 7) {
            for (p in 2..5) out.add(Move(from, to, if (white) p else p + 6))
        } else {
            out.add(Move(from, to))
        }
    }

    companion object {
        private val ROOK_DIRS = arrayOf(intArrayOf(1, 0), intArrayOf(-1, 0), intArrayOf(0, 1), intArrayOf(0, -1))
        private val BISHOP_DIRS = arrayOf(intArrayOf(1, 1), intArrayOf(1, -1), intArrayOf(-1, 1), intArrayOf(-1, -1))
        private val ALL_DIRS = ROOK_DIRS + BISHOP_DIRS
        private val KNIGHT_DIRS = arrayOf(
            intArrayOf(1, 2), intArrayOf(2, 1), intArrayOf(2, -1), intArrayOf(1, -2),
            intArrayOf(-1, -2), intArrayOf(-2, -1), intArrayOf(-2, 1), intArrayOf(-1, 2)
        )

        /** Keeps the moves of list that don't leave the mover's king attacked. */
        fun removeIllegal(b: Board2, list: MoveList) {
            val undo = MoveTarget()
            var n = 0
            for (i in 0 until list.count) {
                val m = list.moves[i]
                b.makeMove(m, undo)
                // makeMove has already flipped the side to move, so !b.whiteToMove is the side
                // that just moved.
                val legal = !kingAttacked(b, !b.whiteToMove)
                b.undoMove(m, undo)
                // Kept moves are compacted to the front; entries past the new count stay in the
                // array but are outside the list.
                if (legal) list.moves[n++] = m
            }
            list.count = n
        }

        /** True when the side to move is in check. */
        fun isInCheck(b: Board2): Boolean = kingAttacked(b, b.whiteToMove)

        internal fun kingAttacked(b: Board2, white: Boolean): Boolean {
            val king = b.kingSquare(white)
            return king >= 0 && isAttacked(b, king, !white)
        }

        /** True when a piece of the given colour attacks sq. */
        internal fun isAttacked(b: Board2, sq: Int, byWhite: Boolean): Boolean {
            val r0 = sq / 8
            val c0 = sq % 8
            val off = if (byWhite) 0 else 6
            // An attacking pawn stands one row behind sq from its own side; e.g. sq 28 attacked by
            // Black checks squares 35 and 37.
            val pawnRow = r0 + if (byWhite) -1 else 1
            for (dc in intArrayOf(-1, 1)) {
                if (pawnRow in 0..7 && c0 + dc in 0..7 && b.squares[pawnRow * 8 + c0 + dc] == 6 + off) return true
            }
            for (d in KNIGHT_DIRS) {
                val r = r0 + d[0]
                val c = c0 + d[1]
                if (r in 0..7 && c in 0..7 && b.squares[r * 8 + c] == 5 + off) return true
            }
            for (d in ALL_DIRS) {
                val straight = d[0] == 0 || d[1] == 0
                var r = r0 + d[0]
                var c = c0 + d[1]
                var first = true
                while (r in 0..7 && c in 0..7) {
                    val q = b.squares[r * 8 + c]
                    if (q != 0) {
                        val t = q - off
                        // Subtracting off puts the attacker's pieces at 1..6 and the other side's
                        // outside that range; a queen (2) hits on any ray, a rook (3) on straight
                        // ones, a bishop (4) on diagonals, and a king (1) only from the first
                        // square.
                        if (t == 2 || t == (if (straight) 3 else 4) || first && t == 1) return true
                        break
                    }
                    first = false
                    r += d[0]
                    c += d[1]
                }
            }
            return false
        }
    }
}
