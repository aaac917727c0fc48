package app.chess.board

import app.chess.session.Player
import app.chess.session.SearchEngine
import kotlin.math.pow

/**
 * A game between firstPlayer (White) and secondPlayer (Black) from a start position, driven by
 * text commands: a move as NotationUtils.toNotation writes it, "undo" (one ply back) and "swap".
 * Taken-back moves stay on record until another move replaces them, so posHistory can rebuild
 * the game: start FEN, every move, and how many of them are taken back.
 */
class Game(val firstPlayer: Player, val secondPlayer: Player) {
    enum class GameStateInfo {
        ALIVE, WHITE_MATE, BLACK_MATE, WHITE_STALEMATE, BLACK_STALEMATE, DRAW_REP, DRAW_50, DRAW_NO_MATE,
        DRAW_AGREE, RESIGN_WHITE, RESIGN_BLACK
    }

    private var startFen = NotationUtils.toFen(Board2())
    private val moves = ArrayList<Move>()
    private val texts = ArrayList<String>()
    private val undos = ArrayList<MoveTarget>()
    private val before = ArrayList<Board2>()
    private var claimed = GameStateInfo.ALIVE

    /** Plies on the board now; moves past it are taken back. */
    var moveNumber = 0
        private set

    /** The current position. Setting it starts the game over from that position. */
    var board = Board2()
        set(value) {
            field = value
            startFen = NotationUtils.toFen(value)
            moves.clear(); texts.clear(); undos.clear(); before.clear()
            moveNumber = 0
            claimed = GameStateInfo.ALIVE
        }

    val posHistory: List<String>
        get() = listOf(startFen, texts.joinToString(" "), (moves.size - moveNumber).toString())

    val isInCheck: Boolean get() = MoveGenerator.isInCheck(board)
    val lastMove: Move? get() = moveAt(moveNumber)

    /** Undo info of the last ply; empty before the first one. */
    val lastUndoInfo: MoveTarget get() = if (moveNumber > 0) undos[moveNumber - 1] else MoveTarget()
    val halfMoveClock: Int get() = board.halfMoveClock

    /** The positions before the current one, oldest first. */
    val repetitionHistory: List<Board2> get() = before.subList(0, moveNumber).toList()
    val fullMoveCount: Int get() = moveNumber / 2
    val captureCount: Int get() = (0 until moveNumber).count { undos[it].pieceId != 0 }

    /** The nth ply played, 1-based; null past the current one. */
    fun moveAt(n: Int): Move? = if (n in 1..moveNumber) moves[n - 1] else null

    val gameState: GameStateInfo
        get() {
            if (claimed != GameStateInfo.ALIVE) return claimed
            val list = MoveGenerator().generateLegalMoves(board)
            MoveGenerator.removeIllegal(board, list)
            val white = board.whiteToMove
            return when {
                list.count == 0 && isInCheck -> if (white) GameStateInfo.BLACK_MATE else GameStateInfo.WHITE_MATE
                list.count == 0 -> if (white) GameStateInfo.BLACK_STALEMATE else GameStateInfo.WHITE_STALEMATE
                insufficientMaterial() -> GameStateInfo.DRAW_NO_MATE
                else -> GameStateInfo.ALIVE
            }
        }

    /** Returns false, changing nothing, for empty, unknown or illegal text and when the game is over. */
    fun applyCommand(command: String): Boolean {
        when (command) {
            // Colours stay with the players as constructed; the caller keeps the orientation.
            "swap" -> return true
            "undo" -> return undo() != null
        }
        if (gameState != GameStateInfo.ALIVE) return false
        val move = NotationUtils.parseMove(board, command) ?: return false
        val text = NotationUtils.toNotation(board, move, false)
        while (moves.size > moveNumber) {
            moves.removeAt(moves.size - 1); texts.removeAt(texts.size - 1)
            undos.removeAt(undos.size - 1); before.removeAt(before.size - 1)
        }
        before.add(Board2(board))
        val undo = MoveTarget()
        board.makeMove(move, undo)
        moves.add(move); texts.add(text); undos.add(undo)
        moveNumber++
        return true
    }

    /** Takes back the last ply; null when there is none. */
    fun undo(): UndoPair<Move, MoveTarget>? {
        if (moveNumber == 0) return null
        moveNumber--
        board.undoMove(moves[moveNumber], undos[moveNumber])
        claimed = GameStateInfo.ALIVE
        return UndoPair(moves[moveNumber], undos[moveNumber])
    }

    /** DRAW_50 or DRAW_REP when the side to move may claim that draw, else ALIVE. */
    fun canClaimDraw(): GameStateInfo = when {
        gameState != GameStateInfo.ALIVE -> GameStateInfo.ALIVE
        board.halfMoveClock >= 100 -> GameStateInfo.DRAW_50
        repeated() -> GameStateInfo.DRAW_REP
        else -> GameStateInfo.ALIVE
    }

    /** Claims the draw by "50" moves or "rep"etition; true when it could be claimed and now holds. */
    fun canClaimDrawBy(which: String): Boolean {
        val state = if (which == "50") GameStateInfo.DRAW_50 else GameStateInfo.DRAW_REP
        val claimable = gameState == GameStateInfo.ALIVE &&
            if (state == GameStateInfo.DRAW_50) board.halfMoveClock >= 100 else repeated()
        if (claimable) claimed = state
        return claimable
    }

    /** The current position stood on the board twice before. */
    private fun repeated(): Boolean = before.subList(0, moveNumber).count { it == board } >= 2

    /** Pieces taken so far: first the white ones (taken by Black), second the black ones. */
    fun capturedPieces(): Pair<List<Int>, List<Int>> {
        val taken = (0 until moveNumber).map { undos[it].pieceId }.filter { it != 0 }
        return Pair(taken.filter { SquareUtils.isWhitePiece(it) }, taken.filter { !SquareUtils.isWhitePiece(it) })
    }

    /** Chance, 0..1, that the given side wins, from the material and piece placement. */
    fun getEvaluation(white: Boolean): Float {
        val cp = SearchEngine.evaluate(board) * if (white) 1 else -1
        return (1.0 / (1.0 + 10.0.pow(-cp / 400.0))).toFloat()
    }

    fun setSideToMove(white: Boolean) {
        if (board.whiteToMove != white) board.epSquare = -1
        board.whiteToMove = white
    }

    private fun insufficientMaterial(): Boolean {
        val pieces = board.squares.withIndex().filter { it.value != 0 && it.value != 1 && it.value != 7 }
        if (pieces.any { (it.value - 1) % 6 !in 3..4 }) return false
        if (pieces.size <= 1) return true
        // Only bishops, all on squares of one colour.
        return pieces.all { (it.value - 1) % 6 == 3 } && pieces.map { (it.index / 8 + it.index % 8) % 2 }.distinct().size == 1
    }
}
