/*
 * Calendar helpers that work in the device's default time zone, plus conversions between that zone
 * and Asia/Kolkata. Most methods copy an instant into a fresh Calendar, adjust its fields, and
 * call syncMillis so the changes resolve into a time before the next read or set. clearTime cuts a
 * calendar to midnight and underlies the day-level values, daysBetween and isSameDay.
 */
package app.log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.getInstance
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils2 {
    /**
     * Calendar.set only marks fields as changed, and this read forces the recomputation so that a
     * later set, such as DATE in endOfMonth, starts from the updated state.
     */
    fun syncMillis(calendar: Calendar) {
        // Reading the time makes the calendar recompute its fields
        val timeMillis = calendar.timeInMillis
    }

    /**
     * A new Calendar on every read, at 00:00:00.000 of today in the default zone, so callers may
     * change it freely.
     */
    val startOfDay: Calendar
        /**
         * Returns start of today
         */
        get() {
            val calendar = getInstance()
            clearTime(calendar)
            return calendar
        }
    val nowMillis: Long
        /**
         * Returns start of today in millis
         */
        get() {
            val calendar = getInstance()
            clearTime(calendar)
            return calendar.timeInMillis
        }
    val todayCalendar: Calendar
        /**
         * Returns today's calendar
         */
        get() {
            val calendar = getInstance()
            clearTime(calendar)
            return calendar
        }
    val jan2023Calendar: Calendar
        // Returns a calendar set to Jan 1, 2023
        get() {
            val calendar = getInstance()
            clearTime(calendar)
            calendar[Calendar.DATE] = 1
            calendar[Calendar.MONTH] = Calendar.JANUARY
            calendar[Calendar.YEAR] = 2023
            return calendar
        }

    /**
     * Copies both ends and cuts them to midnight, then rounds to whole days: 23:00 to 01:00 the
     * next day counts 1, and a span over a 23- or 25-hour DST day counts its calendar days.
     */
    fun daysBetween(startDate: Calendar, endDate: Calendar): Long {
        var startDate = startDate
        var endDate = endDate
        // Works on copies because clearTime changes its argument, and the callers' calendars must
        // keep their times.
        startDate = calendarOf(startDate.timeInMillis)
        endDate = calendarOf(endDate.timeInMillis)
        clearTime(startDate)
        clearTime(endDate)
        val end = endDate.timeInMillis
        val start = startDate.timeInMillis
        return Math.round((end - start) / TimeUnit.DAYS.toMillis(1).toDouble())
    }

    fun formatDate(timeInMillis: Long): String {
        val calendar = getInstance()
        calendar.timeInMillis = timeInMillis
        syncMillis(calendar)
        // Month names follow the device's default locale here, while formatDateUs always uses
        // US-locale abbreviations.
        return SimpleDateFormat("dd MMM yyyy").format(calendar.time)
    }
    fun formatDateUs(timeInMillis: Long): String {
        val calendar = getInstance()
        calendar.timeInMillis = timeInMillis
        syncMillis(calendar)
        return SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.time)
    }

    fun calendarOf(timeInMillis: Long): Calendar {
        val calendar = getInstance()
        calendar.timeInMillis = timeInMillis
        return calendar
    }

    /**
     * Produces day_month_year_hour:minute with two-digit fields and a 24-hour clock in the default
     * zone, with US formatting regardless of the device locale.
     */
    fun formatDateTimeKey(millis: Long): String {
        val calendar = getInstance()
        calendar.timeInMillis = millis
        syncMillis(calendar)
        val sdf = SimpleDateFormat("dd_MM_yyyy_HH:mm", Locale.US)
        return sdf.format(calendar.time)
    }

    /**
     * Gives the whole-hour gap from Kolkata to the device zone at today's midnight, moved into
     * 0..23 by adding 24 to negative values. Integer division truncates toward zero, so a half
     * hour is dropped: on a UTC device the difference is -19,800,000 ms, which divides to -5 and
     * becomes 19.
     */
    val kolkataOffsetHours: Int
        get() {
            val currentTimeMillis = nowMillis
            val deviceOffsetMillis = TimeZone.getDefault().getOffset(currentTimeMillis).toLong()
            val kolkataOffsetMillis =
                TimeZone.getTimeZone("Asia/Kolkata").getOffset(currentTimeMillis).toLong()
            val diffMillis = deviceOffsetMillis - kolkataOffsetMillis
            val diffHours = (diffMillis / (1000 * 60 * 60)).toInt()
            return if (diffHours < 0) diffHours + 24 else diffHours
        }

    /**
     * Keeps the device-local calendar date and returns the instant of midnight on that date in
     * Kolkata. The date is formatted locally as text and then parsed back by a Kolkata-zoned
     * formatter.
     */
    fun toKolkataDate(timeMillis: Long): Long {
        val calendar = getInstance()
        calendar.timeInMillis = timeMillis
        syncMillis(calendar)

        val sdfLocal = SimpleDateFormat("dd MMM yyyy", Locale.US)
        val currentDateString = sdfLocal.format(calendar.time)

        val kolkataTimeZone = TimeZone.getTimeZone("Asia/Kolkata")
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
        sdf.timeZone = kolkataTimeZone

        val kolkataTime = getInstance(kolkataTimeZone)
        kolkataTime.time = sdf.parse(currentDateString)

        return kolkataTime.timeInMillis
    }
    /**
     * Does the reverse of toKolkataDate: takes the date the instant has in Kolkata and returns
     * midnight of that date in the device zone.
     */
    @Throws(ParseException::class)
    fun parseKolkataDate(timeMillis: Long): Long {
        val kolkataTimeZone = TimeZone.getTimeZone("Asia/Kolkata")
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
        sdf.timeZone = kolkataTimeZone
        val kolkataTimeString = sdf.format(timeMillis)

        val localCalendar = getInstance()
        localCalendar.time = SimpleDateFormat("dd MMM yyyy", Locale.US).parse(kolkataTimeString)
        return localCalendar.timeInMillis
    }

    /**
     * True when both instants fall on the same calendar date in the device zone, because both are
     * cut to midnight before the comparison.
     */
    fun isSameDay(millis1: Long, millis2: Long): Boolean {
        var calendar1 = calendarOf(millis1)
        clearTime(calendar1)
        var calendar2 = calendarOf(millis2)
        clearTime(calendar2)
        return calendar1.timeInMillis == calendar2.timeInMillis
    }

    /**
     * Returns a copy moved to the month's last day, which is 28 to 31 as getActualMaximum reports
     * for that month and year. The time of day is kept.
     */
    fun endOfMonth(currentPageDate: Calendar): Calendar {
        val firstDate = calendarOf(currentPageDate.timeInMillis)
        firstDate[Calendar.DATE] = firstDate.getActualMaximum(Calendar.DATE)
        syncMillis(firstDate)
        return firstDate
    }

    fun startOfMonth(currentPageDate: Calendar): Calendar {
        val firstDate = calendarOf(currentPageDate.timeInMillis)
        firstDate[Calendar.DATE] = 1
        syncMillis(firstDate)
        return firstDate
    }

    /**
     * Sets hour, minute, second and millisecond to their minimums, which gives midnight in the
     * calendar's own zone. This changes the argument.
     */
    fun clearTime(cal: Calendar) {
        cal[Calendar.HOUR_OF_DAY] = cal.getMinimum(Calendar.HOUR_OF_DAY)
        cal[Calendar.MINUTE] = cal.getMinimum(Calendar.MINUTE)
        cal[Calendar.SECOND] = cal.getMinimum(Calendar.SECOND)
        cal[Calendar.MILLISECOND] = cal.getMinimum(Calendar.MILLISECOND)
        syncMillis(cal)
    }
}
