package calendar

import android.graphics.drawable.Drawable

/** A day of the calendar with the mark it shows (the daily puzzle solved that day), or a tapped day. */
class EventDay(val calendar: java.util.Calendar, val drawable: Drawable? = null)
