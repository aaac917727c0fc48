/*
 * Loads one Google Mobile Ads interstitial at a time, shows it on request, and reports its
 * lifecycle to analytics, to a monetization score and to an optional close listener. Construction
 * starts the first load. The load callback stores the ad and attaches a full-screen callback, and
 * that callback updates the showing, loading and ad fields once the ad is presented, dismissed or
 * fails to show. Callers check isLoaded before show, because show does nothing when no ad is held.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import app.ads.AdPlacement
import app.ads.BannerAdHelper
import analytics.Analytics
import app.resources.StringRes
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.monetization.StoreFacade

class InterstitialAdManager(context: Context) : InterstitialAdController {
    /**
     * True from the moment a load is requested until the load callback or a full-screen callback
     * clears it.
     */
    private var loading: Boolean = false
    private var listener: AdCloseListener? = null
    private var showing: Boolean = false
    /**
     * Appended directly to each analytics event name, so the tag "Menu" turns
     * "AM_InterstitialAdLoaded" into "AM_InterstitialAdLoadedMenu". Events logged before setTag
     * carry no suffix.
     */
    private var tag: String = ""
    /**
     * Holds a loaded ad that has not been shown yet. It is cleared on load failure, on show
     * failure and as soon as the ad appears, so isLoaded returns false after each display.
     */
    private var ad: InterstitialAd? = null
    /**
     * Counts consecutive failed loads that have been retried; a successful load resets it to zero.
     */
    private var retryCount: Int = 0

    init {
        // The load starts before the caller can call setTag or setListener, so early callbacks may
        // still see the default values.
        loadAd(context)
    }

    private fun loadAd(context: Context) {
        showing = false

        val adRequest = AdRequest.Builder()
            .build()

        val adUnitId = SelriVioApplication.instance.resources.getString(StringRes.interstitialAdUnitId)
        InterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    loading = false
                    ad = null
                    Analytics.logEvent(
                        "AM_InterstitialAdLoadFailed", "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed", "AM_InterstitialAdLoadFailed$tag"
                    )
                    // Errors this helper reports as retryable end the attempt here: a
                    // network-error event is logged and the monetization score is lowered, with no
                    // reload.
                    if (BannerAdHelper.isRetryableError(context, adError)) {
                        Analytics.logEvent(
                            "AM_InterstitialAdLoadFailed_NetworkError", "AM_InterstitialAdLoadFailed_NetworkError",
                            "AM_InterstitialAdLoadFailed_NetworkError", "AM_InterstitialAdLoadFailed_NetworkError$tag"
                        )
                        StoreFacade.subtractMonetizationScore(context)
                    } else if (retryCount < RemoteConfigHelper.getAdRetryMaxCount(AdPlacement.INTERSTITIAL)) {
                        Analytics.logEvent(
                            "AM_InterstitialAdLoadFailed_Retry", "AM_InterstitialAdLoadFailed_Retry",
                            "AM_InterstitialAdLoadFailed_Retry", "AM_InterstitialAdLoadFailed_Retry$tag"
                        )
                        // Other errors reload up to the remote-config maximum. With a maximum of
                        // 2, the count goes 0 to 1 to 2, and a third consecutive failure stops
                        // because 2 < 2 is false.
                        retryCount++
                        loadAd(context)
                    }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    loading = false
                    retryCount = 0
                    ad = interstitialAd
                    Analytics.logEvent(
                        "AM_InterstitialAdLoaded", "AM_InterstitialAdLoaded",
                        "AM_InterstitialAdLoaded", "AM_InterstitialAdLoaded$tag"
                    )
                    // The callback is attached to each loaded ad, so every new ad gets its own
                    // handlers, and all of them share this manager's fields.
                    ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        /** Called when fullscreen content is dismissed.  */
                        override fun onAdDismissedFullScreenContent() {
                            Analytics.logEventShort(
                                "AM_InterstitialAdLoadClosed", "AM_InterstitialAdLoadClosed",
                                "AM_InterstitialAdLoadClosed$tag"
                            )
                            showing = false
                            loading = false
                            // The listener is read at dismissal time, so a listener set after
                            // loading still receives the close.
                            listener?.onAdClosed()
                        }

                        /** Called when fullscreen content failed to show.  */
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Analytics.logEvent(
                                "AM_InterstitialAdFailedToShow", "AM_InterstitialAdFailedToShow",
                                "AM_InterstitialAdFailedToShow", "AM_InterstitialAdFailedToShow$tag${"_${adError.code}"}"
                            )
                            showing = false
                            loading = false
                            // A failed show drops the ad and still invokes the listener, the same
                            // as a dismissal does; the show error code is appended to the event
                            // name, so tag "Menu" with code 3 logs
                            // "AM_InterstitialAdFailedToShowMenu_3".
                            ad = null
                            listener?.onAdClosed()
                        }

                        /** Called when fullscreen content is shown.  */
                        override fun onAdShowedFullScreenContent() {
                            Analytics.logEventShort(
                                "AM_InterstitialAdLoadOpened", "AM_InterstitialAdLoadOpened",
                                "AM_InterstitialAdLoadOpened$tag"
                            )
                            showing = true
                            loading = false
                            // The ad object is released as soon as it appears. The score is raised
                            // only here, once per displayed ad.
                            ad = null

                            // Increment the score when an ad is shown
                            StoreFacade.addMonetizationScore(context)
                        }
                    }
                }
            })
        // Set after the load is requested. A retry from the failure callback sets it again through
        // the nested loadAd.
        loading = true
    }

    override fun show(activity: Activity) {
        // Without a held ad the call returns silently and no listener callback fires.
        if (ad != null) {
            showing = true
            ad?.show(activity)
        }
    }

    override fun setListener(listener: AdCloseListener) {
        this.listener = listener
    }

    override fun setTag(tag: String) {
        this.tag = tag;
    }

    override fun isLoaded(): Boolean {
        return ad != null
    }

    override fun isLoading(): Boolean {
        return loading
    }
}
