/*
 * Wraps one AdView placed in a screen's container and ties its load, pause, resume and destroy to
 * the screen's lifecycle. The container's visibility follows the last load result. create() picks
 * the ad size from the screen and a remote-config flag before building the controller.
 */
package banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ads.BannerAdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.inappmarket.R

/**
 * A banner in a screen's ad container. It stays active until destroyed; a failed load hides the
 * container, so the screen shows no empty ad space.
 */
class BannerAdController(activity: Activity, private val container: ViewGroup, adSize: AdSize) {
    private val adView = AdView(activity)
    var isActive = true
        private set

    init {
        adView.adUnitId = activity.getString(R.string.banner_ad_id)
        adView.setAdSize(adSize)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                container.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                container.visibility = View.GONE
            }
        }
        // Clears whatever the container held before, so a recreated controller does not stack a
        // second banner.
        container.removeAllViews()
        container.addView(adView)
    }

    fun load() {
        if (isActive) adView.loadAd(AdRequest.Builder().build())
    }

    fun onPause() = adView.pause()

    fun onResume() = adView.resume()

    fun onDestroy() {
        // Cleared before destroy so that any later load() call does nothing instead of loading
        // into a destroyed view.
        isActive = false
        adView.destroy()
        container.removeView(adView)
    }

    companion object {
        fun create(activity: Activity, container: ViewGroup): BannerAdController {
            val size = BannerAdHelper.getAdSize(activity, container, RemoteConfigHelper.canShowAdaptiveBannerAd())
            return BannerAdController(activity, container, size)
        }
    }
}
