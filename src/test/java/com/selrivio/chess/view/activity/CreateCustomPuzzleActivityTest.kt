/*
 * Drives the custom-puzzle editor under Robolectric and checks which screen it starts and what
 * ends up stored. Opening it with a fen extra saves the position and starts the puzzle screen with
 * the new id. The same FEN a second time reuses that id. A board cleared of its kings starts
 * nothing and saves nothing. A position saved with the Black-first option is played with the
 * player's side as Black. Counts are compared with the number of custom puzzles stored before each
 * run, so puzzles already stored don't affect the result.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.prefs.PuzzleDao
import com.selrivio.chess.Device
import com.selrivio.chess.R
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.PuzzleCategoryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CreateCustomPuzzleActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the editor as the custom-puzzle link does (the position is saved at once); returns the screen it starts. */
    private fun openWithFen(fen: String): Intent? {
        // The extra carries the FEN with underscores for spaces, for example "... w - - 0 1"
        // becomes "..._w_-_-_0_1".
        val intent = Intent(app, CreateCustomPuzzleActivity::class.java)
            .putExtra("fen", fen.replace(" ", "_")).putExtra("p1_color", PlayerColor.WHITE.id())
        Robolectric.buildActivity(CreateCustomPuzzleActivity::class.java, intent).setup()
        Device.runClock(2000)
        // nextStartedActivity takes the intent off Robolectric's started queue, so each call sees
        // only what the editor started since the last read; it is null when nothing was started.
        return shadowOf(app).nextStartedActivity
    }

    private fun customPuzzles() = PuzzleDao.getActivePuzzles(PuzzleCategoryType.CUSTOM_PUZZLES)

    @Test
    fun positionIsSavedItsDuplicateFoundAndAnIllegalOneRefused() {
        val fen = "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1"
        // Baseline for the before-and-after count checks below.
        val stored = customPuzzles().size
        val play = openWithFen(fen)!!
        assertEquals(PuzzleGamePlayActivity::class.java.name, play.component!!.className)
        val id = play.getStringExtra(PuzzleGamePlayActivity.extraPuzzleIdKey)!!
        // The stored puzzle's fan field holds the FEN with its spaces back, so it equals the text
        // passed in.
        assertEquals(fen, PuzzleDao.getPuzzleById(id)!!.fan)
        assertEquals(stored + 1, customPuzzles().size)

        // The same position again opens the stored puzzle instead of saving a copy.
        assertEquals(id, openWithFen(fen)!!.getStringExtra(PuzzleGamePlayActivity.extraPuzzleIdKey))
        assertEquals(stored + 1, customPuzzles().size)

        // A board cleared of its kings is not saved.
        val editor = Robolectric.buildActivity(CreateCustomPuzzleActivity::class.java).setup().get()
        Device.runClock(1000)
        editor.findViewById<View>(R.id.tvClear)!!.performClick()
        Device.runClock(1000)
        editor.findViewById<View>(R.id.btnSavePuzzle)!!.performClick()
        Device.runClock(1000)
        // Null here means the save click started no puzzle screen.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(stored + 1, customPuzzles().size)
    }

    @Test
    fun blackToMovePuzzleIsPlayedByThePlayerAsBlack() {
        // Black mates with Ra8-a1 once the editor's Black-first option is chosen.
        val editor = Robolectric.buildActivity(CreateCustomPuzzleActivity::class.java).setup().get()
        Device.runClock(1000)
        editor.findViewById<EditText>(R.id.etFen)!!.setText("r5k1/5ppp/8/8/8/8/5PPP/6K1 w - - 0 1")
        editor.findViewById<View>(R.id.blackFirstOption)!!.performClick()
        editor.findViewById<View>(R.id.btnSavePuzzle)!!.performClick()
        Device.runClock(1000)

        // The intent the save started is used to build the real puzzle screen.
        val play = Robolectric.buildActivity(PuzzleGamePlayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // settleUntil idles the main looper until the condition holds and fails after about 20 s.
        settleUntil("the player's turn") {
            // Input on and PLAYER_ONE to move means it is the player's turn; the next assertion
            // shows that this side is Black.
            play.gameController?.let { it.isInputEnabled() && it.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE } == true
        }
        assertEquals(app.getString(R.string.blackToMove), play.binding.tvTurnStatus.text.toString())
    }
}
