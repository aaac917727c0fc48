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
import app.resources.StringRes
import com.selrivio.chess.model.DailyPuzzle
import com.selrivio.chess.model.GameLogging
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.model.SavedGame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Implementation of a daily puzzle chess game.
 *
 * This class represents a daily puzzle where the player competes against the computer.
 * The goal is to find the best move (or the best moves) to win the game within a limited
 * number of turns. It includes features like hint checking and keeping track of the
 * daily puzzle's progress.
 *
 * @property dailyPuzzle The current daily puzzle being played.
 */
class DailyPuzzleGame(dailyPuzzle: DailyPuzzle) : AbstractBoard() {
    var dailyPuzzle: DailyPuzzle = dailyPuzzle
        private set
    /**
     * Keyed by the player's move number, counting from 1. The value is true when the move matched
     * the hint shown before it. An undone move is set to false, not removed.
     */
    private val moveCorrect = HashMap<Int, Boolean>()

    // Incremented on every move so that pending hint requests can tell they are outdated.
    private var requestId = 0

    /**
     * Makes sure win/draw/loss stats are stored only once per puzzle. resetWith clears it.
     */
    private var statsRecorded: Boolean = false

    /**
     * Gets the maximum number of moves allowed for solving this puzzle.
     */
    val maxMoves: Int
        get() = dailyPuzzle.puzzle!!.maxMoves

    /**
     * Gets the unique ID of the daily puzzle based on its category and date.
     */
    val puzzleId: String
        get() = PuzzleCategoryType.DAILY_PUZZLES.puzzlePrefix() + "." + DateUtils2.formatDate(dailyPuzzle.dailyPuzzleDate)

    /**
     * Creates the game session for the puzzle.
     */
    init {
        setupPosition()
    }

    /**
     * Returns 6 for daily puzzles.
     */
    override val gameMode: Int
        get() = 6

    /**
     * Builds the save name from the puzzle id, the result and the time.
     */
    private fun buildSaveName(dateTime: Long): String {
        val result = gameResult

        val resultStr = when {
            result.playerOneWon() -> {
                activity.resources.getString(StringRes.won)
            }

            else -> {
                activity.resources.getString(StringRes.lost)
            }
        }

        // For example "PZ_<puzzleId>_<won text>_<time key>". Only a win by player one counts as
        // won; every other result, a draw included, gets the lost text.
        return "PZ_${puzzleId}_${resultStr}_${DateUtils2.formatDateTimeKey(dateTime)}"
    }

    /**
     * Requests the engine's best move as a hint.
     * Near the move limit, after a wrong move, the hint is only requested while
     * a win can still be forced in the remaining moves; otherwise an empty hint is shown.
     */
    private fun tryRequestMove(moveNumber: Int) {
        // Hints are always fetched when there is no limit, when every player move so far was
        // correct, or when at least 3 player moves remain.
        if (maxMoves == -1 || playerMoveCount == countCorrectMoves() || maxMoves - playerMoveCount >= 3) {
            requestMove(moveNumber)
        } else {
            // This is the number of half-moves left within the limit, minus one. For example,
            // maxMoves 5 with 3 player moves and 3 replies played gives 10 - 3 - 3 - 1 = 3.
            val limit = maxMoves * 2 - this.playerMoveCount - this.computerMoveCount - 1
            if (gameEngine.canForceWin(limit)) {
                requestMove(moveNumber)
            } else {
                // The empty hint goes to the main executor. clearPendingMove drops it if a move
                // was made in the meantime.
                AppExecutors.getMainExecutor().execute(Runnable { this.clearPendingMove(moveNumber) })
            }
        }
    }

    /**
     * Shows an empty hint if the request is still the current one.
     */
    private fun clearPendingMove(moveNumber: Int) {
        if (moveNumber == requestId) {
            listener.onHint(null)
        }
    }

