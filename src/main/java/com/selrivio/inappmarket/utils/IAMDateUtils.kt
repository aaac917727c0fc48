/*
 * Calendar helpers for the current time, today's date truncated to midnight, and whole-day
 * differences.
 */
package com.selrivio.inappmarket.utils

import java.util.Calendar
import java.util.concurrent.TimeUnit

internal object IAMDateUtils {
    /**
     * Returns now in the default time zone with the time of day cleared to 00:00:00.000.
     */
    fun currentDate(): Calendar {
        return Calendar.getInstance().also {
            setMinimumValues(it)
        }
    }

    fun currentTimeInMillis(): Long {
        return Calendar.getInstance().timeInMillis
    }

    /**
     * toDays truncates toward zero, so 36 hours gives 1, and an end before the start gives a
     * negative count.
     */
    fun daysBetween(startTimeInMillis: Long, endTimeInMillis: Long): Long {
        val diff = endTimeInMillis - startTimeInMillis

        return TimeUnit.MILLISECONDS.toDays(diff)
    }

    private fun applyChanges(calendar: Calendar) {
        // Reading timeInMillis makes Calendar recompute its time after the preceding set calls.
        calendar.timeInMillis
    }

    fun setMinimumValues(calendar: Calendar?) {
        // A null calendar is left alone and nothing is thrown.
        if (calendar == null) return
        calendar.run {
            set(Calendar.HOUR_OF_DAY, getMinimum(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, getMinimum(Calendar.MINUTE))
            set(Calendar.SECOND, getMinimum(Calendar.SECOND))
            set(Calendar.MILLISECOND, getMinimum(Calendar.MILLISECOND))
        }
        applyChanges(calendar)
    }
}
