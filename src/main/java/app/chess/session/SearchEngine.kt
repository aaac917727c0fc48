/*
 * Chooses a move for the side to move by searching Board2 in place with makeMove and undoMove, so
 * every step must restore the board before it returns. searchBestMove sets up the clock, node
 * count and repetition keys, then runs deeper and deeper passes over the root moves. Each pass
 * calls search, which hands over to quiesce at depth 0. The shared aborted flag, set by countNode,
 * unwinds every level with a score of 0, and the root returns the best move found so far.
 * Positions are compared by a hashed key built from the pieces, castling, en passant and the side
 * to move.
 */
package app.chess.session

import app.chess.board.Board2
import app.chess.board.Move
import app.chess.board.MoveGenerator
import app.chess.board.MoveTarget
import java.util.Random
import kotlin.math.abs
import kotlin.math.min

/**
 * Alpha-beta search with iterative deepening and a capture search, on material and
 * piece-square values. Strength 0..1000: below 1000 the depth is capped and each root move gets
 * a random bonus of up to (1000 - strength) / 2 centipawns, so weaker settings blunder more.
 * A search stops after minMs once a depth is done, at maxMs or after maxNodes nodes, whichever
 * comes first; setLimits(0, 0, false) from another thread thus ends a running search at once.
 */
class SearchEngine {
    private var strength = 1000
    /**
     * configure replaces this with a seeded generator, so the same seed and position give the same
     * noise and random picks.
     */
    private var random = Random()
    private var maxNodes = 0

    /**
     * These are volatile because setLimits may be called from another thread while a search reads
     * them.
     */
    @Volatile private var minMs = 0
    @Volatile private var maxMs = 0
    @Volatile private var randomMode = false

    private val generator = MoveGenerator()
    /**
     * Holds the keys of earlier game positions; reaching any of them inside the search scores as a
     * draw.
     */
    private val historyKeys = HashSet<Long>()
    /**
     * Holds the key of the position at each ply of the current line, with index 0 being the root.
     */
    private val path = LongArray(MAX_PLY + 2)
    private var nodes = 0
    private var startTime = 0L
    /**
     * Once this is set, every search level returns 0 at once.
     */
    private var aborted = false

    /** maxNodes 0 means no node cap. */
    fun configure(strength: Int, seed: Long, maxNodes: Int) {
        this.strength = strength.coerceIn(0, 1000)
        random = Random(seed)
        this.maxNodes = maxNodes
    }

    /** With randomMode the search plays a random legal move. */
    fun setLimits(minMs: Int, maxMs: Int, randomMode: Boolean) {
        this.randomMode = randomMode
        this.minMs = minMs
        this.maxMs = maxMs
    }

    /** The move to play on b (left as it was), or null when the side to move has none. */
    fun searchBestMove(maxDepth: Int, b: Board2, history: List<Board2>): Move? {
        val list = generator.generateLegalMoves(b)
        MoveGenerator.removeIllegal(b, list)
        if (list.count == 0) return null
        val moves = ordered(b, list.moves.take(list.count))
        // Random mode still builds the legal list, so the pick is always a legal move.
        if (randomMode) return moves[random.nextInt(moves.size)]
        if (moves.size == 1) return moves[0]
        startTime = System.currentTimeMillis()
        nodes = 0
        aborted = false
        historyKeys.clear()
        history.forEach { historyKeys.add(key(it)) }
        path[0] = key(b)
        // For example, strength 700 gives each root move a bonus of 0..150. The bonus is drawn
        // once per search, not once per pass.
        val noise = IntArray(moves.size) { if (strength >= 1000) 0 else random.nextInt((1000 - strength) / 2 + 1) }
        val scores = IntArray(moves.size)
        var order = moves.indices.toList()
        // For example, strength 700 caps the depth at 1 + 700 / 150 = 5; MAX_PLY bounds every
        // case.
        val depthCap = min(if (strength >= 1000) maxDepth else min(maxDepth, 1 + strength / 150), MAX_PLY)
        var best = moves[0]
        val undo = MoveTarget()
        for (depth in 1..depthCap) {
            var bestValue = -INF
            for (i in order) {
                val m = moves[i]
                // The window floor subtracts this move's noise, so the move only needs a raw score
                // above bestValue - noise[i] to take the lead. The first move of a pass gets a
                // full window.
                val alpha = if (bestValue == -INF) -INF else bestValue - noise[i]
                b.makeMove(m, undo)
                path[1] = key(b)
                val s = -search(b, depth - 1, -INF, -alpha, 1)
                b.undoMove(m, undo)
                // Once aborted, this move's score is not used, and best keeps the last move that
                // led.
                if (aborted) break
                scores[i] = s
                if (s + noise[i] > bestValue) {
                    bestValue = s + noise[i]
                    best = m
                    // The raw score without noise is stored here, and the mate test below reads
                    // it.
                    m.score = s
                }
            }
            // The search stops after a mate is found (a score above MATE - MAX_PLY), or once minMs
            // has passed at the end of a complete pass.
            if (aborted || best.score > MATE - MAX_PLY || System.currentTimeMillis() - startTime >= minMs) break
            // The best move is searched first in the next pass, and the others follow by their
            // noisy score.
            order = order.sortedByDescending { if (moves[it] == best) INF else scores[it] + noise[it] }
        }
        return best
    }

