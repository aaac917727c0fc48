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
import app.log.ErrorLogger
import app.monetization.StoreFacade
import app.prefs.GameStorage
import app.puzzle.sync.PuzzleSync
import app.resources.StringRes
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.GameLogging
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.SavedGame
import com.selrivio.sdk.entity.SDKGameResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A game against the computer at a Level (game type 1). Player one moves through addMove, the
 * computer answers through playComputerMove. A paused game is stored per level and resumed from
 * there; hints, undo and a draw claim are offered. When the game ends the paused save is deleted,
 * the level's counters are updated and, after enough moves, the rating changes.
 */
class SinglePlayerGameBoard(
    playerOneColor: PlayerColor,
    resumePaused: Boolean,
    val difficultyLevel: Level
) : AbstractBoard() {
    /**
     * Raised at every move and undo. A hint whose request carries an older id is dropped.
     */
    private var requestId = 0

    /**
     * Makes sure the end-of-game work runs once per game.
     */
    private var resultHandled = false

    /**
     * The rating change of the finished game, 0 until it is known.
     */
    private var eloChange = 0L

    init {
        var color = playerOneColor
        var firstPosHist: String? = null
        var secondPosHist: String? = null
        var thirdPosHist: String? = null
        // The same key as pause. Any failure is logged and a new game starts with the given
        // colour.
        if (resumePaused) {
            try {
                val gameData = GameStorage.getPausedGame(PausedGame.gameId(1, difficultyLevel))?.gameData
                if (gameData != null) {
                    thirdPosHist = gameData.posHistStr[2]
                    secondPosHist = gameData.posHistStr[1]
                    firstPosHist = gameData.posHistStr[0]
                    color = gameData.playerOneColor
                }
            } catch (e: Exception) {
                ErrorLogger.logException(SinglePlayerGameBoard::class.java.simpleName, e)
            }
        }
        gameEngine = GameSession.createSession(
            1,
            color,
            difficultyLevel,
            difficultyLevel.randomStrength(),
            firstPosHist,
            secondPosHist,
            thirdPosHist
        )
    }

    override val gameMode: Int
        get() = 1

    override val isHumanTurn: Boolean
        get() = getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE && !gameResult.isFinished()

    override val logging: GameLogging
        get() {
            val logging = GameLogging(gameEngine.getGameData(gameResult), 1)
            logging.viewState = GameStorage.getViewStateLogs()
            return logging
        }

    /**
     * For example "SP_<level>_<won text>_<time key>".
     */
    private fun buildSaveName(dateTime: Long): String {
        val resultStr = when {
            gameResult.playerOneWon() -> activity.resources.getString(StringRes.won)
            gameResult.isDraw() -> activity.resources.getString(StringRes.draw)
            else -> activity.resources.getString(StringRes.lost)
        }
        return "SP_" + difficultyLevel.displayName() + "_" + resultStr + "_" + DateUtils2.formatDateTimeKey(dateTime)
    }

    override fun saveGame(): SavedGame {
        val gameData = gameEngine.getGameData(gameResult)
        val time = GameStoreManager.getInstance().serverTime
        GameStoreManager.getInstance().createUserClient(activity).updateServerTime()
        val savedGame = SavedGame(0, buildSaveName(time), 1, gameData, time)
        GameStorage.insertSavedGame(null, savedGame)
        return savedGame
    }

    override fun pause() {
        // A finished game has nothing to resume; its save was deleted when it ended.
        if (gameResult.isFinished()) return
        try {
            GameStorage.insertPausedGame(
                null,
                PausedGame(PausedGame.gameId(1, difficultyLevel), 1, gameEngine.getGameData(gameResult))
            )
        } catch (e: Exception) {
            ErrorLogger.logException(SinglePlayerGameBoard::class.java.simpleName, e)
        }
    }

    override fun startGame() {
        gameResult = GameResult.IN_PROCESS
        candidateMoves = gameEngine.legalMoves
        // Starting at 1 makes a request captured with the initial value 0 stale.
        requestId = 1
    }

    override fun setOnGameEnd(binding: GameScreenBinding) {
        gameEngine.setPosition(null)
        super.setOnGameEnd(binding)
    }

    /**
     * Drops a pending hint and stops its search before the board changes.
     */
    @Synchronized
    private fun beginMove() {
        ++requestId
        setHintMove(null)
        gameEngine.stopHintSearch()
    }

    @Synchronized
    override fun addMove(move: Move) {
        AppExecutors.getIoExecutor().execute { processPlayerMove(move) }
    }

    @Synchronized
    private fun processPlayerMove(m: Move) {
        beginMove()
        inCheck = false
        setPendingResult(GameResult.NONE)
        if (getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE && gameEngine.makeMove(m)) {
            playerMoveCount += 1
            updateResult()
            AppExecutors.getMainExecutor().execute {
                removeHintViews()
                listener.onPieceDropped(m, PlayerPosition.PLAYER_ONE)
            }
            candidateMoves = gameEngine.legalMoves
        }
    }

    /**
     * Lets the engine answer when it is the computer's turn.
     */
    fun playComputerMove() {
        if (getCurrentPlayer(false) != PlayerPosition.PLAYER_TWO || gameResult.isFinished()) return
        beginMove()
        inCheck = false
        setPendingResult(GameResult.NONE)
        gameEngine.requestMove(object : GameSession.MoveCallback {
            override fun onMove(lastMove: Move?, state: Game.GameStateInfo) {
                updateResult()
                if (lastMove != null) {
                    listener.onPieceDropped(lastMove, PlayerPosition.PLAYER_TWO)
                    candidateMoves = gameEngine.legalMoves
                } else if (gameResult.isFinished()) {
                    listener.onBoardReset()
                }
            }
        })
    }

    /**
     * Reads the result after a move. A running game keeps its check and claimable-draw state.
     */
    private fun updateResult() {
        gameResult = GameResult.gameResult(gameEngine.gameState, gameResult, gameEngine.playerOneColor)
        if (gameResult.isFinished()) {
            onGameFinished()
        } else {
            inCheck = gameEngine.isInCheck
            setPendingResult(GameResult.gameResult(gameEngine.drawClaimState, GameResult.NONE, gameEngine.playerOneColor))
        }
    }

    /**
     * Shows the hint already found, or asks the engine for one while the game runs.
     */
    @Synchronized
    override fun clearSelection() {
        val hint = hintMove
        if (hint != null) {
            listener.onHint(hint)
        } else if (gameResult == GameResult.IN_PROCESS) {
            val id = requestId
            gameEngine.requestHint(object : GameSession.HintCallback {
                override fun onHint(move: Move?) {
                    synchronized(this@SinglePlayerGameBoard) {
                        if (id == requestId) {
                            setHintMove(move)
                            listener.onHint(move)
                        }
                    }
                }
            })
        }
    }

    fun canUndoMove(): Boolean = gameEngine.canUndo()

    /**
     * Takes back one ply. Null when nothing was undone.
     */
    @Synchronized
    fun undoMove(): UndoPair<Move, MoveTarget>? {
        beginMove()
        val undone = gameEngine.undoMove(false)
        if (undone != null) {
            // Player one is to move again after taking back an own move.
            if (getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) playerMoveCount -= 1
            candidateMoves = gameEngine.legalMoves
        }
        inCheck = gameEngine.isInCheck
        return undone
    }

    /**
     * Claims the pending draw, then refreshes the board.
     */
    override fun claimDraw() {
        gameEngine.claimDraw(result.gameState(currentColor))
        gameResult = GameResult.gameResult(gameEngine.gameState, gameResult, gameEngine.playerOneColor)
        if (gameResult.isFinished()) onGameFinished()
        listener.onBoardReset()
    }

    override fun quitGame() {
        if (!gameResult.isFinished()) {
            gameResult = GameResult.PLAYER_ONE_RESIGN
            gameEngine.setSideToMove(gameEngine.playerOneColor)
            onGameFinished()
        }
    }

    /**
     * The rating change of the finished game; 0 before the end, in a short game or while the
     * leaderboard is unavailable.
     */
    fun eloChange(): Int = eloChange.toInt()

    @Synchronized
    private fun onGameFinished() {
        if (resultHandled || !gameResult.isFinished()) return
        resultHandled = true
        // The rating counts only once enough full moves were played. It is known before the
        // result is shown, which reads eloChange.
        if (gameEngine.getFullMoveCount() >= RemoteConfigHelper.minMovesForEloCalSp) {
            try {
                val sdkResult = when {
                    gameResult.isDraw() -> SDKGameResult.DRAW
                    gameResult.playerOneWon() -> SDKGameResult.WIN
                    else -> SDKGameResult.LOSE
                }
                val client = GameStoreManager.getInstance().createLeaderboardClient(activity)
                if (client != null) eloChange = client.submitGlobalElo(sdkResult, gameEngine.elo)
            } catch (e: Exception) {
                ErrorLogger.logException(SinglePlayerGameBoard::class.java.simpleName, e)
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            GameStorage.deletePausedGame(PausedGame.gameId(1, difficultyLevel))
            PuzzleSync.onSinglePlayerGameFinished(activity, gameResult, difficultyLevel)
            StoreFacade.refreshStoreState()
        }
    }
}
