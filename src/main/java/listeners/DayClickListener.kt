package listeners

import calendar.EventDay

/** Told which day of a calendar.CalendarView was tapped. */
interface DayClickListener {
    fun onDayClick(eventDay: EventDay)
}
