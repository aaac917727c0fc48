package app.chess.session

import chess.CapturedPieces
import chess.Game.GameStateInfo
import chess.Move
import chess.MoveTarget
import com.selrivio.chess.model.GameData
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition

interface GameSession {
    /**
     * onMove gets null when the computer's command did not advance the game. It is delivered on
     * the main-thread executor.
     */
    interface MoveCallback { fun onMove(lastMove: Move?, state: GameStateInfo) }
    /**
     * Delivered on the main-thread executor, after the hint thread has been cleared.
     */
    interface HintCallback { fun onHint(move: Move?) }
    fun getGameState2(): GameStateInfo
    fun getGameData(gameResult: GameResult): GameData
    fun isGameOver(): Boolean
    fun getCapturedPieces(): CapturedPieces
    fun canForceWin(depth: Int): Boolean
    fun getPlayerColor(isReview: Boolean): PlayerColor
    fun hasMoveHistory(): Boolean
    fun getBoard(isReview: Boolean): MoveTarget
    fun getNextReviewMove(): Move?
    fun getCurrentPlayer(isReview: Boolean): PlayerPosition
    fun makeMove(move: Move): Boolean
    fun getPlayerOneColor(): PlayerColor
    fun isPlayerOneBlack(): Boolean
    fun stopMoveSearch()
    fun getMoveNumber(isReview: Boolean): Int
    fun getElo(): Long
    fun canClaimDrawBy(drawState: GameStateInfo): Boolean
    fun getSquareOwner(isReview: Boolean, square: Int): PlayerPosition
    fun getLastMove(): Move?
    fun setPosition(fen: String?)
    fun getEvaluation(playerOneColor: PlayerColor): Float
    fun canClaimDraw2(): GameStateInfo
    fun canUndo(): Boolean
    fun setSideToMove(playerColor: PlayerColor)
    fun getFullMoveCount(): Int
    fun getLegalMoves(): Array<Move>
    fun getClock(isReview: Boolean): CapturedPieces
    fun requestMove(callback: MoveCallback)
    fun stopHintSearch()
    fun requestHint(callback: HintCallback)
    fun getSquareState(isReview: Boolean, square: Int): Int

    /**
     * Every game type gets a ComputerGameSession; only types 1 and 6 get a computer opponent and
     * hints.
     */
    companion object Factory {
        fun createSession(
            gameType: Int,
            playerOneColor: PlayerColor,
            difficultyLevel: Level,
            skill: Int,
            startPosition: String?,
            moves: String?,
            undoCount: String?
        ): GameSession = ComputerGameSession(gameType, playerOneColor, difficultyLevel, skill, startPosition, moves, undoCount)
    }
}
