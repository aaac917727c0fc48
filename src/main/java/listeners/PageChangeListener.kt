package listeners

/** Told when a calendar.CalendarView turns to another month. */
interface PageChangeListener {
    fun onPageChange()
}
