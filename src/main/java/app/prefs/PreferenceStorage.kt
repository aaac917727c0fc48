package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.selrivio.chess.SelriVioApplication

/**
 * The app's settings and counters, in one SharedPreferences file. Each getter returns its default
 * when the key was never written. The "OrDefault" forms are the same reads under the
 * names some callers use.
 */
object PreferenceStorage {
    private const val PREFS_NAME = "chess_preferences"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun putBoolean(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    fun putInt(context: Context, key: String, value: Int) =
        prefs(context).edit().putInt(key, value).apply()

    fun putLong(context: Context, key: String, value: Long) =
        prefs(context).edit().putLong(key, value).apply()

    fun putString(context: Context, key: String, value: String?) =
        prefs(context).edit().putString(key, value).apply()

    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    fun getBooleanOrDefault(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        getBoolean(context, key, defaultValue)

    fun getInt(context: Context, key: String, defaultValue: Int = 0): Int =
        prefs(context).getInt(key, defaultValue)

    /** A counter stored with putLong: 0 until first written. */
    fun getCount(context: Context, key: String): Long = getLong(context, key)

    fun getLong(context: Context, key: String, defaultValue: Long = 0L): Long =
        prefs(context).getLong(key, defaultValue)

    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun getStringOrDefault(context: Context, key: String, defaultValue: String): String =
        prefs(context).getString(key, defaultValue) ?: defaultValue

    /** Forgets every setting and counter (sign-out). */
    fun clearAll() = prefs(SelriVioApplication.instance).edit().clear().apply()
}
