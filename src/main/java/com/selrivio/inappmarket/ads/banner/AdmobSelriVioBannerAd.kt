package com.selrivio.inappmarket.ads.banner

import android.app.Activity
import android.view.ViewGroup
import com.selrivio.inappmarket.SelriVioIAMSDK
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.ads.AdUtils
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Wraps an AdMob AdView placed inside containerView. Loading starts in the constructor, so callers
 * must forward pause, resume and destroy to this object.
 */
class AdmobSelriVioBannerAd(activity: Activity, containerView: ViewGroup) : SelriVioBannerAd {

    private val banner: AdView = AdView(activity)

    init {
        //Setup banner layout
        val adHeight = AdUtils.bannerAdHeight(activity, containerView)
        // A height of zero or less leaves the container's own layout height unchanged. Assigning
        // layoutParams back makes the view lay itself out again.
        if (adHeight > 0) {
            containerView.layoutParams.apply {
                height = adHeight
                containerView.layoutParams = this
            }
        }

        // Throws if the SDK instance has not been set up before a banner is created.
        val adId = SelriVioIAMSDK.instance!!
        banner.adUnitId = adId.clientCallback.admobAdUnitId(AdType.BANNER)
        // The size is worked out from the same activity and container as the height above.
        banner.setAdSize(AdUtils.adaptiveBannerAdSize(activity, containerView))
        containerView.addView(banner)

        banner.adListener = object : AdListener() {
            override fun onAdClicked() {
                IAMGoogleAnalytics.sendCustomEvent(
                    eventName = "AM_BannerAdClicked",
                    action = "AM_BannerAdClicked",
                    label = "AM_BannerAdClicked",
                    name = "AM_BannerAdClicked"
                )
            }

            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                IAMGoogleAnalytics.sendCustomEvent(
                    eventName = "AM_BannerAdLoadFailed",
                    action = "AM_BannerAdLoadFailed",
                    label = "AM_BannerAdLoadFailed",
                    name = "AM_BannerAdLoadFailed_${adError.code}"
                )
            }

            override fun onAdLoaded() {
                IAMGoogleAnalytics.sendCustomEvent(
                    eventName = "AM_BannerAdLoaded",
                    action = "AM_BannerAdLoaded",
                    label = "AM_BannerAdLoaded",
                    name = "AM_BannerAdLoaded"
                )
            }

            override fun onAdOpened() {
                IAMGoogleAnalytics.sendCustomEvent(
                    eventName = "AM_BannerAdLoaded",
                    action = "AM_BannerAdLoaded",
                    label = "AM_BannerAdLoaded",
                    name = "AM_BannerAdLoaded"
                )
            }
        }

        // The load is requested only after the listener is attached, so every load callback is
        // reported.
        banner.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        // The AdView must not be used again after this.
        banner.destroy()
    }

    override fun onPause() {
        banner.pause()
    }

    override fun onResume() {
        banner.resume()
    }
}