    /**
     * Asks the engine for the best move and shows it as a hint if the request is still current.
     * Near the move limit, after a wrong move, the hint is only shown while a win can still be forced.
     */
    private fun requestMove(moveNumber: Int) {
        gameEngine.requestHint(object : GameSession.HintCallback {
            override fun onHint(m: Move?) {
                // The search finishes on another thread. If a move or undo has happened since the
                // request, requestId has changed and the result is dropped.
                synchronized(this@DailyPuzzleGame) {
                    if (moveNumber == requestId) {
                        // The near-limit rule is checked again against the counters as they are when
                        // the result arrives.
                        if (maxMoves != -1 && playerMoveCount != countCorrectMoves() && maxMoves - playerMoveCount < 3) {
                            if (gameEngine.canForceWin(maxMoves * 2 - playerMoveCount - computerMoveCount - 1)) {
                                // The cached move is reused by clearSelection and compared against the
                                // player's next move in processPlayerMove.
                                setHintMove(m)
                                listener.onHint(hintMove)
                            } else {
                                listener.onHint(null)
                            }
                        } else {
                            setHintMove(m)
                            listener.onHint(hintMove)
                        }
                    }
                }
            }
        })
    }

    /**
     * Invalidates pending hint requests, clears the computed move and stops the hint search.
     * Used internally at the start of a move.
     */
    @Synchronized
    private fun beginMove() {
        // Bumping the counter is what makes every pending hint request and callback stale.
        ++requestId
        setHintMove(null)
        gameEngine.stopHintSearch()
    }

    /**
     * Creates the game session for the puzzle's position.
     */
    private fun setupPosition() {
        // Starts the session with game mode 6 and the puzzle's own position and colour, not the
        // user's selected level.
        gameEngine = GameSession.createSession(
            6,
            dailyPuzzle.puzzle!!.p1Color,
            dailyPuzzle.puzzle!!.difficultyLevel,
            dailyPuzzle.puzzle!!.difficultyLevel.randomStrength(),
            dailyPuzzle.puzzle!!.fan,
            null,
            null
        )
    }

    /**
     * Shows the already computed move as a hint, or requests one in the background
     * while the game is in progress.
     */
    @Synchronized
    override fun clearSelection() {
        if (hintMove != null) {
            listener.onHint(hintMove)
        } else if (gameResult == GameResult.IN_PROCESS) {
            // The counter is read on the calling thread, so a move made before the background task
            // runs makes the request stale.
            val moveNumber = requestId
            AppExecutors.getIoExecutor().execute(Runnable { this.tryRequestMove(moveNumber) })
        }
    }

    /**
     * Submits a move to the background executor for processing.
     */
    @Synchronized
    override fun addMove(move: Move) {
        // The move is applied later on the background thread, so the board has not changed when
        // this returns.
        AppExecutors.backgroundExecutor().execute(Runnable { this.processPlayerMove(move) })
    }

    /**
     * Undoes the last move on the board.
     * Keeps track of the `moveCorrect` hashmap to update the counted right/wrong moves.
     *
     * @return The result of the undo, or null if nothing was undone.
     */
    @Synchronized
    fun undoMove(): UndoPair<Move, MoveTarget>? {
        // Pending hints are dropped before the ply is taken back.
        beginMove()
        val capturedPieces = gameEngine.undoMove(false)
        val currentPosition = getCurrentPlayer(false)

        // A non-null result means a ply was undone. If player one is now to move, the undone ply
        // was the player's own move; otherwise it was the computer's reply.
        if (capturedPieces != null) {
            if (currentPosition == PlayerPosition.PLAYER_ONE) {
                // Overwriting with false stops an undone correct move from counting in
                // countCorrectMoves.
                moveCorrect[playerMoveCount] = false
                playerMoveCount = playerMoveCount - 1
            } else {
                --computerMoveCount
            }
            candidateMoves = gameEngine.legalMoves
        }
        this.inCheck = gameEngine.isInCheck
        return capturedPieces
    }

    override fun claimDraw() {}

    override fun pause() {
    }

    override val logging: GameLogging
        get() {
            val gameLog = gameEngine.getGameData(this.gameResult)
            val logging = GameLogging(gameLog, 6)
            logging.viewState = GameStorage.getViewStateLogs()
            return logging
        }

