/*
 * Replays a stored game: the engine session is rebuilt from the saved game's mode, color, level,
 * starting position and history strings, and the board then accepts no moves. Saving hands back
 * the same record, logging tags the data with mode 7, and gameMode reports -1.
 */
package app.chess.online

import app.binding.GameScreenBinding
import app.chess.board.AbstractBoard
import app.chess.board.Move
import app.chess.session.GameSession
import app.prefs.GameStorage
import com.selrivio.chess.model.GameLogging
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.SavedGame

class SavedGameReplay(val savedGame: SavedGame) : AbstractBoard() {

    init {
        val gameMode: Int = savedGame.gameMode
        val playerOneColor: PlayerColor = savedGame.gameData.playerOneColor
        val difficultyLevel: Level = savedGame.gameData.difficultyLevel
        // A new random strength is drawn from the saved level each time a replay is built.
        val engineStrength: Int = savedGame.gameData.difficultyLevel.randomStrength()
        // Falls back to the first history string when no initial position was stored; entries 1
        // and 2 are passed as moves and undoCount, so posHistStr needs at least three entries.
        val initialFan = savedGame.gameData.initialFan ?: savedGame.gameData.posHistStr[0]
        val moves = savedGame.gameData.posHistStr[1]
        val undoCount = savedGame.gameData.posHistStr[2]
        gameEngine = GameSession.createSession(
            gameMode,
            playerOneColor,
            difficultyLevel,
            engineStrength,
            initialFan,
            moves,
            undoCount
        )
    }

    override val logging: GameLogging
        get() {
            val data = gameEngine.getGameData(gameResult)
            val logging = GameLogging(data, 7)
            logging.viewState = GameStorage.getViewStateLogs()
            return logging
        }

    /**
     * Always true, so the board never waits on an opponent during a replay.
     */
    override val isHumanTurn: Boolean
        get() = true

    @Synchronized
    override fun addMove(move: Move) {
        // not allowed in saved game replay mode
    }

    override val gameMode: Int
        get() = -1

    override fun pause() {
        // no pause needed
    }

    /**
     * Puts the engine back on the stored initial position before the base class handles the end of
     * the game.
     */
    override fun setOnGameEnd(binding: GameScreenBinding) {
        gameEngine.setPosition(savedGame.gameData.initialFan)
        super.setOnGameEnd(binding)
    }

    override fun quitGame() {
        // not required
    }

    /**
     * Resets only the result and the legal moves; unlike a puzzle, no hint request counter is set.
     */
    override fun startGame() {
        gameResult = GameResult.IN_PROCESS
        setCandidateMoves(gameEngine.legalMoves)
    }

    @Synchronized
    override fun clearSelection() {
    }

    override fun claimDraw() {
        // not implemented
    }

    /**
     * The game is already stored; it is handed back as it is.
     */
    override fun saveGame(): SavedGame = savedGame

}
