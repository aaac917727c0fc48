package com.selrivio.inappmarket.ads.nativeads

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.elo.GameStoreManager
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Starts loading in the constructor and holds at most one loaded ad. Showing that ad starts
 * fetching the next one.
 */
class SelriVioNativeAd {
    private var mNativeAd: NativeAd? = null
    private var isLoading: Boolean = false
    private var shouldRetry = true
    private var isDestroyed = false

    init {
        loadNativeAd()
    }

    private fun loadNativeAd() {
        // No request is made once remove-ads has been purchased, so isLoading stays false and
        // isLoaded stays false.
        if (GameStoreManager.instance.hasRemoveAds()) return

        isLoading = true
        val adRequest = AdRequest.Builder().build()
        val adId = GameStoreManager.instance
        val builder = AdLoader.Builder(
            GameStoreManager.instance.context,
            adId.clientCallback.admobAdUnitId(AdType.NATIVE)
        ).forNativeAd { ad ->
            isLoading = false
            if (isDestroyed) {
                ad.destroy()
                return@forNativeAd
            }
            mNativeAd = ad
        }

        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                isLoading = false
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_NativeAdLoadFailed",
                    "AM_NativeAdLoadFailed",
                    "AM_NativeAdLoadFailed",
                    "AM_NativeAdLoadFailed"
                )
                // Only one reload after a failure for the life of this object, because shouldRetry
                // is cleared and never reset.
                if (shouldRetry) loadNativeAd()
                shouldRetry = false
            }
        }).build()
        adLoader.loadAd(adRequest)
    }

    private fun populateNativeAdView(adView: NativeAdView, nativeAd: NativeAd, viewHolder: SelriVioNativeAdViewHolder) {
        adView.visibility = View.VISIBLE
        adView.mediaView = viewHolder.mediaView
        val mediaView = viewHolder.mediaView
        // Without media content, the view is made visible but no assets are bound and setNativeAd
        // is not called.
        val mediaContent: MediaContent = nativeAd.mediaContent ?: return
        mediaView.setMediaContent(mediaContent)

        adView.headlineView = viewHolder.headlineView
        adView.callToActionView = viewHolder.callToActionView
        adView.iconView = viewHolder.iconView
        adView.starRatingView = viewHolder.starRatingView
        adView.advertiserView = viewHolder.advertiserView

        (adView.headlineView as TextView).text = nativeAd.headline

        // A missing call-to-action, rating or advertiser is set INVISIBLE so it keeps its space. A
        // missing icon is set GONE.
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView?)?.setImageDrawable(nativeAd.icon!!.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar?)?.rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView?)?.text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }
        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)
    }

    fun isLoaded(): Boolean {
        return mNativeAd != null
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Releases the loaded ad. isLoaded returns false afterwards until a new load succeeds.
     */
    fun onDestroy() {
        isDestroyed = true
        mNativeAd?.destroy()
        mNativeAd = null
    }

    fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder) {
        // Hides the view even if an ad was loaded before the purchase.
        if (GameStoreManager.instance.hasRemoveAds()) {
            adView.visibility = View.GONE
            return
        }

        // If nothing is loaded yet, the view is left as it is and no new load is started.
        if (mNativeAd != null) {
            populateNativeAdView(adView, mNativeAd!!, viewHolder)
            // Prefetch the next ad once the current one is shown
            loadNativeAd()
        }
    }
}
