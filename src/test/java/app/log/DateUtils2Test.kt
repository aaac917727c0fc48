/*
 * Checks that daysBetween counts changes of calendar date: 23:00 on one day to 01:00 on the next
 * is two hours yet gives 1, and a date compared with itself gives 0.
 */
package app.log

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class DateUtils2Test {
    @Test
    fun daysBetweenCountsCalendarDaysNotHours() {
        val late = Calendar.getInstance().apply { set(2024, Calendar.JUNE, 10, 23, 0) }
        val early = Calendar.getInstance().apply { set(2024, Calendar.JUNE, 11, 1, 0) }
        assertEquals(1, DateUtils2.daysBetween(late, early))
        assertEquals(0, DateUtils2.daysBetween(early, early))
    }
}
