/*
 * Starts one native ad request as soon as an instance is built and keeps the result. populate
 * later copies it into a NativeAdView, or hides the view when nothing loaded. The load callbacks
 * and destroy share ad, isLoading and destroyed, so a load that finishes after destroy is
 * discarded.
 */
package nativead

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.selrivio.chess.SelriVioApplication
import com.selrivio.inappmarket.R

/** Loads one native ad when created; populate fills a native ad layout with it, or hides it. */
class NativeAdController {
    private var ad: NativeAd? = null
    private var tag = ""
    private var destroyed = false
    /**
     * Cleared by either callback, so it stays true until the request ends, whether it succeeds or
     * fails.
     */
    var isLoading = true
        private set
    val isLoaded: Boolean
        get() = ad != null

    init {
        val context = SelriVioApplication.appContext()
        AdLoader.Builder(context, context.getString(R.string.native_ad_id))
            .forNativeAd { loaded ->
                isLoading = false
                // destroy may run while the request is in flight; the late ad is freed here
                // instead of being stored.
                if (destroyed) {
                    loaded.destroy()
                    return@forNativeAd
                }
                ad = loaded
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                    ad = null
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun populate(adView: NativeAdView, assets: NativeAdAssets) {
        val nativeAd = ad
        if (nativeAd == null) {
            // Covers both a request still loading and one that failed.
            adView.visibility = View.GONE
            return
        }
        adView.visibility = View.VISIBLE
        // Asset views are registered before setNativeAd so the ad view has them when the ad is
        // attached.
        adView.mediaView = assets.media
        adView.headlineView = assets.headline
        adView.callToActionView = assets.cta
        adView.iconView = assets.icon
        adView.starRatingView = assets.stars
        adView.advertiserView = assets.advertiser
        // headline, cta, icon and advertiser are cast directly and throw ClassCastException unless
        // they are TextView or ImageView as used. stars uses as?, so a non-RatingBar is skipped
        // and a missing rating shows 0.
        nativeAd.mediaContent?.let { assets.media.setMediaContent(it) }
        (assets.headline as TextView).text = nativeAd.headline
        (assets.cta as TextView).text = nativeAd.callToAction
        (assets.icon as ImageView).setImageDrawable(nativeAd.icon?.drawable)
        (assets.stars as? RatingBar)?.rating = nativeAd.starRating?.toFloat() ?: 0f
        (assets.advertiser as TextView).text = nativeAd.advertiser
        adView.setNativeAd(nativeAd)
    }

    fun destroy() {
        // Also makes a load that has not finished yet get discarded when it arrives.
        destroyed = true
        ad?.destroy()
        ad = null
    }
}
