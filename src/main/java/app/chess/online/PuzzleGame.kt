/*
 * Runs one chess puzzle on top of AbstractBoard, with the human as player one against an engine
 * session started from the puzzle's position. Player moves go to the IO executor and are applied
 * under the object's lock. Each move is scored against the current hint and checked for a result
 * or the puzzle's move limit, then shown on the main executor. playOpponentTurn drives the
 * engine's reply through a callback. Hint requests carry requestId, so any move or undo, which
 * bumps it, makes pending hint answers stale. The first finished result is written to the puzzle
 * stats once, in a background coroutine.
 */
package app.chess.online

import app.binding.GameScreenBinding
import app.chess.board.AbstractBoard
import app.chess.board.Game
import app.chess.board.Move
import app.chess.board.MoveTarget
import app.chess.board.UndoPair
import app.chess.session.GameSession
import app.elo.GameStoreManager
import app.log.AppExecutors
import app.log.DateUtils2
import app.monetization.StoreFacade
import app.prefs.GameStorage
import app.prefs.PreferenceStorage
import app.prefs.PuzzleDao
import app.puzzle.sync.PuzzleSync
import app.resources.StringRes
import com.selrivio.chess.model.GameLogging
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.model.SavedGame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

class PuzzleGame(
    val puzzle: Puzzle,
    private val puzzleNumber: Int
) : AbstractBoard() {

    /**
     * Set by recordFinishedGame so that a result reached by several paths (a player move, an
     * engine move or quitting) updates the stats only once.
     */
    private var statsRecorded = false

    init {
        gameEngine = GameSession.createSession(
            6,
            puzzle.p1Color,
            puzzle.difficultyLevel,
            puzzle.difficultyLevel.randomStrength(),
            puzzle.fan,
            null,
            null
        )
    }

    /**
     * Maps the move count at a player move to whether that move matched hintMove. undoMove
     * resets the entry to false, so only moves still on the board count as correct.
     */
    private var movesCorrect: HashMap<Int, Boolean> = HashMap()
    /**
     * Incremented by startNewRequest and set to 1 by startGame; hint requests and callbacks
     * compare their own copy with it and drop their answer once it has moved on.
     */
    private var requestId = 0

    /**
     * Builds a fresh log from the engine's game data and the stored view-state logs on every read.
     */
    override val logging: GameLogging
        get() {
            val data = gameEngine.getGameData(gameResult)
            val logging = GameLogging(data, 6)
            logging.viewState = GameStorage.getViewStateLogs()
            return logging
        }

    /**
     * The server time is read before the client is asked to refresh it, so the timestamp and the
     * name both use the value held at the call; the record is stored with id 0 and mode 6 and also
     * returned.
     */
    override fun saveGame(): SavedGame {
            val data = gameEngine.getGameData(gameResult)
            val timeStamp = GameStoreManager.getInstance().serverTime
            GameStoreManager.getInstance().createUserClient(activity).updateServerTime()
            val game = SavedGame(
                0,
                buildSaveName(timeStamp),
                6,
                data,
                timeStamp
            )
            GameStorage.insertSavedGame(null, game)
            return game
    }

    /**
     * For puzzle number 12 this gives "PZ_" + prefix + ".12_" + won text + "_" + date key; any
     * result other than a player-one win, draws and resignations included, gets the lost text.
     */
    private fun buildSaveName(timeGame: Long): String {
        val result = if (gameResult.playerOneWon())
            activity.resources.getString(StringRes.won)
        else
            activity.resources.getString(StringRes.lost)
        return "PZ_" + puzzle.categoryType.puzzlePrefix() + "." + puzzleNumber + "_" + result + "_" +
                DateUtils2.formatDateTimeKey(timeGame)
    }

    /**
     * Example of the gate: with maxMoves 5, moveCount 3 and only two correct moves, 2 moves
     * remain, which is below 3, so the engine must first confirm a forced win; if every move so
     * far was correct, the hint is requested at once.
     */
    private fun tryRequestMove(requestId: Int) {
        // Close to the move limit after a deviation, only hint if a win can still be forced
        if (!isCustomPuzzle() && moveCount != countCorrectMoves() && puzzle.maxMoves - moveCount < 3) {
            // Example: maxMoves 5, moveCount 3, computerMoveCount 3 gives a search depth of 10 - 3 - 3 -
            // 1 = 3.
            if (gameEngine.canForceWin(puzzle.maxMoves * 2 - moveCount - computerMoveCount - 1)) {
                requestMove(requestId)
            } else {
                // When the gate refuses a hint, the null answer is posted to the main executor and
                // reaches the listener only if no newer request started in the meantime.
                AppExecutors.getMainExecutor().execute {
                    notifyIfCurrent(requestId)
                }
            }
        } else {
            requestMove(requestId)
        }
    }

    private fun notifyIfCurrent(requestId: Int) {
        if (requestId == this.requestId) {
            listener.onHint(null)
        }
    }

    /**
     * Synchronized so that the counter bump, the hint clear and stopping the search happen as one
     * step relative to handlePlayerMove, undoMove and the hint callback, which lock the same
     * object.
     */
    @Synchronized
    private fun startNewRequest() {
        requestId++
        setHintMove(null)
        gameEngine.stopHintSearch()
    }

    /**
     * Both the opponent's turn and a finished game count as not the human's turn.
     */
    override val isHumanTurn: Boolean
        get() = getCurrentPlayer(false) === PlayerPosition.PLAYER_ONE && !gameResult.isFinished()

    @Synchronized
    override fun addMove(move: Move) {
        // Returns at once; the move is applied later on the IO executor, so the board has not
        // changed when this returns.
        AppExecutors.getIoExecutor().execute { handlePlayerMove(move) }
    }

    @Synchronized
    private fun handlePlayerMove(move: Move) {
        // A null hintMove counts the move as not matching.
        val isNextMove = hintMove?.let {
            it.from == move.from && it.to == move.to && it.promotion == move.promotion
        } ?: false

        // Must run after isNextMove is computed, because it clears hintMove; it also stops any
        // hint search for the position being left.
        startNewRequest()
        setInCheck(false)

        setPendingResult(GameResult.NONE)
        // A move made when it is not player one's turn, or one the engine rejects, is dropped
        // without any callback.
        if (getCurrentPlayer(false) === PlayerPosition.PLAYER_ONE) {
            if (gameEngine.makeMove(move)) {
                setPlayerMoveCount(moveCount + 1)
                // Keyed by the count after the move, so the first player move is entry 1; undoMove
                // sets that same key back to false.
                movesCorrect[moveCount] = isNextMove

                gameResult = GameResult.gameResult(
                    gameEngine.gameState,
                    gameResult,
                    gameEngine.playerOneColor
                )
                // The limit applies only to non-custom puzzles and only when the engine has not
                // already ended the game; with maxMoves 5, a fifth move that does not finish the
                // game turns the result into PLAYER_ONE_MAX_MOVES_REACHED.
                if (!gameResult.isFinished() && puzzle.maxMoves <= moveCount && !isCustomPuzzle()) {
                    gameResult = GameResult.PLAYER_ONE_MAX_MOVES_REACHED
                }
                if (gameResult.isFinished()) {
                    recordFinishedGame()
                } else {
                    setInCheck(gameEngine.isInCheck)
                }
                // The UI update goes to the main executor, while the candidate moves are set at
                // once on the IO thread.
                AppExecutors.getMainExecutor().execute { showPlayerMove(move) }
                setCandidateMoves(gameEngine.legalMoves)
            }
        }
    }

    private fun showPlayerMove(move: Move) {
        removeHintViews()
        listener.onPieceDropped(move, PlayerPosition.PLAYER_ONE)
    }

    /**
     * Counts true entries only; entries {1: true, 2: true, 3: false} give 2, which differs from
     * moveCount 3 and marks a deviation.
     */
    private fun countCorrectMoves(): Int {
        return movesCorrect.keys.count { key ->
            movesCorrect[key] == true
        }
    }

    /**
     * Does nothing unless player two is to move; the callback updates the counter, the result and
     * the pending draw claim before the listener sees the piece.
     */
    fun playOpponentTurn() {
        if (getCurrentPlayer(false) === PlayerPosition.PLAYER_TWO) {
            startNewRequest()
            setInCheck(false)
            setPendingResult(GameResult.NONE)
            gameEngine.requestMove(object : GameSession.MoveCallback {
                override fun onMove(move: Move?, gameState: Game.GameStateInfo) {
                    computerMoveCount += 1
                    gameResult = GameResult.gameResult(
                        gameEngine.gameState,
                        gameResult, gameEngine.playerOneColor
                    )
                    if (!gameResult.isFinished() &&
                        puzzle.maxMoves <= moveCount &&
                        !isCustomPuzzle()
                    ) {
                        gameResult = GameResult.PLAYER_ONE_MAX_MOVES_REACHED
                    }
                    if (gameResult.isFinished()) {
                        recordFinishedGame()
                    } else {
                        setInCheck(gameEngine.isInCheck)
                        // The engine's draw-claim state becomes the pending result only while the
                        // game goes on.
                        setPendingResult(
                            GameResult.gameResult(
                                gameEngine.drawClaimState,
                                GameResult.NONE,
                                gameEngine.playerOneColor
                            )
                        )
                    }
                    if (move != null) {
                        listener.onPieceDropped(move, PlayerPosition.PLAYER_TWO)
                        setCandidateMoves(gameEngine.legalMoves)
                    } else if (gameResult.isFinished()) {
                        listener.onBoardReset()
                    }
                }
            })
        }
    }

    override fun pause() {
        // no pause needed
    }

    /**
     * Puts the engine back on the puzzle's starting position before the base class handles the end
     * of the game.
     */
    override fun setOnGameEnd(binding: GameScreenBinding) {
        gameEngine.setPosition(puzzle.fan)
        super.setOnGameEnd(binding)
    }

    /**
     * Leaving an unfinished puzzle counts as a resignation; the side to move is set to player
     * one's color before it is recorded.
     */
    override fun quitGame() {
        if (!gameResult.isFinished()) {
            gameResult = GameResult.PLAYER_ONE_RESIGN
            gameEngine.setSideToMove(gameEngine.playerOneColor)
            recordFinishedGame()
        }
    }

    override val gameMode: Int
        get() = 6

    /**
     * clearSelection requests hints only while the result is IN_PROCESS, so no hint is searched
     * before this runs.
     */
    override fun startGame() {
        gameResult = GameResult.IN_PROCESS
        setCandidateMoves(gameEngine.legalMoves)
        requestId = 1
    }

    private fun requestMove(requestId: Int) {
        gameEngine.requestHint(PlayerMoveCallback(requestId, this))
    }

    /**
     * A cached hint is shown at once; otherwise a search starts on the IO executor with the
     * requestId read under the lock, so a move made before it runs makes its answer stale.
     */
    @Synchronized
    override fun clearSelection() {
        val hintMove = hintMove
        if (hintMove != null) {
            listener.onHint(hintMove)
        } else if (gameResult == GameResult.IN_PROCESS) {
            val requestId = requestId
            AppExecutors.getIoExecutor().execute { tryRequestMove(requestId) }
        }
    }

    /**
     * Stats work runs on Dispatchers.Default after the lock is released and reads gameResult when
     * it runs; puzzle.id must be non-null, or the !! throws inside the coroutine.
     */
    @Synchronized
    private fun recordFinishedGame() {
        if (statsRecorded || !gameResult.isFinished()) return

        statsRecorded = true
        CoroutineScope(Dispatchers.Default).launch {
            val dao = PuzzleDao
            val stats = dao.getUserPuzzleData(puzzle.id!!)

            when {
                gameResult.isDraw() -> stats.drawCount++
                gameResult.playerOneWon() -> stats.winCount++
                else -> stats.loseCount++
            }
            // Marks the stats for upload and unlocks the puzzle whatever the outcome.
            stats.upSyncPending = true
            stats.isUnlocked = true


            dao.insertUserPuzzleData(null, stats)

            if (gameResult.playerOneWon() && stats.winCount == 1) {
                // first win in this category: flag the win event
                val key = "PREF_PUZZLE_WIN_COUNT_EVENT_REQUIRED_" + puzzle.categoryType.id()
                PreferenceStorage.putBoolean(
                    activity,
                    key, true
                )
            }

            PuzzleSync.onPuzzleFinished(activity, gameResult)
            StoreFacade.refreshStoreState()
        }
    }


    /**
     * Custom puzzles skip both the move limit and the forced-win hint gate.
     */
    fun isCustomPuzzle() =
        puzzle.categoryType === PuzzleCategoryType.CUSTOM_PUZZLES

    /**
     * Holds the requestId of the call that started the search; under the game's lock it drops
     * stale answers and applies the same near-limit gate as tryRequestMove, so the listener gets
     * null unless the engine confirms a forced win.
     */
    private class PlayerMoveCallback(val requestId: Int, private val game: PuzzleGame) :
        GameSession.HintCallback {
        override fun onHint(move: Move?) {
            synchronized(game) {
                if (requestId == game.requestId) {
                    if (!game.isCustomPuzzle() && game.moveCount != game.countCorrectMoves() && game.puzzle.maxMoves - game.moveCount < 3) {
                        if (game.gameEngine.canForceWin(game.puzzle.maxMoves * 2 - game.moveCount - game.computerMoveCount - 1)) {
                            game.setHintMove(move)
                            game.listener.onHint(game.hintMove)
                        } else {
                            game.listener.onHint(null)
                        }
                    } else {
                        game.setHintMove(move)
                        game.listener.onHint(game.hintMove)
                    }
                }
            }
        }

    }

    override fun claimDraw() {
        // not implemented
    }

    /**
     * A null result means nothing was undone and the counters stay unchanged. The in-check flag is
     * refreshed in either case.
     */
    @Synchronized
    fun undoMove(): UndoPair<Move, MoveTarget>? {
        // Runs first so that a hint for the position being undone is discarded.
        startNewRequest()
        val captured = gameEngine.undoMove(false)
        // Who is to move after the undo decides which counter drops: if it is player one, the
        // undone move was theirs, so its movesCorrect entry is reset and moveCount goes down;
        // otherwise computerMoveCount goes down.
        val position = getCurrentPlayer(false)
        if (captured != null) {
            if (position === PlayerPosition.PLAYER_ONE) {
                movesCorrect[moveCount] = false
                setPlayerMoveCount(moveCount - 1)
            } else {
                computerMoveCount -= 1
            }
            setCandidateMoves(gameEngine.legalMoves)
        }
        setInCheck(gameEngine.isInCheck)
        return captured
    }

    fun canUndoMove(): Boolean {
        return gameEngine.canUndo()
    }

}
