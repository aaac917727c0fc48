package app.chess.session

import app.chess.board.Board2
import app.chess.board.NotationUtils

/**
 * The computer side: picks its move with a SearchEngine at the configured strength and limits.
 * getCommand runs on a worker thread; setLimits(0, 0, false) from another thread ends it soon.
 */
class ComputerPlayer : Player {
    private val engine = SearchEngine()

    fun configure(strength: Int, seed: Long, maxNodes: Int) = engine.configure(strength, seed, maxNodes)

    fun setLimits(minMs: Int, maxMs: Int, randomMode: Boolean) = engine.setLimits(minMs, maxMs, randomMode)

    /**
     * The move to play on b as Game.applyCommand text, "" when there is none. The board copy
     * carries the half-move clock the caller also passes.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCommand(b: Board2, halfMoveClock: Int, history: List<Board2>): String {
        val move = engine.searchBestMove(MAX_DEPTH, b, history) ?: return ""
        return NotationUtils.toNotation(b, move, false)
    }

    private companion object {
        const val MAX_DEPTH = 100
    }
}
