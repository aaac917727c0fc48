/*
 * Tests the chess engine through Game, Board2, MoveGenerator and NotationUtils: move counts by
 * full search, special moves, game endings, FEN parsing, and the command, undo and history
 * interface. game replays moves and fails on the first one refused; perft walks the move tree with
 * make and undo on one board.
 */
package app.chess.board

import app.chess.board.Game.GameStateInfo
import app.chess.session.HumanPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    private fun game(fen: String? = null, moves: String = "") = Game(HumanPlayer(), HumanPlayer()).apply {
        if (fen != null) board = NotationUtils.parseFen(fen)
        // Each move is its own failure message, so a refused move names itself.
        moves.split(" ").filter { it.isNotEmpty() }.forEach { assertTrue(it, applyCommand(it)) }
    }

    private fun perft(b: Board2, depth: Int): Int {
        val list = MoveGenerator().generateLegalMoves(b)
        // Generated moves still pass through removeIllegal before they are counted.
        MoveGenerator.removeIllegal(b, list)
        if (depth == 1) return list.count
        val undo = MoveTarget()
        return (0 until list.count).sumOf { i ->
            b.makeMove(list.moves[i], undo)
            // Each move is undone before the next is made, so one undo record per level is enough
            // and b comes back unchanged.
            perft(b, depth - 1).also { b.undoMove(list.moves[i], undo) }
        }
    }

    @Test
    fun moveCountsFromKnownPositions() {
        // 8902 is the well-known count of positions three plies from the start.
        assertEquals(8902, perft(Board2(), 3))
        // Castling, en passant, promotions and pins.
        assertEquals(2039, perft(NotationUtils.parseFen("r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq - 0 1"), 2))
        assertEquals(2812, perft(NotationUtils.parseFen("8/2p5/3p4/KP5r/1R3p1k/8/4P1P1/8 w - - 0 1"), 3))
        assertEquals(9467, perft(NotationUtils.parseFen("r3k2r/Pppp1ppp/1b3nbN/nP6/BBP1P3/q4N2/Pp1P2PP/R2Q1RK1 w kq - 0 1"), 3))
        assertEquals(1486, perft(NotationUtils.parseFen("rnbq1k1r/pp1Pbppp/2p5/8/2B5/8/PPP1NnPP/RNBQK2R w KQ - 1 8"), 2))
    }

    @Test
    fun castlingEnPassantAndPromotion() {
        val castle = game("4kr2/8/8/8/8/8/8/R3K2R w KQ - 0 1")
        // The f8 rook covers f1, a square that short castling crosses.
        assertFalse(castle.applyCommand("O-O")) // f1 is attacked
        assertTrue(castle.applyCommand("O-O-O"))
        // With a1 = 0, square 2 is c1 and square 3 is d1, so after long castling codes 1 and 3 are
        // the king's and the rook's.
        assertEquals(1, castle.board.pieceAt(2))
        assertEquals(3, castle.board.pieceAt(3))
        assertTrue(castle.lastMove!!.isCastling(castle.board.pieceAt(2)))

        val ep = game(moves = "e4 a6 e5 d5 exd6")
        // exd6 lands on 43 (d6) and empties 35 (d5), where the captured pawn stood.
        assertEquals(0, ep.board.pieceAt(35))
        assertEquals(12, ep.lastUndoInfo.pieceId)
        assertEquals(43, ep.lastUndoInfo.enPassantSquare)
        assertEquals(35, ep.lastMove!!.enPassantCaptureSquare(12))

        val promo = game("7k/4P3/8/8/8/8/8/4K3 w - - 0 1")
        assertFalse(promo.applyCommand("e8"))
        assertTrue(promo.applyCommand("e8=N"))
        assertEquals(5, promo.board.pieceAt(60))
        assertEquals(Move(52, 60, 5), promo.lastMove)
    }

    @Test
    fun mateStalemateAndDraws() {
        val mate = game(moves = "f3 e5 g4 Qh4#")
        assertEquals(GameStateInfo.BLACK_MATE, mate.gameState)
        assertTrue(mate.isInCheck)
        assertFalse(mate.applyCommand("a3"))
        assertEquals(GameStateInfo.WHITE_STALEMATE, game("7k/5Q2/6K1/8/8/8/8/8 b - - 0 1").gameState)

        // The halfmove clock is 98. Ra2 makes it 99, not yet enough; Kd7 makes it 100, when the
        // draw becomes claimable and becomes the game state.
        val fifty = game("4k3/8/8/8/8/8/8/R3K3 w - - 98 80", "Ra2")
        assertEquals(GameStateInfo.ALIVE, fifty.canClaimDraw())
        assertFalse(fifty.canClaimDrawBy("50"))
        assertTrue(fifty.applyCommand("Kd7"))
        assertEquals(GameStateInfo.DRAW_50, fifty.canClaimDraw())
        assertTrue(fifty.canClaimDrawBy("50"))
        assertEquals(GameStateInfo.DRAW_50, fifty.gameState)

        // Ng8 brings the starting position back a third time, after plies 0, 4 and 8.
        val rep = game(moves = "Nf3 Nf6 Ng1 Ng8 Nf3 Nf6 Ng1")
        assertFalse(rep.canClaimDrawBy("rep"))
        assertTrue(rep.applyCommand("Ng8"))
        assertEquals(GameStateInfo.DRAW_REP, rep.canClaimDraw())
        assertTrue(rep.canClaimDrawBy("rep"))
        assertEquals(GameStateInfo.DRAW_REP, rep.gameState)

        assertEquals(GameStateInfo.DRAW_NO_MATE, game("4k3/8/8/8/8/8/8/4KN2 w - - 0 1").gameState)
        // Both bishops stand on light squares, c8 and f1, so mate is impossible; the f8 bishop in
        // the next line stands on a dark square.
        assertEquals(GameStateInfo.DRAW_NO_MATE, game("2b1k3/8/8/8/8/8/8/4KB2 w - - 0 1").gameState)
        assertEquals(GameStateInfo.ALIVE, game("4kb2/8/8/8/8/8/8/4KB2 w - - 0 1").gameState)
    }

    @Test
    fun fenRoundTripAndErrors() {
        for (fen in listOf(
            "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1",
            "r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq - 0 1",
            "rnbqkbnr/ppp1p1pp/8/3pPp2/8/8/PPPP1PPP/RNBQKBNR w KQkq f6 0 3",
            "8/8/8/8/8/8/6k1/4K2R b K - 12 40"
        )) assertEquals(fen, NotationUtils.toFen(NotationUtils.parseFen(fen)))
        // Empty text, too few ranks, a rank over eight files, no black king, a pawn on the first
        // rank, and the side not to move in check must each throw.
        for (bad in listOf("", "8/8/8 w", "rnbqkbnr/pppppppp/9/8/8/8/PPPPPPPP/RNBQKBNR w", "8/8/8/8/8/8/8/4K3 w - - 0 1",
            "4k3/8/8/8/8/8/8/P3K3 w - - 0 1", "4k3/4R3/8/8/8/8/8/4K3 w - - 0 1")) {
            try {
                NotationUtils.parseFen(bad)
                // AssertionError is not a ChessParseError, so it escapes the catch and fails the
                // test when a bad FEN parses.
                throw AssertionError(bad)
            } catch (_: ChessParseError) {
            }
        }
    }

    @Test
    fun commandsUndoAndHistory() {
        val g = game(moves = "e4 e5 Nf3")
        assertFalse(g.applyCommand(""))
        assertFalse(g.applyCommand("Ke3"))
        assertFalse(g.applyCommand("hello"))
        assertTrue(g.applyCommand("swap"))
        assertEquals(3, g.moveNumber)

        val undone = g.undo()!!
        // Move(6, 21) is g1 to f3; pieceId 0 shows that nothing was captured.
        assertEquals(Move(6, 21), undone.left)
        assertEquals(0, undone.right.pieceId)
        assertEquals(Move(52, 36), g.lastMove)
        // The move list keeps the undone move; the third entry is 1 here and becomes 0 once a new
        // move replaces it.
        assertEquals(listOf(NotationUtils.toFen(Board2()), "e4 e5 Nf3", "1"), g.posHistory)

        // The saved history rebuilds the game as the session does.
        val again = game(moves = g.posHistory[1])
        assertTrue(again.applyCommand("undo"))
        assertEquals(g.board, again.board)
        assertTrue(again.applyCommand("undo") && again.applyCommand("undo"))
        assertEquals(Board2(), again.board)
        assertNull(again.undo())
        assertFalse(again.applyCommand("undo"))

        // A new move replaces the taken-back ones.
        assertTrue(g.applyCommand("Nc3"))
        assertEquals("e4 e5 Nc3", g.posHistory[1])
        assertEquals("0", g.posHistory[2])
    }
}
