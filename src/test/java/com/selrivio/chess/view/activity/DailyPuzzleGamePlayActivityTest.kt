/*
 * Runs the daily-puzzle screen with the bundled puzzles loaded and one daily entry inserted. In
 * the first test the entry is dated today: the calendar popup opens first, picking today shows the
 * board, and solving the mate in one records a win and marks today's cell. In the second test the
 * only entry is dated yesterday, and the screen opens that puzzle and does not finish. Board moves
 * are sent as taps through tapEvent, and settleUntil idles the main looper until each expected
 * state appears.
 */
package com.selrivio.chess.view.activity

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import app.chess.online.DailyPuzzleGame
import app.log.DateUtils2
import app.prefs.PuzzleDao
import app.puzzle.sync.PuzzleSync
import calendar.CalendarView
import com.selrivio.chess.R
import com.selrivio.chess.model.DailyPuzzle
import com.selrivio.chess.model.PlayerPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DailyPuzzleGamePlayActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Finds the calendar's single GridLayout child, the day grid, and returns the one cell whose
     * text is today's day of the month. Both single calls throw when there is no match or more
     * than one.
     */
    private fun todayCell(activity: DailyPuzzleGamePlayActivity): TextView {
        val calendar = activity.binding.popupView.findViewById<CalendarView>(R.id.calendarView)!!
        val days = (0 until calendar.childCount).map { calendar.getChildAt(it) }.filterIsInstance<GridLayout>().single()
        val today = DateUtils2.todayCalendar.get(Calendar.DAY_OF_MONTH).toString()
        return (0 until days.childCount).map { days.getChildAt(it) as TextView }.single { it.text == today }
    }

    /**
     * Null when the background is not a ColorDrawable, so such a cell never equals the solved
     * colour.
     */
    private fun markOf(cell: TextView) = (cell.background as? ColorDrawable)?.color

    @Test
    fun todaysPuzzleIsSolvedAndMarkedInTheCalendar() {
        // Today's daily puzzle is the bundled mate in one m1_1 (Ra1-a8).
        PuzzleSync.loadDefaultPuzzles(app)
        // Daily entry "today" points at bundled puzzle m1_1 and is dated from
        // DateUtils2.nowMillis, the same clock that todayCell reads through todayCalendar.
        PuzzleDao.insertDailyPuzzles(listOf(DailyPuzzle.Builder().id("today").mappingId("m1_1")
            .dailyPuzzleDate(DateUtils2.toKolkataDate(DateUtils2.nowMillis)).lastModificationTime(1L).build()))
        val activity = Robolectric.buildActivity(DailyPuzzleGamePlayActivity::class.java).setup().get()
        settleUntil("today's puzzle") {
            activity.gameController?.let { it.isInputEnabled() && it.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE } == true
        }
        // The solved colour is read from the drawable resource, so the check follows any change to
        // that resource.
        val solvedMark = (app.getDrawable(R.drawable.solvedDayMarker) as ColorDrawable).color
        // The calendar opens first; today is not solved yet. Picking today closes it.
        assertNotEquals(solvedMark, markOf(todayCell(activity)))
        todayCell(activity).performClick()
        settleUntil("the board") { activity.binding.popupView.visibility != View.VISIBLE }
        // m1_1 has White to move, the player's side.
        assertEquals(app.getString(R.string.whiteToMove), activity.binding.tvTurn.text.toString())

        // With a1 = 0 and 8 squares per rank, 0 is a1 and 56 (7 × 8) is a8: the rook's Ra1-a8
        // mate.
        activity.onBoardTouch(tapEvent(activity, 0))
        activity.onBoardTouch(tapEvent(activity, 56))
        settleUntil("the result popup") {
            activity.binding.popupView.findViewById<View>(R.id.clResultPopupRoot)?.visibility == View.VISIBLE
        }
        // The stored win is waited for on its own and is not assumed from the popup.
        settleUntil("the win recorded") { PuzzleDao.getUserPuzzleData("today").winCount > 0 }

        // Tapping the date opens the calendar again so that today's cell can be read after the
        // win.
        activity.binding.tvPuzzleDate.performClick()
        assertEquals(solvedMark, markOf(todayCell(activity)))
    }

    @Test
    fun theNewestStoredPuzzleOpensWhenTodayHasNone() {
        PuzzleSync.loadDefaultPuzzles(app)
        PuzzleDao.insertDailyPuzzles(listOf(DailyPuzzle.Builder().id("yesterday").mappingId("m1_1")
            .dailyPuzzleDate(DateUtils2.toKolkataDate(DateUtils2.nowMillis - 24 * 60 * 60 * 1000L)).lastModificationTime(1L).build()))
        val activity = Robolectric.buildActivity(DailyPuzzleGamePlayActivity::class.java).setup().get()
        // The as? cast gives null while no controller, or a controller of another type, is set, so
        // the wait continues until yesterday's puzzle is loaded.
        settleUntil("yesterday's puzzle") { (activity.gameController as? DailyPuzzleGame)?.dailyPuzzle?.id == "yesterday" }
        assertFalse(activity.isFinishing)
    }
}
