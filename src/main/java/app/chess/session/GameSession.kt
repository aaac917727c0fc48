/*
 * Declares the operations a caller uses to drive one chess game. These cover board and square
 * queries, moves and undo, draw claims, stepping through a review board, and computer moves and
 * hints delivered through the two callbacks. Most queries take isReview to choose between the live
 * game and the review board.
 */
package app.chess.session

import app.chess.board.Game.GameStateInfo
import app.chess.board.Move
import app.chess.board.MoveTarget
import app.chess.board.UndoPair
import com.selrivio.chess.model.GameData
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition

interface GameSession {
    /**
     * Receives null when the computer's command did not advance the move number, and the resulting
     * game state in either case.
     */
    interface MoveCallback { fun onMove(lastMove: Move?, state: GameStateInfo) }
    /**
     * Receives the hint search's best move, which may be null.
     */
    interface HintCallback { fun onHint(move: Move?) }
    val gameState: GameStateInfo
    fun getGameData(gameResult: GameResult): GameData
    val isInCheck: Boolean
    val capturedPieces: Pair<List<Int>, List<Int>>
    fun canForceWin(depth: Int): Boolean
    fun getPlayerColor(isReview: Boolean): PlayerColor
    fun hasMoveHistory(): Boolean
    fun getBoard(isReview: Boolean): MoveTarget
    val nextReviewMove: Move?
    fun getCurrentPlayer(isReview: Boolean): PlayerPosition
    fun makeMove(move: Move): Boolean
    val playerOneColor: PlayerColor
    fun isFlipped(): Boolean
    fun stopMoveSearch()
    fun getMoveNumber(isReview: Boolean): Int
    val elo: Long
    fun claimDraw(drawState: GameStateInfo): Boolean
    fun getSquareOwner(isReview: Boolean, square: Int): PlayerPosition
    val lastMove: Move?
    fun setPosition(fen: String?)
    fun getEvaluation(playerOneColor: PlayerColor): Float
    val drawClaimState: GameStateInfo
    fun canUndo(): Boolean
    fun setSideToMove(playerColor: PlayerColor)
    fun getFullMoveCount(): Int
    val legalMoves: Array<Move>
    fun undoMove(isReview: Boolean): UndoPair<Move, MoveTarget>?
    fun requestMove(callback: MoveCallback)
    fun stopHintSearch()
    fun requestHint(callback: HintCallback)
    fun getSquareState(isReview: Boolean, square: Int): Int

    companion object Factory {
        /**
         * Always builds a ComputerGameSession. gameType decides inside it whether the opponent is
         * a computer (types 1 and 6) or a human.
         */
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
