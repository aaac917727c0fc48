/*
 * Opens the custom-puzzle list manager and records how many entries it shows. Its add button is
 * then tapped, and the editor intent it starts is taken from Robolectric's record of started
 * activities. The test builds the editor from that intent itself and saves its start position
 * unchanged. The manager is paused and stopped while the editor runs, then restarted and resumed
 * as on return, and must then list one entry more than before.
 */
package com.selrivio.chess.view.activity

import android.content.Intent
import android.view.View
import com.selrivio.chess.Device
import com.selrivio.chess.R
import com.selrivio.chess.model.PuzzleCategoryType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PuzzleListManageActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun addOpensTheEditorAndTheSavedPuzzleIsListedOnReturn() {
        val intent = Intent(app, PuzzleListManageActivity::class.java)
            .putExtra("EXTRA_CATEGORY_ID", PuzzleCategoryType.CUSTOM_PUZZLES.id())
        val manage = Robolectric.buildActivity(PuzzleListManageActivity::class.java, intent).setup()
        val list = manage.get().binding2.puzzleGrid
        // The count is taken before the add, so puzzles saved earlier do not affect the check.
        val listed = list.adapter!!.itemCount

        manage.get().binding2.addButton.performClick()
        // Robolectric records the started intent instead of launching anything, so the editor is
        // built from this intent by hand.
        val editorIntent = shadowOf(app).nextStartedActivity!!
        assertEquals(CreateCustomPuzzleActivity::class.java.name, editorIntent.component!!.className)
        // Pause and stop match the editor covering the list. The later restart() then runs the
        // return path.
        manage.pause().stop()
        // The editor opens on the start position, which is saved as it is.
        val editor = Robolectric.buildActivity(CreateCustomPuzzleActivity::class.java, editorIntent).setup().get()
        // The Device clock is run for 1000 before and after the save.
        Device.runClock(1000)
        editor.findViewById<View>(R.id.btnSavePuzzle)!!.performClick()
        Device.runClock(1000)

        manage.restart().resume()
        // The same RecyclerView is read again; its adapter must now count one more entry.
        assertEquals(listed + 1, list.adapter!!.itemCount)
    }
}
