/*
 * Tests SearchEngine and ComputerPlayer on positions parsed from FEN: finding a mate in one,
 * returning null when the side to move is already mated, varied replies at low strength, and
 * stopping when the limits are cut from another thread. The engine helper calls configure with
 * strength, seed and node cap, then setLimits, in that order. Each reply is checked for legality
 * by applying it to a fresh Game between two human players.
 */
package app.chess.session

import app.chess.board.Board2
import app.chess.board.Game
import app.chess.board.Move
import app.chess.board.NotationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchEngineTest {
    private fun engine(strength: Int, seed: Long, maxNodes: Int, minMs: Int, maxMs: Int) = SearchEngine().apply {
        configure(strength, seed, maxNodes)
        setLimits(minMs, maxMs, false)
    }

    @Test
    fun hintSearchFindsMateInOneAndNothingWhenMated() {
        // The white rook goes from a1 (0) to a8 (7 * 8 = 56) and mates, because the black king on
        // g8 is boxed in by its own pawns on f7, g7 and h7.
        val b = NotationUtils.parseFen("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1")
        val before = NotationUtils.toFen(b)
        assertEquals(Move(0, 56), engine(1000, 1, 100000, 2500, 5000).searchBestMove(100, b, emptyList()))
        // The FEN taken before and after the search must match, so the search leaves the board it
        // was given unchanged.
        assertEquals(before, NotationUtils.toFen(b))
        // The rook already stands on a8 and it is black to move, so black is mated and there is no
        // move to return.
        assertNull(engine(1000, 1, 100000, 2500, 5000).searchBestMove(100, NotationUtils.parseFen("R5k1/5ppp/8/8/8/8/8/6K1 b - - 1 1"), emptyList()))
    }

    @Test
    fun levelOnePlaysRandomLegalMovesAndWeakLevelsMissGains() {
        val player = ComputerPlayer()
        player.configure(40, 7, 10000)
        player.setLimits(0, 0, true)
        // Twenty calls from the start position must give more than three distinct commands, so the
        // choice varies between calls.
        val replies = (1..20).map { player.getCommand(Board2(), 0, emptyList()) }.toSet()
        assertTrue(replies.size > 3)
        replies.forEach { assertTrue(it, Game(HumanPlayer(), HumanPlayer()).applyCommand(it)) }

        // A free knight: full strength takes it, a weak setting not always.
        val fen = "4k3/8/8/3n4/8/8/3R4/4K3 w - - 0 1"
        // Rook d2 (1 * 8 + 3 = 11) takes the undefended knight on d5 (4 * 8 + 3 = 35).
        val capture = Move(11, 35)
        assertEquals(capture, engine(1000, 1, 100000, 500, 500).searchBestMove(100, NotationUtils.parseFen(fen), emptyList()))
        // Ten seeds at strength 100; the test passes if at least one of them picks a move other
        // than the capture.
        val weak = (1L..10L).map { engine(100, it, 10000, 500, 500).searchBestMove(100, NotationUtils.parseFen(fen), emptyList()) }
        assertTrue(weak.any { it != capture })
    }

    @Test
    fun searchStopsWhenLimitsAreCutFromAnotherThread() {
        val search = engine(1000, 1, 0, 60000, 60000)
        var result: Move? = null
        val thread = Thread { result = search.searchBestMove(100, Board2(), emptyList()) }
        thread.start()
        // With 60 s limits the search is still running after 300 ms.
        Thread.sleep(300)
        assertTrue(thread.isAlive)
        // Lowering both limits to 0 from this thread must end the search within a second, and it
        // must still return a move.
        search.setLimits(0, 0, false)
        thread.join(1000)
        assertFalse(thread.isAlive)
        assertNotNull(result)
        assertTrue(Game(HumanPlayer(), HumanPlayer()).applyCommand(NotationUtils.toNotation(Board2(), result!!, false)))
    }
}
