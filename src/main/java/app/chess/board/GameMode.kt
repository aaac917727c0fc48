/*
 * Declares the contract that each chess game mode meets, covering player names, turn and move
 * state, lifecycle, move handling, board views, listener callbacks, logging and saving. The
 * companion Factory builds each mode by wrapping one concrete class, so callers receive the
 * GameMode interface without naming the implementing type. Several board queries take an isReview
 * flag, which lets one call read whichever board state the implementation keeps for review.
 */
package app.chess.board

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.binding.ActivityCreateCustomPuzzleBinding
import app.binding.GameScreenBinding
import app.chess.online.BoardController
import app.chess.online.DailyPuzzleGame
import app.chess.online.OnlineGame
import app.chess.online.PuzzleGame
import app.chess.online.SavedGameReplay
import app.chess.online.SinglePlayerGameBoard
import app.chess.online.StandardGame
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.DailyPuzzle
import com.selrivio.chess.model.GameLogging
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.SavedGame
import com.selrivio.chess.model.Square
import com.selrivio.chess.view.activity.BaseGamePlayActivity
import com.selrivio.chess.view.GameReviewBoardView
import com.selrivio.chess.view.activity.CreateCustomPuzzleActivity

interface GameMode : BaseGameMode {

    /**
     * Every factory method here returns GameMode except createCustomPuzzle.
     */
    companion object Factory {

        /**
         * Passes no difficulty level, unlike createLevelGame and createRemoteMode.
         */
        fun createVsComputer(playerOneColor: PlayerColor, selectFile: Boolean): GameMode = StandardGame(playerOneColor, selectFile)

        /**
         * The difficultyLevel is handed to SinglePlayerGameBoard unchanged.
         */
        fun createLevelGame(playerOneColor: PlayerColor, selectFile: Boolean, difficultyLevel: Level): GameMode = SinglePlayerGameBoard(playerOneColor, selectFile, difficultyLevel)

        /**
         * The puzzle and id go to PuzzleGame as given, and nothing here checks that they belong
         * together.
         */
        fun createPuzzle(puzzle: Puzzle, id: Int): GameMode = PuzzleGame(puzzle, id)

        /**
         * Wraps an already stored SavedGame in a SavedGameReplay.
         */
        fun createSavedGame(savedGame: SavedGame): GameMode = SavedGameReplay(savedGame)

        fun createRemoteMode(playerOneColor: PlayerColor, selectFile: Boolean): GameMode {
            // The level is read from remote configuration on every call, so the caller cannot pick
            // it, and two calls may get different levels if the configuration changes between
            // them.
            val level = RemoteConfigHelper.onlineDifficultyLevel
            return OnlineGame(playerOneColor, selectFile, level)
        }

        /**
         * Needs only the DailyPuzzle itself.
         */
        fun createDailyPuzzle(dailyPuzzle: DailyPuzzle): GameMode {
            return DailyPuzzleGame(dailyPuzzle)
        }

        /**
         * Returns a BoardController rather than a GameMode and needs the puzzle-creation activity
         * and its binding; a null fen is passed through unchanged.
         */
        fun createCustomPuzzle(
            activity: CreateCustomPuzzleActivity,
            binding: ActivityCreateCustomPuzzleBinding,
            fen: String?,
            playerOneColor: PlayerColor,
        ): BoardController {
            return BoardController(activity, binding, fen, playerOneColor)
        }
    }

    // ========== Core info ==========
    val playerName: String
    val opponentName: String
    // ========== State ==========
    fun isInputEnabled(): Boolean
    fun isRunning(): Boolean
    val moveCount: Int
    val elo: Long
    val trayCellSize: Int
    val trayOffset: Int

    // ========== Setup / Lifecycle ==========
    fun onGameStarted()
    fun startGame()
    fun quitGame()
    fun resetBoard()
    fun setPlayerName(name: String)
    fun pause()

    fun setOpponentName(name: String)
    fun setOnGameEvent(binding: GameScreenBinding)
    fun setOnGameEnd(binding: GameScreenBinding)

    // ========== Gameplay ==========
    fun addMove(move: Move)
    fun claimDraw()
    fun isInCheck(): Boolean
    fun showHints()

    val currentColor: PlayerColor


    // ========== Move handling ==========
    fun getSquare(index: Int): Square

    fun highlightSquare(isReview: Boolean, square: Square)
    fun removePiece(move: Move)
    /**
     * Accepts null, matching the nullable hintMove property.
     */
    fun setHintMove(move: Move?)
    fun selectSquare(square: Int)
    fun showHintMove(move: Move)
    fun clearSelection()

    /**
     * The return type allows null, so callers must handle a touch that maps to no square.
     */
    fun findSquareAt(event: MotionEvent): Square?
    fun reviewNextMove()
    /**
     * Called with no argument, redrawLastMove is true.
     */
    fun removeHintViews(redrawLastMove: Boolean = true)

    val turnColor: PlayerColor
    fun getSquareOwner(isReview: Boolean, square: Int): PlayerPosition
    fun getCurrentPlayer(isReview: Boolean): PlayerPosition
    fun getSquareState(isReview: Boolean, square: Int): Int
    fun getMoveNumber(isReview: Boolean): Int
    fun setInputEnabled(enabled: Boolean)
    fun isFlipped(): Boolean

    // Board
    val pieces: Array<Move>?
    /**
     * pieceId is a piece code whose view is inflated into container, the same as for inflateView.
     */
    fun inflateOverlay(pieceId: Int,container: ViewGroup): View
    val result: GameResult
    fun computeResult(): GameResult
    /**
     * Uses the same piece codes as inflateOverlay.
     */
    fun inflateView(pieceId: Int,container: ViewGroup): View
    fun createGameView(
        parent: BaseGamePlayActivity,
        gameboardview: ViewGroup,
        overlayHolder: ViewGroup,
        hints: ViewGroup,
    ): GameReviewBoardView

    //board
    fun getBoardState(isReview: Boolean): MoveTarget

    /**
     * May be null, for example after setHintMove(null).
     */
    val hintMove: Move?
    fun sizeTrayCells(containerView: View)
    fun reviewPreviousMove()
    fun getPlayerColor(isReview: Boolean): PlayerColor

    // ========== Listeners ==========
    interface Listener {
        /**
         * The captured pair is nullable, so handlers must handle a move that passes no pair.
         */
        fun onMoveMade(captured: UndoPair<Move, MoveTarget>?)
        fun onGameOver()
        fun onBoardReset()
        /**
         * Handlers must also accept a null move.
         */
        fun onHint(move: Move?)
        fun onPieceDropped(piece: Move, square: PlayerPosition)
        fun onPieceMoved(piece: Move, square: PlayerPosition)
    }

    /**
     * Nullable, so a mode may run without any GameLogging.
     */
    val logging: GameLogging?
    fun saveGameViewStateForLogging(move: Move, isTakeSnap: Boolean = false)

    /**
     * Stores the game among the saved games and returns it.
     */
    fun saveGame(): SavedGame?
}
