/*
 * Wraps a BannerAdController at the medium-rectangle size and forwards lifecycle calls to it.
 * create loads the banner before returning it, and because the wrapped controller is private,
 * callers cannot load it again.
 */
package rectbanner

import android.app.Activity
import android.view.ViewGroup
import banner.BannerAdController
import com.google.android.gms.ads.AdSize

/** A medium-rectangle banner (300x250) that starts loading when created. */
class RectBannerAdController private constructor(private val banner: BannerAdController) {
    val isActive: Boolean
        get() = banner.isActive

    /**
     * cancel and onDestroy make the same call.
     */
    fun cancel() = banner.onDestroy()

    fun onPause() = banner.onPause()

    fun onResume() = banner.onResume()

    fun onDestroy() = banner.onDestroy()

    companion object {
        fun create(activity: Activity, container: ViewGroup): RectBannerAdController {
            val controller = RectBannerAdController(BannerAdController(activity, container, AdSize.MEDIUM_RECTANGLE))
            controller.banner.load()
            return controller
        }
    }
}
