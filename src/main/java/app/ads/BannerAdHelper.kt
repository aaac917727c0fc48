/*
 * Works out banner sizes: either an anchored adaptive size from the container or screen width in
 * dp, or the fixed AdSize.BANNER with a dimension-resource height. It also decides whether a
 * failed ad load should be retried.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize

object BannerAdHelper {

    fun getBannerHeight(
        activity: Activity, containerView: ViewGroup, adaptive: Boolean
    ): Int {
        return if (adaptive) {
            getAdSize(activity, containerView, adaptive).getHeightInPixels(activity)
        } else {
            activity.resources.getDimensionPixelSize(R.dimen.banner_ad_height)
        }
    }

    /**
     * The width in pixels is divided by density and truncated, e.g. 1080 px at density 2.75 gives
     * 392.7, so 392 dp.
     */
    fun getAdSize(
        activity: Activity, containerView: ViewGroup, adaptive: Boolean
    ): AdSize {
        return if (adaptive) {
            // Size the ad to the container's width, or to the screen's while the container has none yet.
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            val adWidthPixels =
                if (containerView.width == 0) outMetrics.widthPixels.toFloat() else containerView.width.toFloat()
            val adWidth = (adWidthPixels / density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        } else {
            AdSize.BANNER
        }
    }

    /**
     * Code 2 is always retryable; code 0 is retryable only when NetworkManager.isConnected()
     * reports no connection; every other code is not.
     */
    fun isRetryableError(context: Context, adError: AdError): Boolean {
        return adError.code == 2 || (adError.code == 0 && !NetworkManager.isConnected())
    }
}