    override fun setOnGameEnd(binding: GameScreenBinding) {
        // Restores the puzzle's starting position before the base class handles the end of the
        // game.
        gameEngine.setPosition(dailyPuzzle.puzzle!!.fan)
        super.setOnGameEnd(binding)
    }

    override fun saveGame(): SavedGame {
        val gameData = gameEngine.getGameData(gameResult)

        val gameId = GameStoreManager.getInstance().serverTime
        GameStoreManager.getInstance().createUserClient(activity).updateServerTime()

        val name = buildSaveName(gameId)
        val savedGame = SavedGame(0, name, 6, gameData, gameId)
        // Each call stores a new saved game named with the current time.
        GameStorage.insertSavedGame(null, savedGame)
        return savedGame
    }

    /**
     * Resigns an unfinished puzzle and records the result.
     */
    override fun quitGame() {
        // Only an unfinished puzzle can be resigned, so a finished result is never overwritten or
        // counted twice.
        if (!this.gameResult.isFinished()) {
            this.gameResult = GameResult.PLAYER_ONE_RESIGN
            gameEngine.setSideToMove(gameEngine.playerOneColor)
            recordDailyResult()
        }
    }

    private fun recordDailyResult() {
        CoroutineScope(Dispatchers.IO).launch {
            // The flag is checked and set under the lock inside the coroutine. Once it is set,
            // later calls store nothing.
            val first = synchronized(this@DailyPuzzleGame) {
                (!statsRecorded && gameResult.isFinished()).also { if (it) statsRecorded = true }
            }
            if (first) {
                val success = gameResult.playerOneWon()
                val puzzleDao = PuzzleDao
                val dailyPuzzleId = dailyPuzzle.id!!
                val data = puzzleDao.getUserPuzzleData(dailyPuzzleId)

                if (gameResult.isDraw()) {
                    data.drawCount = data.drawCount + 1
                } else if (success) {
                    data.winCount = data.winCount + 1
                } else {
                    data.loseCount = data.loseCount + 1
                }
                // Marks the record for upload and unlocks the puzzle whatever the outcome.
                data.upSyncPending = true
                data.isUnlocked = true

                puzzleDao.insertUserPuzzleData(null, data)

                // winCount has already been incremented, so the flag is only set on the first win.
                if (gameResult.playerOneWon() && data.winCount == 1) {
                    PreferenceStorage.putBoolean(
                        activity,
                        "PREF_PUZZLE_WIN_COUNT_EVENT_REQUIRED_" + PuzzleCategoryType.DAILY_PUZZLES.id(),
                        true
                    )
                }

                StoreFacade.refreshStoreState()
            }
        }
    }

    override fun startGame() {
        gameResult = GameResult.IN_PROCESS
        candidateMoves = gameEngine.legalMoves
        // Starting at 1 makes any request captured with the initial value 0 stale.
        requestId = 1
    }

    /**
     * Lets the engine play the opponent's move when it is the opponent's turn,
     * then updates the result and notifies the listener.
     */
    fun requestComputerMove() {

        if (this.getCurrentPlayer(false) == PlayerPosition.PLAYER_TWO) {
            // Computer
            beginMove()
            inCheck = false
            setPendingResult(GameResult.NONE)

            gameEngine.requestMove(object : GameSession.MoveCallback {
                override fun onMove(m: Move?, info: Game.GameStateInfo) {
                    // computerMoveCount counts the computer's replies, as playerMoveCount counts the
                    // player's moves.
                    ++computerMoveCount
                    gameResult = GameResult.gameResult(
                        gameEngine.gameState,
                        gameResult,
                        gameEngine.playerOneColor
                    )
                    // The limit is measured in player moves. With maxMoves 3, an unfinished game
                    // ends after the reply that follows the player's third move.
                    if (maxMoves != -1 && !gameResult.isFinished()
                        && maxMoves <= playerMoveCount
                    ) {
                        gameResult = GameResult.PLAYER_ONE_MAX_MOVES_REACHED
                    }
                    if (gameResult.isFinished()) {
                        recordDailyResult()
                    } else {
                        inCheck = gameEngine.isInCheck
                        setPendingResult(GameResult.gameResult(
                            gameEngine.drawClaimState, GameResult.NONE, gameEngine.playerOneColor
                        ))
                    }
                    if (m != null) {
                        listener.onPieceDropped(m, PlayerPosition.PLAYER_TWO)
                        candidateMoves = gameEngine.legalMoves
                    } else {
                        // With no reply move, the listener is told only when the game has ended.
                        if (gameResult.isFinished()) {
                            listener.onBoardReset()
                        }
                    }
                }
            })
        }
    }