    private fun search(b: Board2, depth: Int, alphaIn: Int, beta: Int, ply: Int): Int {
        // Positions at the fifty-move limit and repetitions score 0 before any node is counted.
        if (b.halfMoveClock >= 100 || isRepetition(ply)) return 0
        if (depth <= 0 || ply >= MAX_PLY) return quiesce(b, alphaIn, beta, ply)
        if (countNode()) return 0
        var alpha = alphaIn
        val list = generator.generateLegalMoves(b)
        val undo = MoveTarget()
        var legal = 0
        for (m in ordered(b, list.moves.take(list.count))) {
            b.makeMove(m, undo)
            // A move that leaves the mover's own king attacked is taken back and skipped, and it
            // does not count as legal.
            if (MoveGenerator.kingAttacked(b, !b.whiteToMove)) {
                b.undoMove(m, undo)
                continue
            }
            legal++
            path[ply + 1] = key(b)
            val s = -search(b, depth - 1, -beta, -alpha, ply + 1)
            b.undoMove(m, undo)
            if (aborted) return 0
            if (s > alpha) alpha = s
            // Beta cutoff: the opponent will avoid this line, so the remaining moves are not
            // searched.
            if (alpha >= beta) return alpha
        }
        // With no legal move, a mate scores -MATE + ply, so nearer mates weigh more, and a
        // stalemate scores 0.
        if (legal == 0) return if (MoveGenerator.isInCheck(b)) -MATE + ply else 0
        return alpha
    }

    /** Captures and promotions only, or every evasion when in check. */
    private fun quiesce(b: Board2, alphaIn: Int, beta: Int, ply: Int): Int {
        if (countNode()) return 0
        val inCheck = MoveGenerator.isInCheck(b)
        var alpha = alphaIn
        // Standing pat is not allowed in check, except at the ply limit, where the static score is
        // all that is left.
        if (!inCheck || ply >= MAX_PLY) {
            // evaluate scores from White's side, so the sign is flipped to give the score for the
            // side to move.
            val stand = evaluate(b) * if (b.whiteToMove) 1 else -1
            if (stand >= beta || ply >= MAX_PLY) return stand
            if (stand > alpha) alpha = stand
        }
        val list = generator.generateLegalMoves(b)
        val undo = MoveTarget()
        var legal = 0
        for (m in ordered(b, list.moves.take(list.count))) {
            val pawn = b.squares[m.from] == 6 || b.squares[m.from] == 12
            // Quiet moves are skipped when not in check; en passant counts as a capture even
            // though its target square is empty.
            if (!inCheck && b.squares[m.to] == 0 && m.promotion == 0 && !(pawn && m.to == b.epSquare)) continue
            b.makeMove(m, undo)
            if (MoveGenerator.kingAttacked(b, !b.whiteToMove)) {
                b.undoMove(m, undo)
                continue
            }
            legal++
            val s = -quiesce(b, -beta, -alpha, ply + 1)
            b.undoMove(m, undo)
            if (aborted) return 0
            if (s > alpha) alpha = s
            if (alpha >= beta) return alpha
        }
        // When not in check, alpha is at least the stand-pat score, so a position with no good
        // capture returns its static value.
        return if (inCheck && legal == 0) -MATE + ply else alpha
    }

