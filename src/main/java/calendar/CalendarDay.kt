package calendar

import android.graphics.drawable.Drawable
import java.util.Calendar

/** A day shown in its own colours: labelColor and selectedLabelColor are colour resource ids. */
class CalendarDay(val calendar: Calendar) {
    var labelColor: Int = 0
    var selectedLabelColor: Int = 0
    var backgroundDrawable: Drawable? = null

    fun setLabelColor(color: Int) { labelColor = color }

    fun setSelectedLabelColor(color: Int) { selectedLabelColor = color }

    fun setBackgroundDrawable(drawable: Drawable?) { backgroundDrawable = drawable }
}