    /**
     * Determines if it is currently the human player's turn.
     */
    override val isHumanTurn: Boolean
        get() = this.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE && !this.gameResult.isFinished()

    /**
     * Whether the last move can be undone.
     */
    fun canUndoMove(): Boolean {
        return gameEngine.canUndo()
    }

    /**
     * Logic to handle player move internally. Checks whether the move matches the
     * computed best move, plays it and updates the result and candidate moves.
     */
    @Synchronized
    private fun processPlayerMove(m: Move) {
        // This has to be computed before beginMove, which clears the cached hint (hintMove).
        val isCorrect = this.hintMove != null &&
                this.hintMove!!.from == m.from &&
                this.hintMove!!.to == m.to &&
                this.hintMove!!.promotion == m.promotion
        beginMove()
        inCheck = false
        setPendingResult(GameResult.NONE)
        // The move is only played on the player's turn and if the engine accepts it. Otherwise
        // only the hint state has been reset.
        if (this.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE && gameEngine.makeMove(m)) {
            // The counter is incremented first, so the first move is stored under key 1.
            playerMoveCount = playerMoveCount + 1
            moveCorrect[playerMoveCount] = isCorrect

            gameResult = GameResult.gameResult(
                gameEngine.gameState,
                gameResult,
                gameEngine.playerOneColor
            )
            if (!gameResult.isFinished() && maxMoves <= playerMoveCount
                && maxMoves != -1
            ) {
                gameResult = GameResult.PLAYER_ONE_MAX_MOVES_REACHED
            }
            if (gameResult.isFinished()) {
                recordDailyResult()
            } else {
                inCheck = gameEngine.isInCheck
            }
            AppExecutors.mainExecutor().execute(Runnable { this.notifyPlayerMove(m) })
            candidateMoves = gameEngine.legalMoves
        }
    }

    /**
     * Notifies the listener of the player's move on the UI thread.
     */
    private fun notifyPlayerMove(m: Move) {
        removeHintViews()
        listener.onPieceDropped(m, PlayerPosition.PLAYER_ONE)
    }

    /**
     * Counts only entries that are still true. Undone moves stay in the map as false.
     */
    private fun countCorrectMoves(): Int {
        var count = 0
        for (i in moveCorrect.keys) {
            if (moveCorrect[i] == true) {
                ++count
            }
        }
        return count
    }

    /**
     * Generates the shortened text version of the current daily puzzle for sharing externally.
     *
     * @return A string containing the puzzle ID and a web link to the puzzle.
     */
    fun buildShareText(): String {
        return "#" + this.puzzleId + " - https://puzzles.example/puzzle?did=" + dailyPuzzle.id
    }

    /**
     * Resets every counter and flag before switching puzzles, and starts a new log session id.
     */
    fun resetWith(puzzle: DailyPuzzle) {
        gameResult = GameResult.NONE
        statsRecorded = false
        setInputEnabled(false)
        inCheck = false
        candidateMoves = null
        setPendingResult(GameResult.NONE)
        playerMoveCount = 0
        moveCorrect.clear()
        computerMoveCount = 0
        setHintMove(null)
        requestId = 0
        logSessionId = UUID.randomUUID().toString()

        dailyPuzzle = puzzle

        // Must run after dailyPuzzle is replaced, because it reads the new puzzle.
        setupPosition()
    }

}
