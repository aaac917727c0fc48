/*
 * Sends analytics to Firebase and keeps boolean flags in PreferenceStorage. Each event helper
 * builds a Bundle and ends in logBundleEvent, which catches any Exception from Firebase and passes
 * it to ErrorLogger, so logging failures do not reach the caller. Screen views go out as
 * Firebase's SCREEN_VIEW event with SCREEN_NAME set. The many flag methods are aliases: every
 * reader ends in isFlagSet and every writer ends in setFlag.
 */
package analytics

import android.content.Context
import android.os.Bundle
import app.log.ErrorLogger
import app.prefs.PreferenceStorage
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrivio.chess.SelriVioApplication

/**
 * The app's analytics: events and screens go to Firebase Analytics; the "shown once" flags that
 * the screens keep (first result popup, first difficulty pick...) are booleans in the preferences.
 */
object Analytics {

    /**
     * Fetched through getInstance on every access rather than held in a field, with the
     * application instance as the context.
     */
    private val firebase: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(SelriVioApplication.instance)

    /** Category, action and label go out as parameters of the event named by the category. */
    @JvmStatic
    fun logEvent(category: String, action: String, label: String, name: String = label) {
        // Name defaults to label, so logEvent("A", "B", "C") sends an event named A carrying
        // Category A, Action B, Label C and Name C.
        val bundle = Bundle()
        bundle.putString("Category", category)
        bundle.putString("Action", action)
        bundle.putString("Label", label)
        bundle.putString("Name", name)
        logBundleEvent(category, bundle)
    }

    @JvmStatic
    fun logEventShort(category: String, action: String, label: String) = logEvent(category, action, label)

    /**
     * Maps onto logEvent: eventName becomes both the category and the event name, paramName
     * becomes the action, paramValue the label and rawData the name.
     */
    @JvmStatic
    fun trackEvent(eventName: String, paramName: String, paramValue: String, rawData: String = paramValue) =
        logEvent(eventName, paramName, paramValue, rawData)

    @JvmStatic
    fun logBundleEvent(eventName: String, bundle: Bundle) {
        // The single place that calls Firebase's logEvent; every event and screen helper passes
        // through this guard.
        try {
            firebase.logEvent(eventName, bundle)
        } catch (e: Exception) {
            ErrorLogger.logException(Analytics::class.java.simpleName, e)
        }
    }

    @JvmStatic
    fun logScreen(screenName: String) {
        val bundle = Bundle()
        // Uses Firebase's own parameter and event constants rather than the Category/Action keys
        // that logEvent sets.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        logBundleEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    @JvmStatic
    fun logScreenView(screenName: String) = logScreen(screenName)

    @JvmStatic
    fun trackScreen(screenName: String) = logScreen(screenName)

    /** The chosen theme is kept as a user property, and the change as an event. */
    @JvmStatic
    fun onThemeChanged(themeLabel: String) {
        // The user property write is guarded separately, so a failure here still lets the
        // ThemeChanged event go out.
        try {
            firebase.setUserProperty("THEME", themeLabel)
        } catch (e: Exception) {
            ErrorLogger.logException(Analytics::class.java.simpleName, e)
        }
        logEvent("ThemeChanged", "ThemeChanged", themeLabel)
    }

    /**
     * getFlag, hasFlag, hasPref, getBooleanPref and wasShown below all return this same value for
     * the same key.
     */
    @JvmStatic
    fun isFlagSet(context: Context, key: String): Boolean = PreferenceStorage.getBoolean(context, key)

    /**
     * setPref, setBooleanPref and markShown below all write through here, and markShown also takes
     * the value to store.
     */
    @JvmStatic
    fun setFlag(context: Context, key: String, value: Boolean) = PreferenceStorage.putBoolean(context, key, value)

    @JvmStatic
    fun getFlag(context: Context, key: String): Boolean = isFlagSet(context, key)

    @JvmStatic
    fun hasFlag(context: Context, key: String): Boolean = isFlagSet(context, key)

    @JvmStatic
    fun hasPref(context: Context, key: String): Boolean = isFlagSet(context, key)

    @JvmStatic
    fun getBooleanPref(context: Context, key: String): Boolean = isFlagSet(context, key)

    @JvmStatic
    fun wasShown(context: Context, key: String): Boolean = isFlagSet(context, key)

    @JvmStatic
    fun setPref(context: Context, key: String, value: Boolean) = setFlag(context, key, value)

    @JvmStatic
    fun setBooleanPref(context: Context, key: String, value: Boolean) = setFlag(context, key, value)

    @JvmStatic
    fun markShown(context: Context, key: String, value: Boolean) = setFlag(context, key, value)
}
