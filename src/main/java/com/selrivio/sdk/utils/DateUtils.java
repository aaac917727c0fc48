/*
 * Static helpers around java.util.Calendar, fixed to the US locale: they read the current time,
 * build a calendar from epoch milliseconds, force pending field changes to be computed, read the
 * week of the year, and cut a calendar down to midnight of its own day.
 */
package com.selrivio.sdk.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    public static final Locale defaultLocaleUS = Locale.US;
    public static final String DT_FT_DD_MM_YYYY = "dd/MM/yyyy";

    public static long currentDateMillis() {
        return Calendar.getInstance(defaultLocaleUS).getTimeInMillis();
    }

    public static Calendar timeFromMillis(long milli) {
        Calendar cal = Calendar.getInstance(defaultLocaleUS);
        cal.setTimeInMillis(milli);
        return cal;
    }

    // Reading the time makes the calendar recompute its pending field changes.
    public static void applyChanges(final Calendar date) {
        date.getTimeInMillis();
    }

    /**
     * The week number follows the calendar's first-day-of-week and minimal-days settings, which
     * for calendars built here come from Locale.US.
     */
    public static int weekOfYear(final Calendar date) {
        int n =  date.get(Calendar.WEEK_OF_YEAR);
        return n;
    }

    /**
     * Clears hour, minute, second and millisecond by formatting the date as dd/MM/yyyy and parsing
     * it back, which gives midnight of that day in the formatter's time zone. If parsing fails,
     * the calendar keeps its old value and the exception goes to SDKLoggingHelper.
     */
    public static void clearTimeFields(final Calendar date) {
        DateFormat assignFormat = new SimpleDateFormat(DT_FT_DD_MM_YYYY, defaultLocaleUS);
        String dateStr = assignFormat.format(date.getTime());
        try {
            date.setTime(assignFormat.parse(dateStr));
        } catch (ParseException e) {
            SDKLoggingHelper.logException(DateUtils.class.getSimpleName(), e);
        }
    }
}
