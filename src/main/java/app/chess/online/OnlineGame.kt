/*
 * Runs an online chess match on top of AbstractBoard, with the local side as player one. Moves,
 * whether from the UI or from requestOpponentMove, go through addMove: it applies them on the IO
 * executor, updates gameResult and candidateMoves, then reports the drop to the listener on the
 * main executor. When gameResult becomes finished, through a move, a resignation, a lost
 * connection or a finish call, reportFinishedGame submits leaderboard score, Elo and an
 * OnlineMatchResult once, in a background coroutine. startGame must run first, because the finish
 * methods only act from IN_PROCESS.
 */
package app.chess.online

import android.content.res.Resources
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
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.GameLogging
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.SavedGame
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.OnlineMatchResult
import com.selrivio.sdk.entity.PlayerInfoLite
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.utils.ELOUtils
import java.util.Calendar
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnlineGame(playerOneColor: PlayerColor, flag: Boolean, difficultyLevel: Level) : AbstractBoard() {
    private var opponentTurnPending = false
    var opponentInfo: PlayerInfoLite? = null
    /**
     * Incremented on the main executor each time a move chosen by requestOpponentMove is applied.
     */
    private var opponentMoveCount = 0
    /**
     * Set only by updateRatings from submitElo's return value, so it stays 0 when opponentInfo is
     * null or the Elo conditions are not met.
     */
    var ownElo: Long = 0
        private set
    /**
     * Counts every move made in addMove while player two is to move. Subtracting opponentMoveCount
     * leaves the player-two moves that came from other callers: 20 such moves with 5 from
     * requestOpponentMove gives 15 and 5.
     */
    private var playerTwoMoveCount = 0
    var globalElo: Long = 0
        private set
    /**
     * Never reset, so one instance reports at most one finished result.
     */
    private var resultReported = false

    init {
        // The engine session is created in mode 2 for playerOneColor at Level.LEVEL_1 with that
        // level's minimum strength.
        gameEngine = GameSession.createSession(2, playerOneColor, Level.LEVEL_1, Level.LEVEL_1.minStrength(), null, null, null)
    }

    /**
     * Checks a win before a draw, and any other result, including an unfinished one, takes the
     * lost string, giving ids like "OM_" + won string + "_" + date-time key.
     */
    private fun buildSavedGameId(timeMillis: Long): String {
        val resources: Resources = activity.resources
        val wonResult: String = when {
            gameResult.playerOneWon() -> resources.getString(StringRes.won)
            gameResult.isDraw() -> resources.getString(StringRes.draw)
            else -> resources.getString(StringRes.lost)
        }
        return "OM_" + wonResult + "_" + DateUtils2.formatDateTimeKey(timeMillis)
    }

    /**
     * Only the five specific draw kinds are mapped; every other result falls to DRAW_AGREE.
     * toGameResult maps the same pairs back.
     */
    private fun mapResultToMethod(gameResult: GameResult): SDKGameResultMethod {
        return when (gameResult) {
            GameResult.DRAW_50 -> SDKGameResultMethod.DRAW_MAX_MOVES_WITHOUT_SUCCESS
            GameResult.DRAW_REP -> SDKGameResultMethod.DRAW_THREEFOLD_REPETITION
            GameResult.DRAW_NO_MATE -> SDKGameResultMethod.CHESS_DRAW_NO_MATE
            GameResult.PLAYER_ONE_STALEMATE -> SDKGameResultMethod.CHESS_PLAYER_ONE_STALEMATE
            GameResult.PLAYER_TWO_STALEMATE -> SDKGameResultMethod.CHESS_PLAYER_TWO_STALEMATE
            else -> SDKGameResultMethod.DRAW_AGREE
        }
    }

    /**
     * Synchronized so that the check-and-set of resultReported is atomic; the coroutine itself
     * runs after the lock is released.
     */
    @Synchronized
    private fun reportFinishedGame() {
        if (!resultReported) {
            resultReported = true
            CoroutineScope(Dispatchers.Default).launch {
                updateRatings()
                val score = computeScore()
                // Connection loss and the two resignations are tested before the generic draw, win
                // and loss checks, so they get their own methods. Only WIN and DRAW pass the
                // score, and a result matching no branch stores nothing.
                when {
                    gameResult == GameResult.CONNECTION_LOST -> {
                        submitMatchResult(SDKGameResult.LOSE, 0, SDKGameResultMethod.CONNECTION_ERROR, 0, 0)
                    }
                    gameResult == GameResult.PLAYER_ONE_RESIGN -> {
                        submitMatchResult(SDKGameResult.LOSE, 0, SDKGameResultMethod.PLAYER_LEFT, 0, 0)
                    }
                    gameResult == GameResult.PLAYER_TWO_RESIGN -> {
                        submitMatchResult(SDKGameResult.WIN, score, SDKGameResultMethod.OPPONENT_LEFT, 0, 0)
                    }
                    gameResult.isDraw() -> {
                        submitMatchResult(SDKGameResult.DRAW, score, mapResultToMethod(gameResult), 0, 0)
                    }
                    gameResult.playerOneWon() -> {
                        submitMatchResult(SDKGameResult.WIN, score, SDKGameResultMethod.NORMAL, 0, 0)
                    }
                    gameResult.playerTwoWon() -> {
                        submitMatchResult(SDKGameResult.LOSE, 0, SDKGameResultMethod.NORMAL, 0, 0)
                    }
                }
                // Runs after the ratings and match result have been submitted.
                StoreFacade.refreshStoreState()
            }
        }
    }

    private fun submitMatchResult(
        result: SDKGameResult,
        pointsWon: Int,
        method: SDKGameResultMethod,
        playerScore: Int,
        opponentScore: Int
    ) {
        // Nothing is stored when the opponent is unknown. The match time is the local clock, not
        // the server time that saveGame uses.
        if (opponentInfo != null) {
            val onlineMatchResult = OnlineMatchResult.Builder()
                .opponentPlayerId(opponentInfo!!.getPn())
                .opponentImg(opponentInfo!!.getIu())
                .opponentAvatarId(opponentInfo!!.getAi())
                .playerScore(playerScore)
                .opponentScore(opponentScore)
                .gameResult(result)
                .gameResultMethod(method)
                .pointsWon(pointsWon)
                .opponentTotalScore(opponentInfo!!.getSc())
                .gameVariant(GameStoreManager.requireInstance().client.defaultGameVariant())
                .matchTime(Calendar.getInstance().getTimeInMillis())
                .build()
            PlayerDao.insertOnlineMatchResult(null, onlineMatchResult)
        }
    }

    /**
     * Submits the leaderboard score first, then notifies PuzzleSync, and changes Elo only when
     * opponentInfo is set.
     */
    private suspend fun updateRatings() {
        val score = computeScore()
        val createLeaderboardClient = GameStoreManager.requireInstance().createLeaderboardClient(activity)!!
        if (gameResult.isDraw()) {
            // A draw scoring 0 or less is submitted as 10; a draw scoring 25 is submitted as 25.
            createLeaderboardClient.submitScore(if (score <= 0) 10 else score, SDKGameResult.DRAW)
        } else if (gameResult.playerOneWon()) {
            createLeaderboardClient.submitScore(score, SDKGameResult.WIN)
        } else {
            // Every result that is neither a draw nor a player-one win, including a resignation or
            // a lost connection, submits 0.
            createLeaderboardClient.submitScore(0, SDKGameResult.LOSE)
        }
        PuzzleSync.onOnlineGameFinished(gameResult, activity)
        if (opponentInfo != null) {
            // The opponent's own Elo is used only when getSv() is at least 66; otherwise the
            // client's initial Elo is used. averageGlobalElo does the same with the global Elo.
            val averageElo = ELOUtils.averageElo(
                playerTwoMoveCount - opponentMoveCount,
                if (opponentInfo!!.getSv() >= 66) opponentInfo!!.getElo() else GameStoreManager.requireInstance().client.initialElo(),
                opponentMoveCount,
                gameEngine.elo
            )
            val averageGlobalElo = ELOUtils.averageElo(
                playerTwoMoveCount - opponentMoveCount,
                if (opponentInfo!!.getSv() >= 66) opponentInfo!!.getgElo() else GameStoreManager.requireInstance().client.initialElo(),
                opponentMoveCount,
                gameEngine.elo
            )
            // A lost connection or a resignation that is neither a draw nor a player-one win maps
            // to LOSE.
            val sDKGameResult =
                if (gameResult.isDraw()) SDKGameResult.DRAW else if (gameResult.playerOneWon()) SDKGameResult.WIN else SDKGameResult.LOSE
            if (gameResult == GameResult.CONNECTION_LOST) {
                // After a lost connection, Elo changes only once enough full moves were played and
                // the evaluation for currentColor is at or below the configured limit.
                if (gameEngine.getFullMoveCount() >= RemoteConfigHelper.minMovesForEloCalOnline && gameEngine.getEvaluation(currentColor) <= RemoteConfigHelper.maxWinPossiScoreEloCalConnectionLost) {
                    ownElo = createLeaderboardClient.submitElo(sDKGameResult, averageElo)
                    globalElo = createLeaderboardClient.submitGlobalElo(sDKGameResult, averageGlobalElo)
                }
            } else if (gameResult != GameResult.PLAYER_ONE_RESIGN || gameEngine.getFullMoveCount() >= RemoteConfigHelper.minMovesForEloCalOnline) {
                ownElo = createLeaderboardClient.submitElo(sDKGameResult, averageElo)
                globalElo = createLeaderboardClient.submitGlobalElo(sDKGameResult, averageGlobalElo)
            }
        }
    }

    override val logging: GameLogging
        get() {
            // Logs the data with mode 3, matching gameMode; ownInfo is null when there is no user.
            val gameLogging = GameLogging(
                gameEngine.getGameData(gameResult),
                3
            )
            val user = GameStoreManager.requireInstance().getUser()
            gameLogging.ownInfo = user?.buildPlayer()
            gameLogging.opponentInfo = if (opponentInfo != null) opponentInfo!!.buildPlayerInfo() else null
            gameLogging.viewState = GameStorage.getViewStateLogs()
            return gameLogging
        }

    override val isHumanTurn: Boolean
        get() = if (getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE && !gameResult.isFinished()) true else false

    override val gameMode: Int
        get() = 3

    override fun saveGame(): SavedGame {
            val gameData = gameEngine.getGameData(gameResult)
            // The cached server time is read before updateServerTime is requested, so both the id
            // and the saved time use the value held before that call.
            val serverTime = GameStoreManager.requireInstance().serverTime
            GameStoreManager.requireInstance().createUserClient(activity).updateServerTime()
            val savedGame = SavedGame(
                0,
                buildSavedGameId(serverTime),
                3,
                gameData,
                serverTime,
                if (opponentInfo != null) opponentInfo!!.buildPlayerInfo() else null
            )
            // Returns the same SavedGame instance that was inserted.
            GameStorage.insertSavedGame(null, savedGame)
            return savedGame
    }

    @Synchronized
    fun onConnectionLost() {
        // Also acts from NONE, that is before startGame; once the game is finished, a later loss
        // is ignored.
        if (gameResult === GameResult.NONE || gameResult === GameResult.IN_PROCESS) {
            gameResult = GameResult.CONNECTION_LOST
            reportFinishedGame()
        }
    }

    /**
     * Acts only from IN_PROCESS, the same as finishIfInProgress, so a game already ended keeps its
     * first result.
     */
    @Synchronized
    fun finishWith(gameResult: GameResult) {
        if (this.gameResult === GameResult.IN_PROCESS) {
            this.gameResult = gameResult
            reportFinishedGame()
        }
    }

    fun toGameResult(drawMethod: SDKGameResultMethod): GameResult {
        return when (drawMethod) {
            SDKGameResultMethod.DRAW_MAX_MOVES_WITHOUT_SUCCESS -> GameResult.DRAW_50
            SDKGameResultMethod.DRAW_THREEFOLD_REPETITION -> GameResult.DRAW_REP
            SDKGameResultMethod.CHESS_DRAW_NO_MATE -> GameResult.DRAW_NO_MATE
            SDKGameResultMethod.CHESS_PLAYER_ONE_STALEMATE -> GameResult.PLAYER_ONE_STALEMATE
            SDKGameResultMethod.CHESS_PLAYER_TWO_STALEMATE -> GameResult.PLAYER_TWO_STALEMATE
            else -> GameResult.DRAW_AGREE
        }
    }

    fun requestOpponentMove() {
        // Acts only when player two is to move. The move is applied on the main executor about 800
        // ms later, and addMove then moves the work back to the IO executor.
        if (getCurrentPlayer(false) == PlayerPosition.PLAYER_TWO) {
            if (!opponentTurnPending) {
                opponentTurnPending = true
            }
            // Plays a random move from the available ones after a short delay
            AppExecutors.getIoExecutor().execute {
                // The move is picked uniformly from pieces as it stands before the delay.
                val aiMove = pieces!![Random().nextInt(pieces!!.size)]
                try {
                    // If the sleep is interrupted, the exception is logged and the move is still
                    // played.
                    Thread.sleep(800)
                } catch (e: Exception) {
                    ErrorLogger.logException(OnlineGame::class.java.simpleName, e)
                }
                AppExecutors.getMainExecutor().execute {
                    opponentMoveCount++
                    addMove(aiMove)
                }
            }
        }
    }

    @Synchronized
    override fun addMove(move: Move) {
        // The method lock covers only scheduling. The body runs later on the IO executor, so the
        // result update takes the lock again inside.
        AppExecutors.getIoExecutor().execute {
            inCheck = false
            setPendingResult(GameResult.NONE)
            // Captured before makeMove, so the listener is told who moved rather than who moves
            // next.
            val player = gameEngine.getCurrentPlayer(false)
            if (player == PlayerPosition.PLAYER_TWO) {
                playerTwoMoveCount++
            }
            if (gameEngine.makeMove(move)) {
                synchronized(this@OnlineGame) {
                    // Once finished, the result is not recomputed, so a result set by quitGame or
                    // a finish call survives later moves.
                    if (!gameResult.isFinished()) {
                        gameResult = GameResult.gameResult(
                            gameEngine.gameState,
                            gameResult,
                            gameEngine.playerOneColor
                        )
                }
                if (gameResult.isFinished()) {
                    reportFinishedGame()
                } else {
                    inCheck = gameEngine.isInCheck
                    // The draw-claim state becomes the pending result only when it is player one's
                    // turn.
                    if (getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                        setPendingResult(
                            GameResult.gameResult(gameEngine.drawClaimState, GameResult.NONE, gameEngine.playerOneColor))
                    }
                }
                }
                AppExecutors.getMainExecutor().execute {
                    removeHintViews()
                    listener.onPieceDropped(move, player)
                }
                // Candidate moves are refreshed only while the game continues.
                if (!gameResult.isFinished()) {
                    candidateMoves = gameEngine.legalMoves
                }
            }
        }
    }

    @Synchronized
    override fun clearSelection() {}

    fun computeScore(): Int {
        // The reward depends on the result and the opponent's getSc value, which counts as 0 when
        // the opponent is unknown.
        return PuzzleSync.calculateRewardPoints(gameResult, if (opponentInfo != null) opponentInfo!!.getSc() else 0)
    }

    @Synchronized
    fun finishIfInProgress(gameResult: GameResult) {
        if (this.gameResult === GameResult.IN_PROCESS) {
            this.gameResult = gameResult
            reportFinishedGame()
        }
    }

    @Synchronized
    fun finishGame(gameResult: GameResult, reportFinished: Boolean) {
        if (this.gameResult === GameResult.IN_PROCESS) {
            this.gameResult = gameResult
            // With false, the result is set but no score, Elo or match record is submitted.
            if (reportFinished) {
                reportFinishedGame()
            }
        }
    }

    override fun pause() {}

    @Synchronized
    override fun quitGame() {
        // Treats leaving as a player-one resignation; like onConnectionLost, it acts from NONE as
        // well.
        if (gameResult === GameResult.NONE || gameResult === GameResult.IN_PROCESS) {
            gameResult = GameResult.PLAYER_ONE_RESIGN
            reportFinishedGame()
        }
    }

    override fun setOnGameEnd(binding: GameScreenBinding) {
        // Clears the engine position before the base class handles the end of the game.
        gameEngine.setPosition(null)
        super.setOnGameEnd(binding)
    }

    override fun startGame() {
        // Required before finishWith, finishIfInProgress or finishGame can take effect; it also
        // loads the first legal moves.
        gameResult = GameResult.IN_PROCESS
        candidateMoves = gameEngine.legalMoves
    }

    /**
     * Draw claims, selection clearing and pausing do nothing in online play.
     */
    override fun claimDraw() {}
}
