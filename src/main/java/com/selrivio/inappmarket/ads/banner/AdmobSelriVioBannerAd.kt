/*
 * Shows one AdMob banner inside a container supplied by the caller. Construction sizes the
 * container, adds an AdView bound to the banner ad unit from the GameStoreManager client callback,
 * and wires a listener that reports clicks, loads, load failures and opens to analytics. It then
 * requests an ad straight away. The pause, resume and destroy methods only forward to the AdView,
 * so the owner must call them from its own matching lifecycle callbacks.
 */
package com.selrivio.inappmarket.ads.banner

import android.app.Activity
import android.view.ViewGroup
import app.elo.GameStoreManager
import com.selrivio.inappmarket.ads.AdType
import app.ads.BannerAdHelper
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdmobSelriVioBannerAd(activity: Activity, containerView: ViewGroup) : SelriVioBannerAd {

    private val banner: AdView = AdView(activity)

    init {
        //Setup banner layout
        val adHeight = BannerAdHelper.getBannerHeight(activity, containerView, true)
        // A height of zero or less from the helper leaves the container's existing layout height
        // untouched.
        if (adHeight > 0) {
            containerView.layoutParams.apply {
                height = adHeight
                // Reassigning layoutParams, not just changing them in place, makes the view
                // request a fresh layout with the new height.
                containerView.layoutParams = this
            }
        }

        val adId = GameStoreManager.instance
        banner.adUnitId = adId.clientCallback.admobAdUnitId(AdType.BANNER)
        // AdMob requires the size and the ad unit to be set before loadAd is called below.
        banner.setAdSize(BannerAdHelper.getAdSize(activity, containerView, true))
        containerView.addView(banner)

        banner.adListener = object : AdListener() {
            override fun onAdClicked() {
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_BannerAdClicked",
                    "AM_BannerAdClicked",
                    "AM_BannerAdClicked",
                    "AM_BannerAdClicked"
                )
            }

            override fun onAdClosed() {
            }

            // The error code goes only into the last field, so failures with different codes are
            // reported separately; nothing in this class retries the load.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_BannerAdLoadFailed",
                    "AM_BannerAdLoadFailed",
                    "AM_BannerAdLoadFailed",
                    "AM_BannerAdLoadFailed_${adError.code}"
                )
            }

            override fun onAdLoaded() {
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_BannerAdLoaded",
                    "AM_BannerAdLoaded",
                    "AM_BannerAdLoaded",
                    "AM_BannerAdLoaded"
                )
            }

            override fun onAdOpened() {
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_BannerAdOpened",
                    "AM_BannerAdOpened",
                    "AM_BannerAdOpened",
                    "AM_BannerAdOpened"
                )
            }
        }

        banner.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        banner.destroy()
    }

    override fun onPause() {
        banner.pause()
    }

    override fun onResume() {
        banner.resume()
    }
}
