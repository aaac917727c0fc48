/*
 * Runs one chess game between a human and either the computer or a second human, with a separate
 * review board for stepping through the moves afterwards. The constructor builds the main Game
 * with player one on the chosen color. It then loads an optional FEN start, replays a
 * space-separated move list and undoes a given number of moves. Computer moves and hints are
 * searched on background threads and applied on the main executor, where stopMoveSearch and
 * stopHintSearch clear the thread fields so the next request can start. Hint strength is a mutable
 * value that hints raise in the endgame and undos lower. Every isReview = true call needs
 * setPosition to run first.
 */
package app.chess.session

import app.chess.board.Board2
import app.chess.board.ChessParseError
import app.chess.board.Game
import app.chess.board.Move
import app.chess.board.MoveGenerator
import app.chess.board.MoveTarget
import app.chess.board.NotationUtils
import app.chess.board.SquareUtils
import app.chess.board.UndoPair
import app.log.AppExecutors
import app.log.ErrorLogger
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.GameData
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import java.util.Random
import kotlin.math.min

class ComputerGameSession(
    private val gameType: Int,
    override val playerOneColor: PlayerColor,
    private val level: Level,
    skill: Int,
    startPosition: String?,
    moves: String?,
    undoCount: String?,
) : GameSession {

    private val startPosition: String?
    private val maxStrength: Int
    private val moveTimeLimit: Int
    private val depthLimit: Int
    /**
     * Starts at the LEVEL_10 search max time. runHintSearch raises it and undoMove lowers it, and
     * it is only used once inEndgame is set.
     */
    private var currentStrength: Int
    override val elo: Long
    private val game: Game
    /**
     * Set only for game types 1 and 6. Hint requests and stopHintSearch dereference it with !!, so
     * they rely on it being set.
     */
    private var searchEngine: SearchEngine? = null
    private lateinit var reviewGame: Game
    /**
     * Also acts as a busy flag: while it is non-null, requestMove returns at once.
     * applyComputerMove clears it through stopMoveSearch.
     */
    private var moveThread: Thread? = null
    private var hintThread: Thread? = null
    private var movesApplied = false
    /**
     * Only ever set to true, in runHintSearch, so once latched it stays set for the rest of the
     * session.
     */
    private var inEndgame = false
    private val seedLimit = 0

    override val gameState: Game.GameStateInfo get() = game.gameState
    /**
     * Reports startPosition as it was given, even when it failed to parse in the constructor.
     */
    override fun getGameData(gameResult: GameResult): GameData = GameData(startPosition, game.posHistory, playerOneColor, gameResult, level, elo)
    override val isInCheck: Boolean get() = game.isInCheck
    override val capturedPieces: Pair<List<Int>, List<Int>> get() = game.capturedPieces()

    /**
     * Works on a copy of the live board, so the search's make and undo pairs never touch the game.
     * The side to move is treated as PLAYER_ONE at the root.
     */
    override fun canForceWin(depth: Int): Boolean {
        val generator = MoveGenerator()
        val board = Board2(game.board)
        val moveList = generator.generateLegalMoves(board)
        MoveGenerator.removeIllegal(board, moveList)
        return searchForcedWin(generator, board, depth, moveList, PlayerPosition.PLAYER_ONE)
    }

    override fun getPlayerColor(isReview: Boolean): PlayerColor {
        return if (!isReview) {
            if (game.board.whiteToMove) PlayerColor.WHITE else PlayerColor.BLACK
        } else {
            if (reviewGame.board.whiteToMove) PlayerColor.WHITE else PlayerColor.BLACK
        }
    }

    override fun hasMoveHistory(): Boolean = movesApplied
    override fun getBoard(isReview: Boolean): MoveTarget = if (!isReview) game.lastUndoInfo else reviewGame.lastUndoInfo

    /**
     * Each read advances reviewGame by one ply. It takes the main game's move after reviewGame's
     * current number, writes it in notation against the review board and applies it. It returns
     * null past the end of the main game or when applying fails.
     */
    override val nextReviewMove: Move? get() {
        val next = game.moveAt(reviewGame.moveNumber + 1)
        if (next != null) {
            val moveStr = NotationUtils.toNotation(reviewGame.board, next, false)
            if (reviewGame.applyCommand(moveStr)) {
                return next
            }
        }
        return null
    }

    /**
     * Maps the side to move to a seat. For example, white to move gives PLAYER_ONE when player one
     * is white and PLAYER_TWO when player one is black.
     */
    override fun getCurrentPlayer(isReview: Boolean): PlayerPosition {
        return if (isReview) {
            if (reviewGame.board.whiteToMove) {
                if (playerOneColor == PlayerColor.WHITE) PlayerPosition.PLAYER_ONE else PlayerPosition.PLAYER_TWO
            } else {
                if (playerOneColor == PlayerColor.WHITE) PlayerPosition.PLAYER_TWO else PlayerPosition.PLAYER_ONE
            }
        } else {
            if (game.board.whiteToMove) {
                if (playerOneColor == PlayerColor.WHITE) PlayerPosition.PLAYER_ONE else PlayerPosition.PLAYER_TWO
            } else {
                if (playerOneColor == PlayerColor.WHITE) PlayerPosition.PLAYER_TWO else PlayerPosition.PLAYER_ONE
            }
        }
    }

    /**
     * Stops any hint search first, so that search is not reading a board that is about to change.
     * The requested move is then checked against freshly generated legal moves by its from and to
     * squares.
     */
    override fun makeMove(move: Move): Boolean {
        stopHintSearch()
        val board = game.board
        val list = MoveGenerator().generateLegalMoves(board)
        MoveGenerator.removeIllegal(board, list)
        val promo = move.promotion
        for (i in 0 until list.count) {
            val legal = list.moves[i]
            if (legal.from == move.from && legal.to == move.to) {
                val legalPromo = legal.promotion
                // If the matching legal move promotes but the request has promotion 0, the request
                // is rejected outright. Otherwise only an equal promotion piece is accepted, so a
                // pawn reaching the last rank needs its piece chosen before this call.
                if (legalPromo != 0 && promo == 0) {
                    return false
                }
                if (legalPromo == promo) {
                    game.applyCommand(NotationUtils.toNotation(board, legal, false))
                    return true
                }
            }
        }
        return false
    }

    override fun isFlipped(): Boolean = playerOneColor == PlayerColor.BLACK

    /**
     * Limits on the computer player are cut to zero before joining. Clearing moveThread is what
     * lets requestMove run again.
     */
    override fun stopMoveSearch() {
        synchronized(this) {
            if (moveThread != null) {
                getComputerPlayer().setLimits(0, 0, false)
                try {
                    moveThread!!.join()
                } catch (e: InterruptedException) {
                    ErrorLogger.logException(ComputerGameSession::class.java.simpleName, e)
                    println("Could not stop thread")
                }
                moveThread = null
            }
        }
    }

    override fun getMoveNumber(isReview: Boolean): Int = if (isReview) reviewGame.moveNumber else game.moveNumber
    override fun claimDraw(drawState: Game.GameStateInfo): Boolean {
        // Any state other than DRAW_50 is claimed as a repetition.
        val which = if (drawState == Game.GameStateInfo.DRAW_50) "50" else "rep"
        return game.canClaimDrawBy(which)
    }

    override fun getSquareOwner(isReview: Boolean, square: Int): PlayerPosition {
        val piece = getSquareState(isReview, square)
        // Piece code 0 is an empty square.
        if (piece == 0) return PlayerPosition.NONE
        return if (SquareUtils.isWhitePiece(piece)) {
            if (playerOneColor == PlayerColor.WHITE) PlayerPosition.PLAYER_ONE else PlayerPosition.PLAYER_TWO
        } else {
            if (playerOneColor == PlayerColor.WHITE) PlayerPosition.PLAYER_TWO else PlayerPosition.PLAYER_ONE
        }
    }

    override val lastMove: Move? get() = game.lastMove
    override fun setPosition(fen: String?) {
        // Two human players, so nothing searches while stepping through moves. The board is
        // swapped when player one is black, matching the main game. reviewGame is set only here,
        // so every isReview = true call and nextReviewMove need this to run first.
        reviewGame = if (playerOneColor == PlayerColor.WHITE) {
            Game(HumanPlayer(), HumanPlayer())
        } else {
            val temp = Game(HumanPlayer(), HumanPlayer())
            temp.applyCommand("swap")
            temp
        }
        if (!fen.isNullOrEmpty()) {
            reviewGame.board = NotationUtils.parseFen(fen)
        }
    }

    override fun getEvaluation(playerOneColor: PlayerColor): Float {
        return game.getEvaluation(playerOneColor == PlayerColor.WHITE)
    }

    override val drawClaimState: Game.GameStateInfo get() = game.canClaimDraw()
    override fun canUndo(): Boolean = game.moveNumber > 1
    override fun setSideToMove(playerColor: PlayerColor) {
        game.setSideToMove(playerColor == PlayerColor.WHITE)
    }

    override fun getFullMoveCount(): Int = game.fullMoveCount
    override val legalMoves: Array<Move> get() {
        val board = game.board
        val moves = MoveGenerator().generateLegalMoves(board)
        MoveGenerator.removeIllegal(board, moves)
        // The moves array can be longer than count, so only the first count entries are returned.
        return moves.moves.sliceArray(0 until moves.count)
    }

    override fun undoMove(isReview: Boolean): UndoPair<Move, MoveTarget>? {
        if (!isReview) {
            // An undo also lowers currentStrength by 30 per call while in the endgame and
            // above the LEVEL_10 search max time. With that limit at 100, 160 goes to 130, then
            // 100, and stops; a value 10 above the limit drops to 20 below it.
            if (inEndgame && currentStrength > RemoteConfigHelper.getSearchMaxTime(Level.LEVEL_10)) {
                currentStrength -= 30
            }
            return game.undo()
        }
        return reviewGame.undo()
    }

    /**
     * Requests made while a search is outstanding are dropped. The Thread object is handed to the
     * IO executor as a Runnable rather than started itself.
     */
    override fun requestMove(callback: GameSession.MoveCallback) {
        if (moveThread != null) return
        moveThread = Thread { runComputerMove(this, callback) }
        AppExecutors.getIoExecutor().execute(moveThread!!)
    }

    override fun stopHintSearch() {
        synchronized(this) {
            if (hintThread != null) {
                searchEngine!!.setLimits(0, 0, false)
                try {
                    hintThread!!.join()
                } catch (e: InterruptedException) {
                    ErrorLogger.logException(ComputerGameSession::class.java.simpleName, e)
                    println("Could not stop thread")
                }
                hintThread = null
            }
        }
    }

    /**
     * Unlike requestMove, the hint thread is started directly. hintThread stays set until
     * finishHintSearch clears it, so repeated requests during a search are dropped.
     */
    override fun requestHint(callback: GameSession.HintCallback) {
        if (hintThread != null) return
        hintThread = Thread { runHintSearch(this, callback) }
        hintThread!!.start()
    }

    override fun getSquareState(isReview: Boolean, square: Int): Int {
        return if (!isReview) game.board.pieceAt(square) else reviewGame.board.pieceAt(square)
    }

    /**
     * Makes each move on the shared board and undoes it before the next, returning true on the
     * first line found. A move counts when it leaves the other side in check with no replies and
     * the mover is PLAYER_ONE. Otherwise, with depth left, it recurses on the replies with the
     * seat flipped. Depth 2 finds only immediate player-one mates, because the second ply belongs
     * to the opponent. Depth 3 adds a player-one move, any reply, then a player-one mate.
     */
    private fun searchForcedWin(
        generator: MoveGenerator,
        board: Board2,
        depth: Int,
        moveList: MoveGenerator.MoveList,
        position: PlayerPosition
    ): Boolean {
        val moveCount = moveList.count
        // An empty move list, such as a stalemate, gives false.
        if (moveCount <= 0) return false
        for (i in 0 until moveCount) {
            val move = moveList.moves[i]
            val undo = MoveTarget()
            board.makeMove(move, undo)
            val replies = generator.generateLegalMoves(board)
            MoveGenerator.removeIllegal(board, replies)
            val inCheck = MoveGenerator.isInCheck(board)
            val forced = if (inCheck && replies.count == 0) {
                position == PlayerPosition.PLAYER_ONE
            } else if (depth > 1) {
                searchForcedWin(generator, board, depth - 1, replies, position.opponentPlayer())
            } else false
            board.undoMove(move, undo)
            if (forced) return true
        }
        return false
    }

    /**
     * The computer always sits opposite player one. For game types other than 1 and 6 that slot
     * holds a HumanPlayer, so this cast throws ClassCastException.
     */
    private fun getComputerPlayer(): ComputerPlayer {
        return if (playerOneColor == PlayerColor.WHITE) {
            game.secondPlayer as ComputerPlayer
        } else {
            game.firstPlayer as ComputerPlayer
        }
    }

    /**
     * seedLimit is always 0, so base is Int.MAX_VALUE. The result is then 10000 for an elo below
     * 1350 and 100000 otherwise. For example, elo 1200 gives min(MAX, min(10000, MAX)) = 10000.
     */
    private fun randomSeedFor(elo: Int): Int {
        val base = if (seedLimit == 0) Int.MAX_VALUE else seedLimit
        val limit = min(base, if (elo < 1350) min(10000, base) else min(100000, base))
        return if (limit == Int.MAX_VALUE) 0 else limit
    }

    companion object {
        /**
         * Runs on the IO executor. The move number is captured before the command is posted to the
         * main executor, so applyComputerMove can tell whether the command moved the game on.
         */
        private fun runComputerMove(session: ComputerGameSession, callback: GameSession.MoveCallback) {
            val player = session.getComputerPlayer()
            // Random mode clears both limits and sets the flag. Every other level passes its two
            // remote-config values.
            if (session.level.randomMode()) {
                player.setLimits(0, 0, true)
            } else {
                player.setLimits(session.moveTimeLimit, session.depthLimit, false)
            }
            val command = player.getCommand(Board2(session.game.board), session.game.halfMoveClock, session.game.repetitionHistory)
            val currentMoveNumber = session.game.moveNumber
            AppExecutors.getMainExecutor().execute {
                applyComputerMove(session, command, currentMoveNumber, callback)
            }
        }

        private fun applyComputerMove(
            session: ComputerGameSession,
            command: String,
            moveNumber: Int,
            callback: GameSession.MoveCallback
        ) {
            session.game.applyCommand(command)
            // Runs after the command is applied, and clears moveThread so the next requestMove is
            // accepted.
            session.stopMoveSearch()
            // For example, if the number was captured as 12 and is now 13, the new lastMove is
            // reported. If it is still 12, null is passed instead.
            val newMove = if (session.game.moveNumber > moveNumber) session.game.lastMove else null
            callback.onMove(newMove, session.gameState)
        }

        private fun runHintSearch(session: ComputerGameSession, callback: GameSession.HintCallback) {
            // Game type 6 always searches at maxStrength, with no endgame adjustment.
            if (session.gameType == 6) {
                session.searchEngine!!.setLimits(RemoteConfigHelper.getSearchMinTime(Level.LEVEL_10), session.maxStrength, false)
            } else {
                // Below LEVEL_6 inEndgame is never set, so those levels always search at
                // maxStrength.
                if (session.level.id() >= Level.LEVEL_6.id()) {
                    if (!session.inEndgame && session.game.captureCount >= RemoteConfigHelper.getHintSearchMaxTimeCutoffCaptures()) {
                        session.inEndgame = true
                    }
                    // Each hint adds 30 while currentStrength is below maxStrength, so it can end
                    // up to 29 above it; undoMove steps it back down.
                    if (session.inEndgame && session.currentStrength < session.maxStrength) {
                        session.currentStrength += 30
                    }
                }
                // The raise happens before this read. For example, with maxStrength 200 and
                // currentStrength starting at 100, successive endgame hints search at 130, 160,
                // 190 and 220, then stay at 220.
                val strength = if (session.inEndgame) session.currentStrength else session.maxStrength
                session.searchEngine!!.setLimits(RemoteConfigHelper.getSearchMinTime(Level.LEVEL_10), strength, false)
            }
            val bestMove = session.searchEngine!!.searchBestMove(
                100,
                Board2(session.game.board),
                session.game.repetitionHistory
            )
            AppExecutors.getMainExecutor().execute {
                finishHintSearch(session, callback, bestMove)
            }
        }

        /**
         * Runs on the main executor. stopHintSearch joins the finishing hint thread and clears
         * hintThread before the callback, so the callback can request another hint.
         */
        private fun finishHintSearch(session: ComputerGameSession, callback: GameSession.HintCallback, move: Move?) {
            session.stopHintSearch()
            callback.onHint(move)
        }
    }

    /**
     * Remote-config limits are read first. The main Game is built with the human in the first slot
     * when player one is white. For black, the opponent takes the first slot and "swap" is
     * applied, as setPosition does for the review board.
     */
    init {
        this.startPosition = startPosition
        maxStrength = RemoteConfigHelper.getSearchMaxTimePuzzleHint()
        moveTimeLimit = RemoteConfigHelper.getSearchMinTime(level)
        depthLimit = RemoteConfigHelper.getSearchMaxTime(level)
        currentStrength = RemoteConfigHelper.getSearchMaxTime(Level.LEVEL_10)
        elo = Level.elo(skill).toLong()
        // Game types 1 and 6 are played against the computer and get a hint engine
        val secondPlayer: Player = if (gameType == 1 || gameType == 6) {
            ComputerPlayer()
        } else {
            HumanPlayer()
        }
        if (!startPosition.isNullOrEmpty()) {
            try {
                NotationUtils.parseFen(startPosition)
            } catch (e: ChessParseError) {
                ErrorLogger.logException(ComputerGameSession::class.java.simpleName, e)
            }
        }
        game = if (playerOneColor == PlayerColor.WHITE) {
            Game(HumanPlayer(), secondPlayer)
        } else {
            val swapped = Game(secondPlayer, HumanPlayer())
            swapped.applyCommand("swap")
            swapped
        }
        // Both engines get fresh random seeds for each session. The opponent plays at skill and
        // the hint engine at LEVEL_10's max strength.
        if (gameType == 1 || gameType == 6) {
            searchEngine = SearchEngine()
            (secondPlayer as ComputerPlayer).configure(skill, Random().nextLong(), randomSeedFor(elo.toInt()))
            searchEngine!!.configure(Level.LEVEL_10.maxStrength(), Random().nextLong(), randomSeedFor(Level.elo(Level.LEVEL_10.maxStrength())))
        }
        // A FEN that fails to parse is logged and the default board is kept.
        if (!startPosition.isNullOrEmpty()) {
            try {
                game.board = NotationUtils.parseFen(startPosition)
            } catch (e: ChessParseError) {
                ErrorLogger.logException(ComputerGameSession::class.java.simpleName, e)
            }
        }
        if (!moves.isNullOrEmpty()) {
            // Moves are split on single spaces, so doubled spaces produce empty tokens that are
            // also passed to applyCommand.
            val tokens = Regex(" ").split(moves, 0).toTypedArray()
            for (token in tokens) {
                game.applyCommand(token)
            }
            if (!undoCount.isNullOrEmpty()) {
                // Only applied when moves were given. undoCount must be an integer string,
                // otherwise toInt throws NumberFormatException.
                repeat(undoCount.toInt()) {
                    game.applyCommand("undo")
                }
            }
            // Set whenever a move list was given, even if every move was then undone.
            movesApplied = true
        }
    }
}
