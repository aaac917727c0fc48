package app.chess.online

import app.binding.GameScreenBinding
import app.chess.board.AbstractBoard
import app.chess.board.Move
import app.chess.session.GameSession
import app.elo.GameStoreManager
import app.log.AppExecutors
import app.log.DateUtils2
import app.log.ErrorLogger
import app.monetization.StoreFacade
import app.prefs.GameStorage
import app.puzzle.sync.PuzzleSync
import app.resources.StringRes
import com.selrivio.chess.model.GameLogging
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.SavedGame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implementation of a standard 1vs1 chess game.
 *
 * This class handles a local game between two human players who take turns
 * playing on the same device.
 *
 * @param playerOneColor The color assigned to the first player.
 * @param resumePaused Whether the game is resumed from a previous save or is a new game.
 */
class StandardGame(
    playerOneColor: PlayerColor,
    resumePaused: Boolean
) : AbstractBoard() {
    /**
     * Makes sure the paused save is deleted and the end-of-game sync runs only once per game.
     */
    private var resultHandled = false

    init {
        var color = playerOneColor
        var firstPosHist: String? = null
        var secondPosHist: String? = null
        var thirdPosHist: String? = null
        // Reads the save stored by pause under the same key: game mode 2 and the selected
        // difficulty. Any failure is logged and a new game starts with the given colour.
        if (resumePaused) {
            try {
                val game =
                    GameStorage.getPausedGame(
                        PausedGame.gameId(2, Level.selectedDifficultyLevel())
                    )
                val gameData = game?.gameData
                // The colour and position history are taken only when the save has a colour. A
                // history with fewer than three entries throws and falls into the catch.
                if (gameData?.playerOneColor != null) {
                    thirdPosHist = gameData.posHistStr[2]
                    secondPosHist = gameData.posHistStr[1]
                    firstPosHist = gameData.posHistStr[0]
                    color = gameData.playerOneColor
                }
            } catch (e: Exception) {
                ErrorLogger.logException(StandardGame::class.java.simpleName, e)
            }
        }
        gameEngine = (GameSession.createSession(
            2,
            color,
            Level.selectedDifficultyLevel(),
            Level.selectedDifficultyLevel().randomStrength(),
            firstPosHist,
            secondPosHist,
            thirdPosHist
        ))
    }

    /**
     * Override to return 2, the game mode of a local two-player game.
     */
    override val gameMode: Int
        get() = 2

    /**
     * For example "LM_<draw text>_<time key>". Unlike the daily puzzle, a draw gets its own text
     * here.
     */
    private fun buildSaveName(dateTime: Long): String {
        val resultStr =
            when {
                gameResult.playerOneWon() -> activity.resources.getString(StringRes.won)
                gameResult.isDraw() -> activity.resources.getString(StringRes.draw)
                else -> activity.resources.getString(StringRes.lost)
            }
        return "LM_$resultStr" + "_" + DateUtils2.formatDateTimeKey(dateTime)
    }

    override fun pause() {
        try {
            // The same key as in init, so a later resume finds this save.
            val gameId = PausedGame.gameId(2, Level.selectedDifficultyLevel())
            GameStorage.insertPausedGame(
                null,
                PausedGame(gameId, 2, gameEngine.getGameData(gameResult))
            )
        } catch (e: Exception) {
            ErrorLogger.logException(AbstractBoard::class.java.simpleName, e)
        }
    }

    /**
     * Both sides are human, so it is a human's turn until the game ends.
     */
    override val isHumanTurn: Boolean
        get() = !gameResult.isFinished()

    /**
     * Clears the start position and passes the binding to the base class.
     */
    override fun setOnGameEnd(binding: GameScreenBinding) {
        // Clear the initial position for standard games.
        gameEngine.setPosition(null)
        super.setOnGameEnd(binding)
    }

    /**
     * No hints are shown in a local two-player game.
     */
    @Synchronized
    override fun clearSelection() {}

    /**
     * Determines game result after a move is executed.
     */
    private fun processPlayerMove(m: Move) {
        inCheck = false
        setPendingResult(GameResult.NONE)

        // The mover is read before the move is made, because afterwards the engine reports the
        // other side.
        val positionColor = gameEngine.getCurrentPlayer(false)

        if (gameEngine.makeMove(m)) {
            gameResult = GameResult.gameResult(gameEngine.gameState, gameResult, gameEngine.playerOneColor)
            if (gameResult.isFinished()) {
                // A finished game deletes its paused save, so it is never resumed.
                clearPausedGame()
            } else {
                inCheck = gameEngine.isInCheck
                setPendingResult(GameResult.gameResult(gameEngine.drawClaimState, GameResult.NONE, gameEngine.playerOneColor))
            }
            // The listener runs on the main thread; candidate moves are updated on the background
            // thread.
            AppExecutors.getMainExecutor().execute { notifyMove(m, positionColor) }
            candidateMoves = gameEngine.legalMoves
        }
    }

    private fun notifyMove(m: Move, position: PlayerPosition) {
        listener.onPieceDropped(m, position)
    }

    @Synchronized
    private fun clearPausedGame() {
        if (!resultHandled && gameResult.isFinished()) {
            resultHandled = true
            CoroutineScope(Dispatchers.IO).launch {
                // Delete the paused game
                GameStorage.deletePausedGame(PausedGame.gameId(2, Level.selectedDifficultyLevel()))

                PuzzleSync.onLocalMultiplayerPlayed(activity)
                StoreFacade.refreshStoreState()
            }
        }
    }

    override val logging: GameLogging
        get() {
            val gameLog = gameEngine.getGameData(this.gameResult)
            val logging = GameLogging(gameLog, 2)
            logging.viewState = GameStorage.getViewStateLogs()
            return logging
        }

    override fun saveGame(): SavedGame {
        val gameData = gameEngine.getGameData(gameResult)

        val gameId = GameStoreManager.getInstance().serverTime
        GameStoreManager.getInstance().createUserClient(activity).updateServerTime()

        val name = buildSaveName(gameId)
        val savedGame = SavedGame(0, name, 2, gameData, gameId)
        GameStorage.insertSavedGame(null, savedGame)
        return savedGame
    }

    override fun quitGame() {
        if (!this.gameResult.isFinished()) {
            this.gameResult = GameResult.PLAYER_ONE_RESIGN
            gameEngine.setSideToMove(gameEngine.playerOneColor)
            // Quitting also deletes the paused save and triggers the sync.
            clearPausedGame()
        }
    }

    @Synchronized
    override fun addMove(move: Move) {
        AppExecutors.getIoExecutor().execute { this.processPlayerMove(move) }
    }

    /**
     * Unlike resetWith in the daily puzzle, this does not reset resultHandled.
     */
    override fun startGame() {
        gameResult = GameResult.IN_PROCESS
        candidateMoves = gameEngine.legalMoves
    }

    /**
     * Applies the stored state to the engine, recomputes the result and refreshes the board.
     */
    override fun claimDraw() {
        gameEngine.claimDraw(result.gameState(currentColor))
        gameResult = GameResult.gameResult(gameEngine.gameState, gameResult, gameEngine.playerOneColor)
        listener.onBoardReset()
    }
}
