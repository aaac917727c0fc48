package calendar

import android.graphics.drawable.Drawable
import java.util.Calendar

/** A day shown in its own colours: the label colours are colour resource ids. */
class CalendarDay(val calendar: Calendar) {
    var labelColorRes: Int = 0
        private set
    var selectedLabelColorRes: Int = 0
        private set
    var backgroundDrawableOrNull: Drawable? = null
        private set

    fun setLabelColor(color: Int) { labelColorRes = color }

    fun setSelectedLabelColor(color: Int) { selectedLabelColorRes = color }

    fun setBackgroundDrawable(drawable: Drawable?) { backgroundDrawableOrNull = drawable }
}
