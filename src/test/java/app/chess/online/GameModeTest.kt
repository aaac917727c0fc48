/*
 * Plays GameMode boards through whole games and checks the results, pausing and resuming, undo and
 * the replay of a saved game. Each test creates a mode through a GameMode factory, calls startGame
 * and feeds moves through play. Because addMove finishes on a pool thread, play polls until the
 * pieces reference changes before it checks the move. Positions are read through getSquareState
 * with squares numbered 0..63 from a1. setUp initialises the database helper first, since the
 * saved-game test goes through GameStorage.
 */
package app.chess.online

import app.chess.board.AbstractBoard
import app.chess.board.GameMode
import app.chess.board.Move
import app.prefs.ChessDatabaseHelper
import app.prefs.GameStorage
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.SavedGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameModeTest {
    // Squares 0..63, a1 = 0.
    private val f2f3 = Move(13, 21)
    /**
     * Index is rank * 8 + file, both from zero: f2 is 1 * 8 + 5 = 13 and e7 is 6 * 8 + 4 = 52. The
     * moves f2f3, e7e5, g2g4, d8h4 make the shortest possible mate.
     */
    private val e7e5 = Move(52, 36)
    private val g2g4 = Move(14, 30)
    private val d8h4 = Move(59, 31)
    private val e2e4 = Move(12, 28)

    @Before
    fun setUp() {
        ChessDatabaseHelper.initialize(RuntimeEnvironment.getApplication())
    }

    /** addMove runs on a pool thread; waits until it has set the next candidate moves, its last step. */
    private fun play(mode: GameMode, vararg moves: Move) {
        for (move in moves) {
            val before = mode.pieces
            mode.addMove(move)
            val end = System.currentTimeMillis() + 5000
            // Compares by identity, so it waits for a newly assigned pieces object, for at most 5
            // s; on timeout the lastMove check below still runs.
            while (mode.pieces === before && System.currentTimeMillis() < end) Thread.sleep(10)
            // The engine's lastMove must equal the move just sent, which shows that it was
            // accepted rather than only that time passed.
            assertEquals(move, (mode as AbstractBoard).gameEngine.lastMove)
        }
    }

    @Test
    fun mateThroughGameModeEndsTheLocalGame() {
        // The second argument is false for a fresh game; the resume test passes true to load the
        // paused one.
        val mode = GameMode.createVsComputer(PlayerColor.WHITE, false)
        mode.startGame()
        play(mode, f2f3, e7e5, g2g4, d8h4)
        // After the four moves, black (player two) has mated, and no candidate moves are left for
        // the side to move.
        assertEquals(GameResult.PLAYER_TWO_MATE, mode.computeResult())
        assertTrue(mode.pieces!!.isEmpty())
    }

    @Test
    fun pausedGameResumesWhereItStopped() {
        val mode = GameMode.createVsComputer(PlayerColor.BLACK, false)
        mode.startGame()
        play(mode, e2e4, e7e5)
        mode.pause()
        // Passing WHITE here checks that the resumed game takes the player's colour from the
        // paused game, which was BLACK, and not from this argument.
        val resumed = GameMode.createVsComputer(PlayerColor.WHITE, true)
        assertEquals(PlayerColor.BLACK, resumed.currentColor)
        assertEquals(6, resumed.getSquareState(false, 28))
        assertEquals(12, resumed.getSquareState(false, 36))
        // After one move by each side, the move number reads 2.
        assertEquals(2, resumed.getMoveNumber(false))
    }

    @Test
    fun undoRestoresThePosition() {
        // The cast reaches undoMove and moveCount, which the test reads from
        // SinglePlayerGameBoard.
        val mode = GameMode.createLevelGame(PlayerColor.WHITE, false, Level.LEVEL_1) as SinglePlayerGameBoard
        mode.startGame()
        play(mode, e2e4)
        // undoMove returns a pair whose left side is the move taken back.
        assertEquals(e2e4, mode.undoMove()!!.left)
        assertEquals(6, mode.getSquareState(false, 12))
        // e4 (28) reads 0 again and e2 (12) holds its starting value, so the board is back to the
        // start position.
        assertEquals(0, mode.getSquareState(false, 28))
        assertEquals(0, mode.moveCount)
    }

    @Test
    fun savedGameIsStoredAndReplayed() {
        val mode = GameMode.createVsComputer(PlayerColor.WHITE, false) as AbstractBoard
        mode.startGame()
        play(mode, e2e4, e7e5)
        GameStorage.insertSavedGame(null, SavedGame(0, "LM_test", 2, mode.gameEngine.getGameData(GameResult.DRAW_AGREE), 1000L))
        // The row is found by its title, and the gameId stored with it, not the 0 passed in, is
        // used for the single lookup.
        val stored = GameStorage.getSavedGames().first { it.gameTitle == "LM_test" }
        assertEquals(stored.gameTitle, GameStorage.getSavedGame(stored.gameId)!!.gameTitle)
        assertEquals(GameResult.DRAW_AGREE, stored.gameData.gameResult)
        // Replaying the stored data must rebuild e4 and e5 with the same square values that the
        // resume test reads.
        val replay = GameMode.createSavedGame(stored)
        assertEquals(6, replay.getSquareState(false, 28))
        assertEquals(12, replay.getSquareState(false, 36))
    }
}