    private fun isRepetition(ply: Int): Boolean {
        if (ply == 0) return false
        // Any earlier game position counts, even one seen only once.
        if (path[ply] in historyKeys) return true
        // Only every second ply back has the same side to move, so only those plies can repeat
        // this position.
        for (i in ply - 2 downTo 0 step 2) if (path[i] == path[ply]) return true
        return false
    }

    private fun countNode(): Boolean {
        // The search aborts when a node cap is set and reached, or, checked every 64 nodes, when
        // maxMs has passed. A maxMs of 0 therefore stops a search within 64 nodes.
        nodes++
        if (maxNodes in 1..nodes || nodes and 63 == 0 && System.currentTimeMillis() - startTime >= maxMs) aborted = true
        return aborted
    }

    /** Captures of big pieces by small ones first, then promotions, then the rest. */
    private fun ordered(b: Board2, moves: List<Move>): List<Move> = moves.sortedByDescending { m ->
        val victim = b.squares[m.to]
        (if (victim != 0) VALUE[(victim - 1) % 6] * 10 - VALUE[(b.squares[m.from] - 1) % 6] / 10 else 0) +
            (if (m.promotion != 0) VALUE[(m.promotion - 1) % 6] else 0)
    }

    companion object {
        private const val MAX_PLY = 64
        /**
         * Mate scores stay far above any material total and below INF, so -INF..INF bounds every
         * window.
         */
        private const val MATE = 100000
        private const val INF = 1000000

        /** Piece values by type: K Q R B N P. */
        private val VALUE = intArrayOf(0, 900, 500, 330, 320, 100)

        /** Piece-square values for White by type (K Q R B N P), then the endgame king. */
        private val PST = Array(7) { t ->
            IntArray(64) { sq ->
                val r = sq / 8
                val c = sq % 8
                // Gives a distance from the centre, e.g. d4 gives 6 - (1 + 1) / 2 = 5 and a1 gives
                // 6 - 14 / 2 = -1.
                val center = 6 - (abs(2 * r - 7) + abs(2 * c - 7)) / 2
                when (t) {
                    // On the back rank the king gets 15 on the outer files and 0 on files d to f;
                    // each rank forward costs 15.
                    0 -> if (r == 0) (if (c in 3..5) 0 else 15) else -15 * r
                    1 -> center * 2
                    2 -> if (r == 6) 20 else 0
                    3 -> center * 5
                    4 -> center * 8 - 10
                    // Pawns gain with the rank squared, e.g. r = 5 gives 75, and central pawns on
                    // d and e at r 2..4 get 15 more.
                    5 -> r * r * 3 + (if (c in 3..4 && r in 2..4) 15 else 0)
                    else -> center * 8
                }
            }
        }

        /**
         * The layout is piece code * 64 + square for codes 1..12, then 16 castling masks from 832,
         * then 65 en-passant slots from 848 (848 for none), and the side-to-move key at 913: 914
         * values in all.
         */
        private val ZOBRIST = Random(7).let { r -> LongArray(13 * 64 + 16 + 66) { r.nextLong() } }

        /** Material and placement, in centipawns for White. */
        fun evaluate(b: Board2): Int {
            var pieceMaterial = 0
            // Counts the queens, rooks, bishops and knights of both sides. The start position has
            // 6400, and at 2600 or less the kings use the endgame table.
            for (p in b.squares) if (p != 0 && (p - 1) % 6 in 1..4) pieceMaterial += VALUE[(p - 1) % 6]
            var score = 0
            for (sq in 0 until 64) {
                val p = b.squares[sq]
                if (p == 0) continue
                val t = (p - 1) % 6
                val table = if (t == 0 && pieceMaterial <= 2600) 6 else t
                // Black pieces read White's table mirrored by sq xor 56, which flips the rank.
                score += if (p <= 6) VALUE[t] + PST[table][sq] else -VALUE[t] - PST[table][sq xor 56]
            }
            return score
        }

        private fun key(b: Board2): Long {
            // The key for White to move makes the same placement with the other side to move hash
            // differently.
            var h = if (b.whiteToMove) ZOBRIST[13 * 64 + 16 + 65] else 0L
            for (sq in 0 until 64) if (b.squares[sq] != 0) h = h xor ZOBRIST[b.squares[sq] * 64 + sq]
            return h xor ZOBRIST[13 * 64 + b.castleMask] xor ZOBRIST[13 * 64 + 16 + b.epSquare + 1]
        }
    }
}
