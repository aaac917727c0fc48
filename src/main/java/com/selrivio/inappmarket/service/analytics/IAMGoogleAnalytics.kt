/*
 * Sends analytics events and user properties to Firebase Analytics through one shared
 * FirebaseAnalytics instance, which is created on first use from the GameStoreManager context.
 * Every public method is @Synchronized on the object. Each one builds a Bundle where needed, logs
 * the event or sets the property, and catches any Exception, which goes to
 * IAMLoggingHelper.logException instead of being thrown to the caller.
 */
package com.selrivio.inappmarket.service.analytics

import app.elo.GameStoreManager
import android.os.Bundle

import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.google.firebase.analytics.FirebaseAnalytics

object IAMGoogleAnalytics {
    // Obtain the FirebaseAnalytics instance.
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Built on first access and reused afterwards; the !! relies on the assignment inside the null
     * check having run.
     */
    private val instance: FirebaseAnalytics
        get() {
            if (mFirebaseAnalytics == null) {
                synchronized(this) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(
                        GameStoreManager.getInstance().context
                    )
                }
            }
            return mFirebaseAnalytics!!
        }

    @Synchronized
    fun sendEvent(eventCategory: String, eventAction: String, eventLabel: String) {
        try {
            val bundle = Bundle()
            bundle.putString("Category", eventCategory)
            bundle.putString("Action", eventAction)
            bundle.putString("Label", eventLabel)
            // Logged as the standard SELECT_CONTENT event, with the three values under the custom
            // keys Category, Action and Label.
            instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMGoogleAnalytics::class.java.simpleName, e)
        }
    }

    @Synchronized
    fun sendCustomEvent(event: String, eventCategory: String, eventAction: String, eventLabel: String) {
        try {
            val bundle = Bundle()
            bundle.putString("Category", eventCategory)
            bundle.putString("Action", eventAction)
            bundle.putString("Label", eventLabel)
            instance.logEvent(event, bundle)
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMGoogleAnalytics::class.java.simpleName, e)
        }
    }

    @Synchronized
    fun sendCustomEvent(eventLabel: String, bundle: Bundle) {
        try {
            instance.logEvent(eventLabel, bundle)
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMGoogleAnalytics::class.java.simpleName, e)
        }
    }

    @Synchronized
    fun sendTracker(eventLabel: String) {
        try {
            val bundle = Bundle()
            // The same label is stored under two keys, item_name and EVENT_LABEL, in one
            // SELECT_CONTENT event.
            bundle.putString("item_name", eventLabel)
            bundle.putString("EVENT_LABEL", eventLabel)
            instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMGoogleAnalytics::class.java.simpleName, e)
        }
    }

    @Synchronized
    fun setRemoveAdsProperty(isEnabled: Boolean) {
        try {
            // User property values are strings, so the flag is sent as "true" or "false".
            instance.setUserProperty("REMOVE_ADS_PRODUCT", isEnabled.toString())
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMGoogleAnalytics::class.java.simpleName, e)
        }
    }

    @Synchronized
    fun setGemsQuantityProperties(quantity: Long) {
        try {
            // The count is sent as its decimal string, e.g. 150 becomes "150".
            instance.setUserProperty("GEMS", quantity.toString())
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMGoogleAnalytics::class.java.simpleName, e)
        }
    }
}
