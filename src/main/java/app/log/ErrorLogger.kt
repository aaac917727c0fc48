/*
 * Reports an exception to Crashlytics and writes it to logcat at error level with an empty
 * message.
 */
package app.log

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object ErrorLogger {
    fun logDebug(tag: String?, message: String?) {
    }

    fun logException(tag: String, e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        Log.e(tag, "", e)
    }
}
