/*
 * Loads one AdMob interstitial when constructed and keeps it until it is shown. The load callback
 * stores the ad, which makes isLoaded true. It also attaches a full-screen callback that clears
 * the stored ad once it shows or fails to show, and that reports closure to the single registered
 * listener. Every load, show and failure outcome is sent to analytics. Nothing in this class loads
 * again after a show, so isLoaded stays false from then on; the lifecycle methods do nothing.
 */
package com.selrivio.inappmarket.ads.interstitial

import android.app.Activity
import android.content.Context
import app.elo.GameStoreManager
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobSelriVioInterstitialAd(context: Context) : SelriVioInterstitialAd {

    /**
     * Null means no ad is ready; isLoaded reads only this field.
     */
    var mInterstitialAd: InterstitialAd? = null
    private var isLoading: Boolean = false
    /**
     * Only one listener is kept; addListener replaces any earlier one.
     */
    var listener: SelriVioInterstitialAdListener? = null
    /**
     * Allows a single retry per instance and is never reset to true.
     */
    private var shouldRetry = true

    init {
        initAd(context)
    }

    private fun initAd(context: Context) {
        val adRequest = AdRequest.Builder().build()
        val adId = GameStoreManager.instance
        InterstitialAd.load(context,
            adId.clientCallback.admobAdUnitId(AdType.INTERSTITIAL),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed"
                    )
                    isLoading = false
                    // The first failure finds this true and starts a new load, then the assignment
                    // after the if sets it false. A second failure therefore ends loading with no
                    // further retry.
                    if (shouldRetry) {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "AM_InterstitialAdLoadFailed_Retry",
                            "AM_InterstitialAdLoadFailed_Retry",
                            "AM_InterstitialAdLoadFailed_Retry",
                            "AM_InterstitialAdLoadFailed_Retry"
                        )
                        initAd(context)
                    }
                    shouldRetry = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    isLoading = false
                    mInterstitialAd = interstitialAd
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_InterstitialAdLoaded",
                        "AM_InterstitialAdLoaded",
                        "AM_InterstitialAdLoaded",
                        "AM_InterstitialAdLoaded"
                    )

                    // Attached on load so that the outcome of a show updates this object's state.
                    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            IAMGoogleAnalytics.sendEvent(
                                "AM_InterstitialAdLoadClosed",
                                "AM_InterstitialAdLoadClosed",
                                "AM_InterstitialAdLoadClosed"
                            )
                            isLoading = false
                            listener?.onAdClosed()
                        }

                        // A failed show still calls onAdClosed, so the listener proceeds the same
                        // way as after a normal dismissal.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "AM_InterstitialAdFailedToShow",
                                "AM_InterstitialAdFailedToShow",
                                "AM_InterstitialAdFailedToShow",
                                "AM_InterstitialAdFailedToShow_${adError.code}"
                            )
                            isLoading = false
                            mInterstitialAd = null
                            listener?.onAdClosed()
                        }

                        // Clearing the reference once the ad is shown stops the same ad being
                        // shown twice and makes isLoaded false even before dismissal.
                        override fun onAdShowedFullScreenContent() {
                            IAMGoogleAnalytics.sendEvent(
                                "AM_InterstitialAdLoadOpened",
                                "AM_InterstitialAdLoadOpened",
                                "AM_InterstitialAdLoadOpened"
                            )
                            isLoading = false
                            mInterstitialAd = null
                        }
                    }
                }
            })
        // Set after the load is issued; the load callbacks above clear it when the request
        // finishes.
        isLoading = true
    }

    override fun onDestroy() {
        // ignore
    }

    override fun onPause() {
        // ignore
    }

    override fun onResume() {
        // ignore
    }

    override fun addListener(listener: SelriVioInterstitialAdListener) {
        this.listener = listener
    }

    override fun isLoaded(): Boolean {
        return mInterstitialAd != null
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * With no loaded ad this does nothing and the listener is never called, so check isLoaded
     * first.
     */
    override fun showInterstitial(activity: Activity) {
        mInterstitialAd?.show(activity)
    }
}
