package app.ads2

import android.app.Activity
import android.content.Context

// Interstitial ad manager to load, show and listen for events
interface InterstitialAdController {
    fun show(activity: Activity)
    fun setListener(listener: AdCloseListener)
    fun isLoaded(): Boolean
    fun isLoading(): Boolean
    fun setTag(tag: String)

    companion object AdManagerFactory {
        // The returned manager has already started loading an ad.
        fun createManager(context: Context): InterstitialAdController {
            return InterstitialAdManager(context)
        }
    }
}
