package app.ui

import android.content.Context
import android.view.View
import app.prefs.PreferenceStorage
import com.selrivio.chess.model.Callback
import kotlin.math.sqrt

/**
 * Button taps: the view shrinks a little and springs back, then the callback runs. Also the
 * screen facts the screens size their views by.
 */
object ClickHelper {

    private const val PRESSED_SCALE = 0.9f
    private const val PRESS_MILLIS = 80L

    /** Animates the tapped view, then calls the callback once the view is back to full size. */
    @JvmStatic
    fun animateClick(view: View, context: Context, callback: Callback) {
        view.animate().cancel()
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_MILLIS).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_MILLIS).withEndAction {
                callback.call(view)
            }.start()
        }.start()
    }

    @JvmStatic
    fun attach(view: View, context: Context, callback: Callback) = animateClick(view, context, callback)

    @JvmStatic
    fun handleClick(view: View, context: Context, callback: Callback) = animateClick(view, context, callback)

    @JvmStatic
    fun click(view: View, context: Context, callback: Callback) = animateClick(view, context, callback)

    /** Makes every tap on the view an animated click. */
    @JvmStatic
    fun bindClick(view: View, context: Context, callback: Callback) {
        view.setOnClickListener { animateClick(it, context, callback) }
    }

    /** The screen's diagonal in inches. */
    @JvmStatic
    fun screenInches(context: Context): Double {
        val metrics = context.resources.displayMetrics
        val width = metrics.widthPixels / metrics.xdpi.toDouble()
        val height = metrics.heightPixels / metrics.ydpi.toDouble()
        return sqrt(width * width + height * height)
    }

    @JvmStatic
    fun getScreenSizeInches(context: Context): Double = screenInches(context)

    /** The language whose images the puzzle lists load. */
    @JvmStatic
    fun localeSource(context: Context): String = context.resources.configuration.locales[0].language

    /** How often the player has stepped back / forward through the moves of a game. */
    @JvmStatic
    fun getPrevMoveCount(context: Context): Int = PreferenceStorage.getInt(context, "PREF_PREV_MOVE_COUNT")

    @JvmStatic
    fun getNextMoveCount(context: Context): Int = PreferenceStorage.getInt(context, "PREF_NEXT_MOVE_COUNT")
}
